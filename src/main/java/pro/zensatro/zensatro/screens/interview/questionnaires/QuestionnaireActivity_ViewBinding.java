/*
 * Binds the four views of the questionnaire layout to the activity's fields by id, with
 * findRequiredViewAsType failing when a view is missing or of another type. unbind runs the base
 * class's unbind and then sets the same four fields back to null.
 */
package pro.zensatro.zensatro.screens.interview.questionnaires;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class QuestionnaireActivity_ViewBinding<T extends QuestionnaireActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public QuestionnaireActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.textViewName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textViewName'", TextView.class);
        target.textViewQuestion = Utils.findRequiredViewAsType(source, R.id.text_question, "field 'textViewQuestion'", TextView.class);
        target.linearLayoutAnswers = Utils.findRequiredViewAsType(source, R.id.ll_answers, "field 'linearLayoutAnswers'", LinearLayout.class);
        target.nextSurveyButton = Utils.findRequiredViewAsType(source, R.id.questionnaire_next_question, "field 'nextSurveyButton'", Button.class);
    }

    /**
     * Clears exactly the fields the constructor set, so the activity stops referring to these
     * views.
     */
    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.textViewName = null;
        target.textViewQuestion = null;
        target.linearLayoutAnswers = null;
        target.nextSurveyButton = null;
    }
}
