/*
 * Binds the chat room screen. It looks up the message list, the input field and the scroll button
 * by id, and sends clicks on the scroll and send buttons to the activity's handlers. unbind clears
 * both the fields and the listeners.
 */
package pro.zensatro.zensatro.screens.chat.room;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;
import pro.zensatro.zensatro.support.widgets.CounterFab;

public class ChatRoomActivity_ViewBinding<T extends ChatRoomActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so that unbind can remove the click listeners it installed. The send button has no field
   * on the activity, so this is its only reference.
   */
  private View fabView;
  private View sendActionView;

  @UiThread
  public ChatRoomActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.inputView = Utils.findRequiredViewAsType(source, R.id.send_input, "field 'inputView'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.chat_scroll_fab, "field 'fab' and method 'onFabClick'");
    target.fab = Utils.castView(view, R.id.chat_scroll_fab, "field 'fab'", CounterFab.class);
    fabView = view;
    // The debouncing listener ignores clicks that come while a previous click is still being
    // handled, so a quick double tap does not fire twice. The send button uses the same listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_button, "method 'onSendClick'");
    sendActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind, which nulls the shared target reference.
    T target = this.target;
    super.unbind();

    target.recyclerView = null;
    target.inputView = null;
    target.fab = null;

    fabView.setOnClickListener(null);
    fabView = null;
    sendActionView.setOnClickListener(null);
    sendActionView = null;
  }
}
