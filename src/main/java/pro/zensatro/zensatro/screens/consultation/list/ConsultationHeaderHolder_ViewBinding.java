package pro.zensatro.zensatro.screens.consultation.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

/**
 * Sets the header row's view fields from the row view and clears them on unbind.
 */
public class ConsultationHeaderHolder_ViewBinding<T extends ConsultationHeaderHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ConsultationHeaderHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
        target.titleView = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'titleView'", TextView.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.question_content, "field 'contentView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.root = null;
        target.titleView = null;
        target.contentView = null;

        this.target = null;
    }
}
