/*
 * Renders one questionnaire row. create inflates the item layout into a new holder, and bind
 * copies the name into the title view and shows the indicator icon only when the questionnaire is
 * finished. The two view fields must be filled by the binding class before bind uses them.
 */
package pro.zensatro.zensatro.screens.interview.questionnaires;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.surveys.Questionnaire;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class QuestionnaireHolder extends BaseViewHolder {
    @BindView(R.id.questionnaire_name)
    TextView titleView;
    @BindView(R.id.questionnaire_indicator)
    ImageView indicatorView;

    public QuestionnaireHolder(View itemView) {
        super(itemView);
    }

    public static QuestionnaireHolder create(ViewGroup parent) {
        return new QuestionnaireHolder(generateView(parent, R.layout.item_list_questionnaire));
    }

    public void bind(Questionnaire item) {
        titleView.setText(item.getName());
        // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not a
        // row is finished.
        indicatorView.setVisibility(item.isFinished() ? View.VISIBLE : View.INVISIBLE);
    }
}
