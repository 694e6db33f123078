/*
 * Connects the seven view fields of an inline speech holder to child views of an inflated item by
 * resource id, and releases them again. The constructor fills every field before the holder can
 * use them. unbind nulls those same fields and then drops the target, so each binding is released
 * once.
 */
package pro.zensatro.zensatro.screens.program.inline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class SpeechInlineHolder_ViewBinding<T extends SpeechInlineHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SpeechInlineHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source, and the typed lookups also
    // throw when the view is not a TextView, so a mismatched layout fails here rather than at
    // first use.
    target.timeView = Utils.findRequiredViewAsType(source, R.id.speech_time, "field 'timeView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.speech_title, "field 'titleView'", TextView.class);
    target.speakersLineView = Utils.findRequiredViewAsType(source, R.id.speech_speakers_line, "field 'speakersLineView'", TextView.class);
    target.speakersLayout = Utils.findRequiredView(source, R.id.speech_speakers_layout, "field 'speakersLayout'");
    target.hallLayout = Utils.findRequiredView(source, R.id.speech_hall_layout, "field 'hallLayout'");
    target.hallView = Utils.findRequiredViewAsType(source, R.id.speech_hall, "field 'hallView'", TextView.class);
    target.parallelCountView = Utils.findRequiredViewAsType(source, R.id.speech_parallel_count, "field 'parallelCountView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeView = null;
    target.titleView = null;
    target.speakersLineView = null;
    target.speakersLayout = null;
    target.hallLayout = null;
    target.hallView = null;
    target.parallelCountView = null;

    this.target = null;
  }
}
