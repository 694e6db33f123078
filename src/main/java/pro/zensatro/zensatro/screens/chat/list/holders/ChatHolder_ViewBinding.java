/*
 * Wires the four chat row views of a ChatHolder from its item view by id, failing at once if any
 * view is missing or has the wrong type. unbind clears those fields again.
 */
package pro.zensatro.zensatro.screens.chat.list.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class ChatHolder_ViewBinding<T extends ChatHolder> implements Unbinder {
  /**
   * Set from construction until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public ChatHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.chat_avatar, "field 'avatarView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.chat_title, "field 'titleView'", TextView.class);
    target.lastMessageView = Utils.findRequiredViewAsType(source, R.id.chat_last_message, "field 'lastMessageView'", TextView.class);
    target.unreadCountView = Utils.findRequiredViewAsType(source, R.id.chat_unread_count, "field 'unreadCountView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.titleView = null;
    target.lastMessageView = null;
    target.unreadCountView = null;

    this.target = null;
  }
}
