/*
 * Butter Knife binding for ConsultationQuestionHolder. The constructor looks up each annotated
 * view in the row by id and assigns it to the holder's field. If a required view is missing or has
 * the wrong type, it fails with the quoted field name. unbind() nulls those fields and drops the
 * target, so a second call throws.
 */
package pro.zensatro.zensatro.screens.consultation.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class ConsultationQuestionHolder_ViewBinding<T extends ConsultationQuestionHolder> implements Unbinder {
  /**
   * The holder being bound; it becomes null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public ConsultationQuestionHolder_ViewBinding(T target, View source) {
    this.target = target;

    // root and likesCountLayout are typed only as View, so they need no type check.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.question_user_name, "field 'userNameView'", TextView.class);
    target.likesCountLayout = Utils.findRequiredView(source, R.id.question_likes_panel, "field 'likesCountLayout'");
    target.likesCountView = Utils.findRequiredViewAsType(source, R.id.question_like_text, "field 'likesCountView'", TextView.class);
    target.likesCountImageView = Utils.findRequiredViewAsType(source, R.id.question_like_image, "field 'likesCountImageView'", ImageView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.question_content, "field 'contentView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.question_status, "field 'statusView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.userNameView = null;
    target.likesCountLayout = null;
    target.likesCountView = null;
    target.likesCountImageView = null;
    target.contentView = null;
    target.statusView = null;

    // Cleared last, so any later unbind hits the check above.
    this.target = null;
  }
}
