/*
 * Connects a ChatMessageHolder's four view fields to views found by id in the row, and clears them
 * on unbind. Each lookup is required, so a layout that lacks one of the ids, or holds a view of
 * another type, fails when the holder is built rather than later in bind.
 */
package pro.zensatro.zensatro.screens.chat.room.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class ChatMessageHolder_ViewBinding<T extends ChatMessageHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChatMessageHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.chat_message_avatar, "field 'avatarView'", ImageView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.chat_message_time, "field 'timeView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.chat_message_content, "field 'contentView'", TextView.class);
    target.arrowView = Utils.findRequiredView(source, R.id.chat_message_content_arrow, "field 'arrowView'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.timeView = null;
    target.contentView = null;
    target.arrowView = null;

    this.target = null;
  }
}
