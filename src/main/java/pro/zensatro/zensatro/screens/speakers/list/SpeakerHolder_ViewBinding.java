/*
 * Wires a SpeakerHolder to its five row views. The constructor fills each field from the source
 * view by id, and unbind sets them all to null so the holder drops its view references.
 */
package pro.zensatro.zensatro.screens.speakers.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class SpeakerHolder_ViewBinding<T extends SpeakerHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SpeakerHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.speaker_name, "field 'nameView'", TextView.class);
    target.jobTitleView = Utils.findRequiredViewAsType(source, R.id.speaker_job_title, "field 'jobTitleView'", TextView.class);
    target.companyView = Utils.findRequiredViewAsType(source, R.id.speaker_company, "field 'companyView'", TextView.class);
    // Each lookup throws if the id is absent or the view is not the requested ImageView or
    // TextView type, and the message names the field.
    target.favoriteIcon = Utils.findRequiredViewAsType(source, R.id.speaker_favorite_icon, "field 'favoriteIcon'", ImageView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'avatarView'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameView = null;
    target.jobTitleView = null;
    target.companyView = null;
    target.favoriteIcon = null;
    target.avatarView = null;

    this.target = null;
  }
}
