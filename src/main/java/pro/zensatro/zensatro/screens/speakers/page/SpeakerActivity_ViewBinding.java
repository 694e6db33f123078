/*
 * Binds a SpeakerActivity's view fields to views found in a source hierarchy, and wires its avatar
 * and add-contact click handlers. The constructor looks up each view by resource id with
 * ButterKnife's Utils, casts it to the expected widget type where needed, and stores it on the
 * target. The two clickable views are kept in this binding so their listeners can be removed
 * later. unbind reverses the constructor: it calls the base unbind, nulls every field the
 * constructor set, and detaches both listeners.
 */
package pro.zensatro.zensatro.screens.speakers.page;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class SpeakerActivity_ViewBinding<T extends SpeakerActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Holds the raw avatar view, separate from the typed field on the target, so unbind can clear
     * its listener even after that field is nulled.
     */
    private View avatarClickView;
    private View addContactClickView;

    @UiThread
    public SpeakerActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // The avatar is both a field and a click source, so it is looked up once and reused for
        // both; the description string only names the field and method in the exception thrown
        // when the id is missing.
        view = Utils.findRequiredView(source, R.id.speaker_header_avatar, "field 'avatarView' and method 'onAvatarClick'");
        target.avatarView = Utils.castView(view, R.id.speaker_header_avatar, "field 'avatarView'", ImageView.class);
        avatarClickView = view;
        // The anonymous listener captures target, so the activity stays reachable from this view
        // until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatarClick();
            }
        });
        // Each remaining lookup fails at bind time if its id is absent from the layout, so a
        // layout missing any of these views cannot be bound.
        target.nameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'nameView'", TextView.class);
        target.jobTitleView = Utils.findRequiredViewAsType(source, R.id.user_job_title, "field 'jobTitleView'", TextView.class);
        target.companyView = Utils.findRequiredViewAsType(source, R.id.user_company, "field 'companyView'", TextView.class);
        target.phoneView = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'phoneView'", TextView.class);
        // Layout containers and dividers are stored as plain View with no cast, so their concrete
        // type in the layout can change freely.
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
        target.speechesLayout = Utils.findRequiredView(source, R.id.speaker_speeches_layout, "field 'speechesLayout'");
        target.speechesRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_speeches, "field 'speechesRecyclerView'", RecyclerView.class);
        target.bottomDivider = Utils.findRequiredView(source, R.id.speaker_bottom_divider, "field 'bottomDivider'");
        // The add-contact view is found only for its click handler; no target field receives it,
        // so this binding keeps the only reference.
        view = Utils.findRequiredView(source, R.id.attendee_add_contact, "method 'onAddContactClick'");
        addContactClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddContactClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before super.unbind(), so the nulling below still has it
        // whatever the base unbind does to its own reference.
        T target = this.target;

        super.unbind();

        target.avatarView = null;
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
        target.speechesLayout = null;
        target.speechesRecyclerView = null;
        target.bottomDivider = null;

        // Removing the listeners breaks the link from these views back to the activity through the
        // captured target.
        avatarClickView.setOnClickListener(null);
        avatarClickView = null;
        addContactClickView.setOnClickListener(null);
        addContactClickView = null;
    }
}
