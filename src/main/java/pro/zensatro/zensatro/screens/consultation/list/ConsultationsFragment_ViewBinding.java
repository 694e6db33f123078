/*
 * Binds ConsultationsFragment's views with ButterKnife: after the base class binds its own views,
 * it finds the required input field and routes taps on the send button to onSendQuestionClick.
 * unbind undoes this, clearing the field and the listener.
 */
package pro.zensatro.zensatro.screens.consultation.list;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.fragments.BaseRefreshableFragment_ViewBinding;

public class ConsultationsFragment_ViewBinding<T extends ConsultationsFragment> extends BaseRefreshableFragment_ViewBinding<T> {
    private View sendQuestionClickView;

    @UiThread
    public ConsultationsFragment_ViewBinding(final T target, View source) {
        super(target, source);

        target.inputView = Utils.findRequiredViewAsType(source, R.id.send_input, "field 'inputView'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.send_action, "method 'onSendQuestionClick'");
        sendQuestionClickView = view;
        // ButterKnife's debouncing listener ignores rapid repeat taps, so a double tap does not
        // send the question twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendQuestionClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Kept in a local before super.unbind, so the target is still reachable afterwards.
        T target = this.target;

        super.unbind();

        target.inputView = null;
        sendQuestionClickView.setOnClickListener(null);
        sendQuestionClickView = null;
    }
}
