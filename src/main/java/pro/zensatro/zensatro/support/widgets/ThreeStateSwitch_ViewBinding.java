/*
 * Connects a ThreeStateSwitch to its layout: the constructor finds the left and right views,
 * stores them as TextViews in the target's fields and routes their clicks to onLeftClick and
 * onRightClick. Unbind detaches the listeners and clears every reference, after which the binding
 * cannot be used again.
 */
package pro.zensatro.zensatro.support.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class ThreeStateSwitch_ViewBinding<T extends ThreeStateSwitch> implements Unbinder {
  protected T target;

  private View leftClickView;

  private View rightClickView;

  @UiThread
  public ThreeStateSwitch_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source; the text names what was expected and appears in that
    // error.
    view = Utils.findRequiredView(source, R.id.switch_left, "field 'leftView' and method 'onLeftClick'");
    target.leftView = Utils.castView(view, R.id.switch_left, "field 'leftView'", TextView.class);
    leftClickView = view;
    // The debouncing listener suppresses rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_right, "field 'rightView' and method 'onRightClick'");
    target.rightView = Utils.castView(view, R.id.switch_right, "field 'rightView'", TextView.class);
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftView = null;
    target.rightView = null;

    leftClickView.setOnClickListener(null);
    leftClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;

    this.target = null;
  }
}
