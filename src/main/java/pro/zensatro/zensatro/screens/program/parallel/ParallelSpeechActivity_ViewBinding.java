/*
 * Adds the speech list to the base activity binding of a ParallelSpeechActivity, and removes it on
 * unbind after the base fields are released.
 */
package pro.zensatro.zensatro.screens.program.parallel;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

/**
 * Binds the list of ParallelSpeechActivity.
 */
public class ParallelSpeechActivity_ViewBinding<T extends ParallelSpeechActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public ParallelSpeechActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Captured before super.unbind() so the list field can still be nulled on the same
        // activity afterwards.
        T target = this.target;
        super.unbind();

        target.recyclerView = null;
    }
}
