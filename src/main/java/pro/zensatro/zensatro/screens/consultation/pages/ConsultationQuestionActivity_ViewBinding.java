/*
 * Wires the consultation question activity to its layout. The constructor finds each required view
 * by id and assigns it to the target's fields, failing if one is missing, and attaches a click
 * listener on the likes panel that calls onLikeClick. unbind reverses this after the base binding
 * unbinds, nulling the fields and detaching the listener.
 */
package pro.zensatro.zensatro.screens.consultation.pages;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class ConsultationQuestionActivity_ViewBinding<T extends ConsultationQuestionActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View likeClickView;

  @UiThread
  public ConsultationQuestionActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.userNameView = Utils.findRequiredViewAsType(source, R.id.question_user_name, "field 'userNameView'", TextView.class);
    target.likesCountView = Utils.findRequiredViewAsType(source, R.id.question_like_text, "field 'likesCountView'", TextView.class);
    target.likesCountImage = Utils.findRequiredViewAsType(source, R.id.question_like_image, "field 'likesCountImage'", ImageView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.question_content, "field 'contentView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.question_status, "field 'statusView'", TextView.class);
    target.answerView = Utils.findRequiredViewAsType(source, R.id.question_answer, "field 'answerView'", TextView.class);
    target.adsView = Utils.findRequiredViewAsType(source, R.id.question_ads, "field 'adsView'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.question_likes_panel, "method 'onLikeClick'");
    likeClickView = view;
    // The debouncing listener drops rapid repeat clicks, which stops several like requests being
    // fired by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, so the clearing below acts on the instance bound in
    // the constructor.
    T target = this.target;
    super.unbind();

    target.userNameView = null;
    target.likesCountView = null;
    target.likesCountImage = null;
    target.contentView = null;
    target.statusView = null;
    target.answerView = null;
    target.adsView = null;

    // The listener is detached before the reference is dropped, so the view no longer holds a
    // callback into the activity.
    likeClickView.setOnClickListener(null);
    likeClickView = null;
  }
}
