/*
 * Binds the ten view fields of a program list speech holder to their views by resource id, and
 * clears them on unbind. The constructor runs on the UI thread and fills all fields before the
 * holder's bind uses them. unbind nulls the same fields and then the target reference.
 */
package pro.zensatro.zensatro.screens.program.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class SpeechHolder_ViewBinding<T extends SpeechHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SpeechHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.timeView = Utils.findRequiredViewAsType(source, R.id.speech_time, "field 'timeView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.speech_title, "field 'titleView'", TextView.class);
    // Plain views such as this group marker, the two layouts and the divider are looked up
    // untyped, while text and image views are checked against their class, so a layout with
    // another view type fails here.
    target.groupIcon = Utils.findRequiredView(source, R.id.speech_title_group, "field 'groupIcon'");
    target.speakersLineView = Utils.findRequiredViewAsType(source, R.id.speech_speakers_line, "field 'speakersLineView'", TextView.class);
    target.speakersLayout = Utils.findRequiredView(source, R.id.speech_speakers_layout, "field 'speakersLayout'");
    target.hallLayout = Utils.findRequiredView(source, R.id.speech_hall_layout, "field 'hallLayout'");
    target.hallView = Utils.findRequiredViewAsType(source, R.id.speech_hall, "field 'hallView'", TextView.class);
    target.parallelCountView = Utils.findRequiredViewAsType(source, R.id.speech_parallel_count, "field 'parallelCountView'", TextView.class);
    target.favoriteIcon = Utils.findRequiredViewAsType(source, R.id.speech_favorite_icon, "field 'favoriteIcon'", ImageView.class);
    target.bottomDivider = Utils.findRequiredView(source, R.id.speech_bottom_divider, "field 'bottomDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a binding already released, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeView = null;
    target.titleView = null;
    target.groupIcon = null;
    target.speakersLineView = null;
    target.speakersLayout = null;
    target.hallLayout = null;
    target.hallView = null;
    target.parallelCountView = null;
    target.favoriteIcon = null;
    target.bottomDivider = null;

    this.target = null;
  }
}
