/*
 * Binds the seven labels and blocks of a SpeechInlineHolderSpeaker to their ids in the row layout,
 * and clears them again in unbind.
 */
package pro.zensatro.zensatro.screens.program.inline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class SpeechInlineHolderSpeaker_ViewBinding<T extends SpeechInlineHolderSpeaker> implements Unbinder {
  protected T target;

  @UiThread
  public SpeechInlineHolderSpeaker_ViewBinding(T target, View source) {
    this.target = target;

    // Typed lookups throw if a view is missing or has another class, naming the field in the
    // message.
    target.timeView = Utils.findRequiredViewAsType(source, R.id.speech_time, "field 'timeView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.speech_title, "field 'titleView'", TextView.class);
    target.speakersLineView = Utils.findRequiredViewAsType(source, R.id.speech_speakers_line, "field 'speakersLineView'", TextView.class);
    // The two containers are taken as plain View because the holder only changes their visibility.
    target.speakersLayout = Utils.findRequiredView(source, R.id.speech_speakers_layout, "field 'speakersLayout'");
    target.hallLayout = Utils.findRequiredView(source, R.id.speech_hall_layout, "field 'hallLayout'");
    target.hallView = Utils.findRequiredViewAsType(source, R.id.speech_hall, "field 'hallView'", TextView.class);
    target.parallelCountView = Utils.findRequiredViewAsType(source, R.id.speech_parallel_count, "field 'parallelCountView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeView = null;
    target.titleView = null;
    target.speakersLineView = null;
    target.speakersLayout = null;
    target.hallLayout = null;
    target.hallView = null;
    target.parallelCountView = null;

    // Clearing target leaves the holder without view references and marks this binding as spent.
    this.target = null;
  }
}
