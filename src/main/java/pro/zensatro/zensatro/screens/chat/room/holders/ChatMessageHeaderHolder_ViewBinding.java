package pro.zensatro.zensatro.screens.chat.room.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

/**
 * Binds the day header's title. A missing id, or a view of the wrong type, throws here.
 */
public class ChatMessageHeaderHolder_ViewBinding<T extends ChatMessageHeaderHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChatMessageHeaderHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.chat_message_header_title, "field 'titleView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;

    this.target = null;
  }
}
