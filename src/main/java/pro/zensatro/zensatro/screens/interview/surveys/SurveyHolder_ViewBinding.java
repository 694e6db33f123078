/*
 * Connects a SurveyHolder to its item layout: the constructor finds the title and state text views
 * and the indicator image inside the source view and stores them in the holder's fields, and
 * unbind releases them.
 */
package pro.zensatro.zensatro.screens.interview.surveys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class SurveyHolder_ViewBinding<T extends SurveyHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SurveyHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.survey_title, "field 'titleView'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.survey_state, "field 'stateView'", TextView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.survey_indicator, "field 'indicatorView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.stateView = null;
    target.indicatorView = null;

    this.target = null;
  }
}
