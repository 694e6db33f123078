/*
 * Extends the base chat row binding with the online indicator view, which is looked up after the
 * shared views are bound.
 */
package pro.zensatro.zensatro.screens.chat.list.holders;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class ChatSimpleHolder_ViewBinding<T extends ChatSimpleHolder> extends ChatHolder_ViewBinding<T> {
  @UiThread
  public ChatSimpleHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.onlineIndicatorView = Utils.findRequiredViewAsType(source, R.id.attendee_online_indicator, "field 'onlineIndicatorView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind because the base call sets this.target to null.
    T target = this.target;
    super.unbind();

    target.onlineIndicatorView = null;
  }
}
