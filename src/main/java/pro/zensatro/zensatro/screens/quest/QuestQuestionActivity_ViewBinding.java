/*
 * Connects QuestQuestionActivity's annotated view fields and its scan-button click to the inflated
 * layout, and undoes that on unbind. The constructor looks up each view by id in source and
 * assigns it to the matching target field. unbind clears those fields and the click listener so
 * the binding no longer holds the activity's views. Base-class binding runs first in both, through
 * super.
 */
package pro.zensatro.zensatro.screens.quest;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class QuestQuestionActivity_ViewBinding<T extends QuestQuestionActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View buttonClickView;

  @UiThread
  public QuestQuestionActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // Required lookups throw an exception naming the field if the id is missing from the layout or
    // the view has another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.quest_question_title, "field 'titleView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.quest_question_content, "field 'contentView'", TextView.class);
    target.hintLayout = Utils.findRequiredView(source, R.id.quest_question_hint_layout, "field 'hintLayout'");
    target.hintView = Utils.findRequiredViewAsType(source, R.id.quest_question_hint, "field 'hintView'", TextView.class);
    target.answerLayout = Utils.findRequiredView(source, R.id.quest_question_answer_layout, "field 'answerLayout'");
    target.answerView = Utils.findRequiredViewAsType(source, R.id.quest_question_answer, "field 'answerView'", TextView.class);
    target.sectionButton = Utils.findRequiredViewAsType(source, R.id.quest_section_button, "field 'sectionButton'", TextView.class);
    target.scanButton = Utils.findRequiredView(source, R.id.quest_button_layout, "field 'scanButton'");
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'fragmentContainer'", FrameLayout.class);
    View view = Utils.findRequiredView(source, R.id.quest_button, "method 'onButtonClick'");
    buttonClickView = view;
    // DebouncingOnClickListener drops clicks that come too soon after an accepted one, so a quick
    // double tap starts a single scan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is held in a local before super.unbind, so the fields below are cleared on the
    // same object.
    T target = this.target;
    super.unbind();

    target.titleView = null;
    target.contentView = null;
    target.hintLayout = null;
    target.hintView = null;
    target.answerLayout = null;
    target.answerView = null;
    target.sectionButton = null;
    target.scanButton = null;
    target.fragmentContainer = null;

    buttonClickView.setOnClickListener(null);
    buttonClickView = null;
  }
}
