/*
 * Binds one survey to a list row: its name, a voted indicator and a coloured state label. create
 * inflates item_list_survey under the parent and wraps it in a holder. bind is then called for
 * each survey and overwrites every view, so recycled rows show no stale data.
 */
package pro.zensatro.zensatro.screens.interview.surveys;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.surveys.Survey;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

class SurveyHolder extends BaseViewHolder {

    @BindView(R.id.survey_title)
    TextView titleView;

    @BindView(R.id.survey_indicator)
    ImageView indicatorView;

    @BindView(R.id.survey_state)
    TextView stateView;

    SurveyHolder(View itemView) {
        super(itemView);
    }

    public void bind(Survey survey) {
        Context context = itemView.getContext();

        titleView.setText(survey.getName());

        // Any other state leaves both resource ids at 0.
        int stateTextId = 0, stateColorId = 0;
        switch (survey.getState()) {
            case Survey.STATE_UPCOMING:
                stateTextId = R.string.surveys_state_upcoming;
                stateColorId = R.color.survey_state_upcoming;
                break;
            case Survey.STATE_GOING:
                stateTextId = R.string.surveys_state_going;
                stateColorId = R.color.survey_state_going;
                break;
            case Survey.STATE_FINISHED:
                stateTextId = R.string.surveys_state_finished;
                stateColorId = R.color.survey_state_finished;
                break;
        }

        // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not shift
        // between voted and unvoted surveys.
        indicatorView.setVisibility(survey.isVoted() ? View.VISIBLE : View.INVISIBLE);
        stateView.setText(stateTextId);
        // The colour id is a resource, so it is resolved to a colour value through the row's
        // context before it is applied.
        stateView.setTextColor(ContextCompat.getColor(context, stateColorId));
    }

    public static SurveyHolder create(ViewGroup parent) {
        return new SurveyHolder(generateView(parent, R.layout.item_list_survey));
    }

}
