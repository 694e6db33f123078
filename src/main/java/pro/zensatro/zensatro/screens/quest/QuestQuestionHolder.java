/*
 * Holds the views of one quest question row, bound by ButterKnife in the constructor. setData
 * restyles the row depending on whether the question is answered.
 */
package pro.zensatro.zensatro.screens.quest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.quest.QuestQuestion;

public class QuestQuestionHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.root)
    View rootView;

    @BindView(R.id.quest_item_line)
    View line;

    @BindView(R.id.quest_item_question)
    TextView questionView;

    @BindView(R.id.quest_item_answer_layout)
    View answerLayout;

    @BindView(R.id.quest_item_answer)
    TextView answerView;

    @BindView(R.id.img_flag)
    ImageView imageFlag;

    public QuestQuestionHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * An answered question gets the red secondary line colour, a visible flag and its answer text.
     * An unanswered one gets the gray line, a hidden flag and the quest_finish string in the
     * answer view. The question name is set last in both cases.
     */
    public void setData(QuestQuestion item) {
        if (item.isAnswered()) {
            line.setBackgroundResource(R.color.ui_red_secondary);
            answerLayout.setVisibility(View.VISIBLE);
            imageFlag.setVisibility(View.VISIBLE);
            answerView.setText(item.getAnswer());
        } else {
            line.setBackgroundResource(R.color.quest_line_gray);
            answerLayout.setVisibility(View.GONE);
            answerLayout.setVisibility(View.VISIBLE);
            imageFlag.setVisibility(View.GONE);
            answerView.setText(R.string.quest_finish);
        }

        questionView.setText(item.getName());
    }

}
