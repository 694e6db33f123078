/*
 * Binds BannerActivity's image view and routes taps on the image and on the close button to
 * onBannerClick and onCloseClick. Unbind removes both listeners and clears the field.
 */
package pro.zensatro.zensatro.screens.common;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class BannerActivity_ViewBinding<T extends BannerActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * The tapped views are kept so unbind can detach their listeners after the target is released.
   */
  private View bannerViewClick;
  private View closeViewClick;

  @UiThread
  public BannerActivity_ViewBinding(T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.banner_image, "field 'bannerView' and method 'onBannerClick'");
    target.bannerView = Utils.castView(view, R.id.banner_image, "field 'bannerView'", ImageView.class);
    bannerViewClick = view;
    // The debouncing listener drops a repeat tap that arrives right after one is handled, so a
    // quick double tap does not report the click twice or open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBannerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.banner_close, "method 'onCloseClick'");
    closeViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.bannerView = null;

    bannerViewClick.setOnClickListener(null);
    bannerViewClick = null;
    closeViewClick.setOnClickListener(null);
    closeViewClick = null;
  }
}
