/*
 * Links a SpeechQuestionHolder to the views in its row. The constructor looks up each view by ID
 * and stores it in the holder's fields. unbind() later clears those fields and the holder
 * reference, and it may be called only once.
 */
package pro.zensatro.zensatro.screens.program.questions;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class SpeechQuestionHolder_ViewBinding<T extends SpeechQuestionHolder> implements Unbinder {
   protected T target;

   @UiThread
   public SpeechQuestionHolder_ViewBinding(T target, View source) {
      this.target = target;

      // findRequiredViewAsType throws if the ID is missing from the layout or is of another view
      // type. The quoted text names the field in that error.
      target.contentView = Utils.findRequiredViewAsType(source, R.id.question_content, "field 'contentView'", TextView.class);
      target.likeView = Utils.findRequiredViewAsType(source, R.id.question_like_image, "field 'likeView'", ImageView.class);
      target.likeCounterView = Utils.findRequiredViewAsType(source, R.id.question_like_text, "field 'likeCounterView'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // target is set to null at the end of unbind(), so a second call ends here with an
      // exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.contentView = null;
      target.likeView = null;
      target.likeCounterView = null;

      this.target = null;
   }
}
