/*
 * Row holder that renders one consultation question. create() inflates the question layout, and
 * setData() fills in the user name, content, like count and a like icon chosen by the rated flag.
 * The status line gets a tinted question-cloud icon, a text colour and a label, all picked by
 * whether the answer text is non-empty. The adapter uses root and likesCountLayout as click
 * targets.
 */
package pro.zensatro.zensatro.screens.consultation.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.consultations.ConsultationQuestion;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.StringUtils;

public class ConsultationQuestionHolder extends BaseViewHolder {

    @BindView(R.id.root)
    View root;

    @BindView(R.id.question_user_name)
    TextView userNameView;

    @BindView(R.id.question_likes_panel)
    View likesCountLayout;

    @BindView(R.id.question_like_text)
    TextView likesCountView;

    @BindView(R.id.question_like_image)
    ImageView likesCountImageView;

    @BindView(R.id.question_content)
    TextView contentView;

    @BindView(R.id.question_status)
    TextView statusView;

    public ConsultationQuestionHolder(View itemView) {
        super(itemView);
    }

    public void setData(ConsultationQuestion item) {
        Context context = itemView.getContext();

        userNameView.setText(item.getUserName());
        contentView.setText(item.getContent());
        // Converted to a String so setText shows the number rather than treating an int as a
        // string resource id.
        likesCountView.setText(String.valueOf(item.getLikesCount()));

        int likesDrawableId = item.isRated()
                ? R.drawable.ic_like_fill
                : R.drawable.ic_like_stroke;
        likesCountImageView.setImageResource(likesDrawableId);

        String answer = item.getAnswer();
        // This one flag picks the colour, the icon tint and the label together: green with the
        // answered text, red with the unanswered text.
        boolean hasAnswer = StringUtils.isNonEmpty(answer);
        int colorId = hasAnswer ? R.color.consultations_green : R.color.consultations_red;
        int color = ContextCompat.getColor(getContext(), colorId);

        Drawable questionDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_question_cloud);
        // wrap() makes the drawable tintable on older platforms. mutate() keeps the tint from
        // spreading to other users of the same cached drawable, so rows with different statuses
        // don't recolour each other.
        questionDrawable = DrawableCompat.wrap(questionDrawable);
        DrawableCompat.setTint(questionDrawable.mutate(), color);
        // The icon goes on the left side at its intrinsic size; the other sides stay empty.
        statusView.setCompoundDrawablesWithIntrinsicBounds(questionDrawable, null, null, null);
        statusView.setTextColor(color);

        int stringId = hasAnswer ? R.string.consultation_has_answer : R.string.consultation_no_answer;
        statusView.setText(stringId);
    }

    public static ConsultationQuestionHolder create(ViewGroup parent) {
        return new ConsultationQuestionHolder(generateView(parent, R.layout.item_list_consultation_question));
    }
}
