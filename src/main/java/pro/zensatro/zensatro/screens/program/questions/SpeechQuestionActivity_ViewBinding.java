/*
 * Connects SpeechQuestionActivity's annotated view fields to views found by id under the source
 * view, and wires the send button to onSendQuestionClick. Each Utils.findRequiredView call throws
 * if its id is absent, so every bound view must exist in the layout. unbind reverses the
 * constructor: it nulls each field and detaches the click listener.
 */
package pro.zensatro.zensatro.screens.program.questions;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class SpeechQuestionActivity_ViewBinding<T extends SpeechQuestionActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Kept only so unbind can remove the click listener set on this view.
     */
    private View sendActionView;

    @UiThread
    public SpeechQuestionActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
        target.inputView = Utils.findRequiredViewAsType(source, R.id.send_input, "field 'inputView'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.send_action, "method 'onSendQuestionClick'");
        sendActionView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap does not send the question twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendQuestionClick();
            }
        });
    }

    @Override
    public void unbind() {
        // target is held in a local so the fields can still be cleared after super.unbind() runs.
        T target = this.target;

        super.unbind();

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.emptyLayout = null;
        target.emptyImage = null;
        target.emptyText = null;
        target.inputView = null;

        // Detaching the listener drops the view's reference to the activity through the anonymous
        // listener.
        sendActionView.setOnClickListener(null);
        sendActionView = null;
    }
}
