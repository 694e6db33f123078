/*
 * Wires an AttendeeActivity to its layout. After the base binding runs, each view found by id
 * under source is stored in a field of the target. Three clickable views also get listeners that
 * call the target's click methods. Those three views are kept in this object's own fields so that
 * unbind can remove their listeners once it has nulled every target field it set. The constructor
 * runs on the UI thread after the layout exists, and unbind undoes its work.
 */
package pro.zensatro.zensatro.screens.attendees;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class AttendeeActivity_ViewBinding<T extends AttendeeActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public AttendeeActivity_ViewBinding(final T target, View source) {
        // The base binding runs first, so the fields it sets are in place before this class adds
        // its own.
        super(target, source);

        View view;
        // findRequiredView throws if the id is absent from source, and the quoted text names the
        // field and method in that error. The view is then cast to ImageView for the field and
        // also kept as a plain View for the listener.
        view = Utils.findRequiredView(source, R.id.attendee_header_avatar, "field 'avatarView' and method 'onAvatarClick'");
        target.avatarView = Utils.castView(view, R.id.attendee_header_avatar, "field 'avatarView'", ImageView.class);
        // Kept so unbind can detach the listener without going through the target's field.
        avatarHeaderView = view;
        // The debouncing listener drops a click that follows another too closely, so a quick
        // double tap calls onAvatarClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatarClick();
            }
        });

        // Each lookup below throws if the id is missing or the view is not of the given class, so
        // the layout must contain all of these ids.
        target.onlineIndicatorView = Utils.findRequiredViewAsType(source, R.id.attendee_online_indicator, "field 'onlineIndicatorView'", TextView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'nameView'", TextView.class);
        target.jobTitleView = Utils.findRequiredViewAsType(source, R.id.user_job_title, "field 'jobTitleView'", TextView.class);
        target.companyView = Utils.findRequiredViewAsType(source, R.id.user_company, "field 'companyView'", TextView.class);
        target.phoneView = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'phoneView'", TextView.class);
        // Layout containers are bound as plain View with no type check.
        target.phoneLayout = Utils.findRequiredView(source, R.id.contact_phone_layout, "field 'phoneLayout'");
        target.emailView = Utils.findRequiredViewAsType(source, R.id.contact_email, "field 'emailView'", TextView.class);
        target.emailLayout = Utils.findRequiredView(source, R.id.contact_email_layout, "field 'emailLayout'");
        target.skypeView = Utils.findRequiredViewAsType(source, R.id.contact_skype, "field 'skypeView'", TextView.class);
        target.skypeLayout = Utils.findRequiredView(source, R.id.contact_skype_layout, "field 'skypeLayout'");
        target.aboutView = Utils.findRequiredViewAsType(source, R.id.user_about, "field 'aboutView'", TextView.class);
        target.aboutLayout = Utils.findRequiredView(source, R.id.user_about_layout, "field 'aboutLayout'");
        target.socialsLayout = Utils.findRequiredView(source, R.id.user_soc_layout, "field 'socialsLayout'");
        target.socGoogleView = Utils.findRequiredViewAsType(source, R.id.user_soc_google, "field 'socGoogleView'", ImageView.class);
        target.socFacebookView = Utils.findRequiredViewAsType(source, R.id.user_soc_facebook, "field 'socFacebookView'", ImageView.class);
        target.socTwitterView = Utils.findRequiredViewAsType(source, R.id.user_soc_twitter, "field 'socTwitterView'", ImageView.class);
        target.socVkView = Utils.findRequiredViewAsType(source, R.id.user_soc_vk, "field 'socVkView'", ImageView.class);


        // The send button is both a field and a click target, and it is bound the same way as the
        // avatar.
        view = Utils.findRequiredView(source, R.id.attendee_send_message, "field 'sendButton' and method 'onSendMessageClick'");
        target.sendButton = Utils.castView(view, R.id.attendee_send_message, "field 'sendButton'", Button.class);
        sendMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendMessageClick();
            }
        });

        // The add-contact view has a click method but no field on the target, so addContactView
        // holds the only reference to it until unbind.
        view = Utils.findRequiredView(source, R.id.attendee_add_contact, "method 'onAddContactClick'");
        addContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddContactClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local before the base unbind runs, so the clearing below does
        // not depend on what the base does with its own reference.
        AttendeeActivity target = this.target;
        super.unbind();

        // Nulls every field the constructor set, so the activity keeps no views after unbinding.
        target.avatarView = null;
        target.onlineIndicatorView = null;
        target.nameView = null;
        target.jobTitleView = null;
        target.companyView = null;
        target.phoneView = null;
        target.phoneLayout = null;
        target.emailView = null;
        target.emailLayout = null;
        target.skypeView = null;
        target.skypeLayout = null;
        target.aboutView = null;
        target.aboutLayout = null;
        target.socialsLayout = null;
        target.socGoogleView = null;
        target.socFacebookView = null;
        target.socTwitterView = null;
        target.socVkView = null;
        target.sendButton = null;

        // Each listener is removed before its reference is dropped. Without this, the view would
        // still call into the target after unbind.
        avatarHeaderView.setOnClickListener(null);
        avatarHeaderView = null;

        sendMessageView.setOnClickListener(null);
        sendMessageView = null;

        addContactView.setOnClickListener(null);
        addContactView = null;
    }

    /**
     * Views whose listeners this binding installed. They are null once unbind has run.
     */
    private View avatarHeaderView;
    private View sendMessageView;
    private View addContactView;
}
