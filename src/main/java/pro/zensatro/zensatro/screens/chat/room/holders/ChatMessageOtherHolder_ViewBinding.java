/*
 * Adds the author name view to the fields bound by ChatMessageHolder_ViewBinding and clears it on
 * unbind.
 */
package pro.zensatro.zensatro.screens.chat.room.holders;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class ChatMessageOtherHolder_ViewBinding<T extends ChatMessageOtherHolder> extends ChatMessageHolder_ViewBinding<T> {

  @UiThread
  public ChatMessageOtherHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.authorNameView = Utils.findRequiredViewAsType(source, R.id.chat_message_author_name, "field 'authorNameView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taken before super.unbind, which sets this.target to null, so that the name field can still
    // be cleared.
    T target = this.target;
    super.unbind();

    target.authorNameView = null;
    
  }
}
