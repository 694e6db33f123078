/*
 * Connects PartnerActivity's view fields and its map-button handler to the inflated layout, and
 * undoes this on unbind. The constructor finds each view by id and checks its type, assigning it
 * straight into the activity's fields, which must therefore not be private. unbind clears those
 * fields and removes the click listener, so the activity no longer holds the views.
 */
package pro.zensatro.zensatro.screens.partners;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class PartnerActivity_ViewBinding<T extends PartnerActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Keeps the map button so unbind can remove its listener after the activity's own field has been
   * cleared.
   */
  private View mapButtonClickView;

  @UiThread
  public PartnerActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // Each lookup is required: if the id is missing from the layout, the lookup fails instead of
    // leaving a null field.
    target.logoView = Utils.findRequiredViewAsType(source, R.id.partner_logo, "field 'logoView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.partner_title, "field 'titleView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.partner_desc, "field 'descView'", TextView.class);
    target.descLayout = Utils.findRequiredView(source, R.id.partner_desc_layout, "field 'descLayout'");
    view = Utils.findRequiredView(source, R.id.partner_map_button, "field 'mapButton' and method 'onMapButtonClick'");
    target.mapButton = view;
    mapButtonClickView = view;
    // The debouncing listener drops clicks that come too fast after one another, so a double tap
    // opens only one MapActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapButtonClick();
      }
    });
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'phoneView'", TextView.class);
    target.phoneLayout = Utils.findRequiredView(source, R.id.contact_phone_layout, "field 'phoneLayout'");
    target.emailView = Utils.findRequiredViewAsType(source, R.id.contact_email, "field 'emailView'", TextView.class);
    target.emailLayout = Utils.findRequiredView(source, R.id.contact_email_layout, "field 'emailLayout'");
    target.siteView = Utils.findRequiredViewAsType(source, R.id.contact_site, "field 'siteView'", TextView.class);
    target.siteLayout = Utils.findRequiredView(source, R.id.contact_site_layout, "field 'siteLayout'");
  }

  @Override
  public void unbind() {
    // The target is read into a local first, so the fields can still be cleared without relying on
    // what the base unbind does to this.target.
    T target = this.target;
    super.unbind();

    target.logoView = null;
    target.titleView = null;
    target.descView = null;
    target.descLayout = null;
    target.mapButton = null;
    target.phoneView = null;
    target.phoneLayout = null;
    target.emailView = null;
    target.emailLayout = null;
    target.siteView = null;
    target.siteLayout = null;

    // Removing the listener drops the anonymous class's reference to the target.
    mapButtonClickView.setOnClickListener(null);
    mapButtonClickView = null;
  }
}
