/*
 * Attaches ProfileActivity's view fields and three click handlers to an inflated layout, and
 * releases them in unbind. Each field is looked up by id and checked against its declared type.
 * The avatar, the edit button and the change-password button are each both a field and a click
 * target. For those, one lookup fills the field and is also kept privately so unbind can remove
 * its listener. Clicks pass through DebouncingOnClickListener, which ignores taps repeated in
 * quick succession. unbind nulls every field it set and detaches the three listeners.
 */
package pro.zensatro.zensatro.screens.profile;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class ProfileActivity_ViewBinding<T extends ProfileActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * These private views exist only so unbind can clear their listeners. The activity's own fields
   * are nulled separately.
   */
  private View avatarClickView;

  private View editClickView;

  private View changePassClickView;

  @UiThread
  public ProfileActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // A single lookup serves both the field and the handler, so the description names both for the
    // error thrown if the id is missing.
    view = Utils.findRequiredView(source, R.id.profile_header_avatar, "field 'avatarView' and method 'onAvatarClick'");
    // castView throws if the view found is not an ImageView. The same view object then receives
    // the listener below.
    target.avatarView = Utils.castView(view, R.id.profile_header_avatar, "field 'avatarView'", ImageView.class);
    avatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    // Plain lookups like this one bind a field without any click handling.
    target.emailHeaderView = Utils.findRequiredViewAsType(source, R.id.profile_header_email, "field 'emailHeaderView'", TextView.class);
    // The floating action button follows the same field-plus-handler pattern as the avatar.
    view = Utils.findRequiredView(source, R.id.profile_edit_fab, "field 'editButton' and method 'onEditClick'");
    target.editButton = Utils.castView(view, R.id.profile_edit_fab, "field 'editButton'", FloatingActionButton.class);
    editClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick();
      }
    });
    // The scroll view and the two containers are bound as general ViewGroup or NestedScrollView
    // types only.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.profile_info_layout, "field 'infoLayout'", ViewGroup.class);
    // Name, job title and company are editable text fields. The declared field type must match
    // EditText or the cast check throws.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'nameView'", EditText.class);
    target.jobTitleView = Utils.findRequiredViewAsType(source, R.id.profile_position, "field 'jobTitleView'", EditText.class);
    target.companyView = Utils.findRequiredViewAsType(source, R.id.profile_company, "field 'companyView'", EditText.class);
    target.fieldsLayout = Utils.findRequiredViewAsType(source, R.id.profile_fields_layout, "field 'fieldsLayout'", ViewGroup.class);
    // Phone, Skype and the about text are also EditText fields, looked up by their contact and
    // user ids.
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'phoneView'", EditText.class);
    target.skypeView = Utils.findRequiredViewAsType(source, R.id.contact_skype, "field 'skypeView'", EditText.class);
    target.aboutView = Utils.findRequiredViewAsType(source, R.id.user_about, "field 'aboutView'", EditText.class);
    // The four social icons are ImageView fields with no click handler bound here.
    target.socGoogleView = Utils.findRequiredViewAsType(source, R.id.user_soc_google, "field 'socGoogleView'", ImageView.class);
    target.socFacebookView = Utils.findRequiredViewAsType(source, R.id.user_soc_facebook, "field 'socFacebookView'", ImageView.class);
    target.socTwitterView = Utils.findRequiredViewAsType(source, R.id.user_soc_twitter, "field 'socTwitterView'", ImageView.class);
    target.socVkView = Utils.findRequiredViewAsType(source, R.id.user_soc_vk, "field 'socVkView'", ImageView.class);
    // Eight SwitchCompat fields, one for each id in the profile_private_* group, run from here
    // through the chat switch.
    target.privatePhone = Utils.findRequiredViewAsType(source, R.id.profile_private_phone, "field 'privatePhone'", SwitchCompat.class);
    target.privateEmail = Utils.findRequiredViewAsType(source, R.id.profile_private_email, "field 'privateEmail'", SwitchCompat.class);
    target.privateSkype = Utils.findRequiredViewAsType(source, R.id.profile_private_skype, "field 'privateSkype'", SwitchCompat.class);
    target.privateGoogle = Utils.findRequiredViewAsType(source, R.id.profile_private_google, "field 'privateGoogle'", SwitchCompat.class);
    target.privateFacebook = Utils.findRequiredViewAsType(source, R.id.profile_private_facebook, "field 'privateFacebook'", SwitchCompat.class);
    target.privateTwitter = Utils.findRequiredViewAsType(source, R.id.profile_private_twitter, "field 'privateTwitter'", SwitchCompat.class);
    target.privateVk = Utils.findRequiredViewAsType(source, R.id.profile_private_vk, "field 'privateVk'", SwitchCompat.class);
    target.privateChat = Utils.findRequiredViewAsType(source, R.id.profile_private_chat, "field 'privateChat'", SwitchCompat.class);
    // The change-password button is the third view that is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.profile_change_pass, "field 'changePassButton' and method 'onChangePassClick'");
    target.changePassButton = Utils.castView(view, R.id.profile_change_pass, "field 'changePassButton'", Button.class);
    changePassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePassClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind releases the base class's bindings.
    T target = this.target;

    super.unbind();
    // Nulling every field lets the views be freed while the activity object still exists. Each
    // field set in the constructor has a matching line here.
    target.avatarView = null;
    target.emailHeaderView = null;
    target.editButton = null;
    target.scrollView = null;
    target.infoLayout = null;
    target.nameView = null;
    target.jobTitleView = null;
    target.companyView = null;
    target.fieldsLayout = null;
    target.phoneView = null;
    target.skypeView = null;
    target.aboutView = null;
    target.socGoogleView = null;
    target.socFacebookView = null;
    target.socTwitterView = null;
    target.socVkView = null;
    target.privatePhone = null;
    target.privateEmail = null;
    target.privateSkype = null;
    target.privateGoogle = null;
    target.privateFacebook = null;
    target.privateTwitter = null;
    target.privateVk = null;
    target.privateChat = null;
    target.changePassButton = null;

    // The anonymous listeners capture the target, so removing them drops each view's reference
    // back to the activity.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    editClickView.setOnClickListener(null);
    editClickView = null;
    changePassClickView.setOnClickListener(null);
    changePassClickView = null;
  }
}
