/*
 * Wires SalesFragment's views after the base class binding. It looks up the send layout into the
 * fragment's field and puts a debounced click listener on the send button that calls onSendClick.
 * unbind undoes both, so neither the fragment nor the button keeps these references after
 * teardown.
 */
package pro.zensatro.zensatro.screens.sales;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.fragments.BaseRefreshableFragment_ViewBinding;

public class SalesFragment_ViewBinding<T extends SalesFragment> extends BaseRefreshableFragment_ViewBinding<T> {

    private View sendButton;

    @UiThread
    public SalesFragment_ViewBinding(final T target, final View source) {
        super(target, source);
        // findRequiredViewAsType fails if the layout has no view with this id or the view is not a
        // ViewGroup.
        target.sendLayout = Utils.findRequiredViewAsType(source, R.id.sales_send_layout, "field 'sendLayout'", ViewGroup.class);

        sendButton = Utils.findRequiredView(source, R.id.sales_send_button, "method 'onSendClick'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
        // main-thread post, so rapid taps lead to a single onSendClick.
        sendButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onSendClick();
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied to a local before super.unbind so the fragment's field can still be
        // cleared afterwards.
        final T target = this.target;

        super.unbind();

        target.sendLayout = null;
        // Removing the listener drops the button's reference to the fragment through the anonymous
        // listener.
        sendButton.setOnClickListener(null);
        sendButton = null;
    }
}
