/*
 * Gives a ParallelSpeechHeaderHolder the title text view of its header row, and drops it on
 * unbind.
 */
package pro.zensatro.zensatro.screens.program.parallel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

/**
 * Binds the title of a ParallelSpeechHeaderHolder row.
 */
public class ParallelSpeechHeaderHolder_ViewBinding<T extends ParallelSpeechHeaderHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ParallelSpeechHeaderHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the row layout has no header_title or it is not a TextView, so a wrong layout
        // fails at binding time and not later when the title is set.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'titleView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice is an error, because target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;

        this.target = null;
    }
}
