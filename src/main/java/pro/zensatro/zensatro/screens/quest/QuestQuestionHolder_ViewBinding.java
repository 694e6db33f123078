/*
 * Fills the view fields of a QuestQuestionHolder from a row view and clears them again in unbind,
 * so the holder stops referencing its views. The constructor binds everything at once, and unbind
 * may run only once afterwards.
 */
package pro.zensatro.zensatro.screens.quest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class QuestQuestionHolder_ViewBinding<T extends QuestQuestionHolder> implements Unbinder {
  protected T target;

  @UiThread
  public QuestQuestionHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses an id from the row layout. The quoted field name is what ButterKnife
    // reports when the id is not found, and the AsType calls also check the view's class.
    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.line = Utils.findRequiredView(source, R.id.quest_item_line, "field 'line'");
    target.questionView = Utils.findRequiredViewAsType(source, R.id.quest_item_question, "field 'questionView'", TextView.class);
    target.answerLayout = Utils.findRequiredView(source, R.id.quest_item_answer_layout, "field 'answerLayout'");
    target.answerView = Utils.findRequiredViewAsType(source, R.id.quest_item_answer, "field 'answerView'", TextView.class);
    target.imageFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imageFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.line = null;
    target.questionView = null;
    target.answerLayout = null;
    target.answerView = null;
    target.imageFlag = null;

    this.target = null;
  }
}
