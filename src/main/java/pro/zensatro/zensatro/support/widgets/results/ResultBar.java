/*
 * One row of survey results, showing an answer's name next to a progress bar and a percentage
 * label. Every constructor calls initialize, which inflates the layout and looks up the three
 * child views once. setAnswer must run before getAnswerId, because answer starts as null.
 * updateRating then animates the bar and reformats the label.
 */
package pro.zensatro.zensatro.support.widgets.results;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.surveys.Answer;

public class ResultBar extends LinearLayout {

    /**
     * This is the animation length in milliseconds, the unit ObjectAnimator.setDuration uses.
     */
    private static final int PROGRESS_DURATION = 500;

    private ProgressBar progressBar;

    private TextView textViewAnswer;
    private TextView textViewPercent;

    private Answer answer;

    public ResultBar(Context context) {
        super(context, null);
        initialize(context);
    }

    public ResultBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initialize(context);
    }

    public ResultBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_result_bar, this, true);

        textViewAnswer = (TextView) findViewById(R.id.text_answer);
        textViewPercent = (TextView) findViewById(R.id.text_percent);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
        // Only the name is shown; the id is kept in the stored answer so ResultsBars can match
        // results by answer.
        textViewAnswer.setText(answer.getName());
    }

    public int getAnswerId() {
        return answer.getId();
    }

    public void updateRating(double newRate) {

        // The bar gets the value truncated to an int, so a rate of 42.7 animates to 42 while the
        // label still reads 42.70%.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", (int) newRate);
        animation.setDuration(PROGRESS_DURATION);
        // The bar slows as it nears the new value, animating from its current progress.
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();

        // whole percentages are shown without decimals
        String format = newRate % 1 == 0 ? "%.0f%%" : "%.2f%%";
        // For example, 50.0 gives "50%" and 33.333 gives "33.33%"; the default locale sets the
        // decimal separator.
        textViewPercent.setText(String.format(format, newRate));

    }

}
