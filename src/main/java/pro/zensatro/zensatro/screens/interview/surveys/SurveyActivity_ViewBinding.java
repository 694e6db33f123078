/*
 * Connects the view fields of SurveyActivity to the inflated layout and releases them again. The
 * constructor lets the base binding run first, then looks up each of the five views by id in
 * source. findRequiredViewAsType throws, naming the field, if a view is missing or has the wrong
 * type. unbind runs the base unbind and then nulls the same five fields, so the activity holds no
 * view references afterwards.
 */
package pro.zensatro.zensatro.screens.interview.surveys;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;
import pro.zensatro.zensatro.support.widgets.results.ResultsBars;

public class SurveyActivity_ViewBinding<T extends SurveyActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public SurveyActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.textViewName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textViewName'", TextView.class);
        target.textViewQuestion = Utils.findRequiredViewAsType(source, R.id.text_question, "field 'textViewQuestion'", TextView.class);
        target.linearLayoutAnswers = Utils.findRequiredViewAsType(source, R.id.ll_answers, "field 'linearLayoutAnswers'", LinearLayout.class);
        target.linearLayoutResults = Utils.findRequiredViewAsType(source, R.id.ll_results, "field 'linearLayoutResults'", LinearLayout.class);
        target.resultsBars = Utils.findRequiredViewAsType(source, R.id.results_bars, "field 'resultsBars'", ResultsBars.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind() so that the fields below are cleared on the target this
        // binding was built for.
        T target = this.target;

        super.unbind();

        target.textViewName = null;
        target.textViewQuestion = null;
        target.linearLayoutAnswers = null;
        target.linearLayoutResults = null;
        target.resultsBars = null;
    }
}
