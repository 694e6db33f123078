/*
 * Fills the holder's two view fields from the row view and clears them again on unbind. The
 * constructor looks up each id in source and fails if a view is missing or has the wrong type.
 * unbind nulls the fields and the target, so a second unbind call throws IllegalStateException.
 */
package pro.zensatro.zensatro.screens.interview.questionnaires;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class QuestionnaireHolder_ViewBinding<T extends QuestionnaireHolder> implements Unbinder {
    protected T target;

    @UiThread
    public QuestionnaireHolder_ViewBinding(T target, View source) {
        this.target = target;
        
        target.titleView = Utils.findRequiredViewAsType(source, R.id.questionnaire_name, "field 'titleView'", TextView.class);
        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.questionnaire_indicator, "field 'indicatorView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;
        target.indicatorView = null;

        this.target = null;
    }
}
