/*
 * A vertical list of ResultBar rows for one survey. setAnswers builds one bar per Answer inside
 * the inflated listResult container. updateResults later passes each Result's percent to the bar
 * whose answer id matches. The answers and resultBars lists are shared state, so setAnswers or
 * init must run before updateResults.
 */
package pro.zensatro.zensatro.support.widgets.results;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.surveys.Answer;
import pro.zensatro.zensatro.models.content.surveys.Result;

public class ResultsBars extends LinearLayout{

    private LinearLayout llListResults;
    private ArrayList<Answer> answers;
    private ArrayList<ResultBar> resultBars;

    public ResultsBars(Context context) {
        this(context, null);
    }

    public ResultsBars(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultsBars(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ((Activity) getContext()).getLayoutInflater().inflate(R.layout.view_results_bar, this, true);

        llListResults = (LinearLayout) findViewById(R.id.listResult);
    }

    public void setAnswers(ArrayList<Answer> answers) {
        this.answers = answers;
        init();
    }

    public int getAnswerSize() {
        // This returns 0 before any answers are set, instead of failing on the null list.
        return answers != null? answers.size() : 0;
    }

    public void init() {

        // Clearing the old rows first lets setAnswers be called again without duplicating bars.
        llListResults.removeAllViews();
        resultBars = new ArrayList<>();

        for (int i = 0; i < answers.size(); i++) {
            ResultBar resultBar = new ResultBar(getContext());
            resultBar.setAnswer(answers.get(i));
            resultBars.add(resultBar);

            llListResults.addView(resultBar);
        }

    }

    public void updateResults(List<Result> results) {

        int total = 0;
        for(int i = 0; i < results.size(); i++){
            total += results.get(i).getRate();
        }

        // Each result is compared by id against every bar, and only the first match is updated.
        // Results with no matching bar are skipped, and bars with no result keep their previous
        // rating. For example, with bars for ids 3 and 5 and a single result for id 5, only the
        // second bar animates.
        for(int i = 0; i < results.size(); i++){
            Result result = null;
            for(int j = 0; j < resultBars.size(); j++){
                result = results.get(i);
                if(result.getId() != resultBars.get(j).getAnswerId()){
                    continue;
                }
                resultBars.get(j).updateRating(result.getPercent());
                break;
            }

        }

    }

}
