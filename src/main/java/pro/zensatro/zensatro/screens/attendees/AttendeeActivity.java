/*
 * Shows one attendee's profile. The id from the launching intent is looked up in the cached
 * attendee repository, and when the result arrives on the main thread, init fills the header,
 * info, contacts, social icons and message button from it. Each text section is hidden when its
 * value is empty. Taps open a dialer, email, Skype, photo viewer or chat room. Adding the attendee
 * to device contacts goes through a confirmation dialog, then a contacts permission check in the
 * dispatcher, then a batch of contact operations built on an io thread.
 */
package pro.zensatro.zensatro.screens.attendees;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import io.realm.RealmList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.models.content.event.EventOptions;
import pro.zensatro.zensatro.models.content.socials.FacebookSocialNetwork;
import pro.zensatro.zensatro.models.content.socials.GoogleSocialNetwork;
import pro.zensatro.zensatro.models.content.socials.TwitterSocialNetwork;
import pro.zensatro.zensatro.models.content.socials.VkSocialNetwork;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.screens.chat.room.ChatRoomActivity;
import pro.zensatro.zensatro.support.realm.RealmInt;
import pro.zensatro.zensatro.support.utils.AvatarGenerator;
import pro.zensatro.zensatro.support.utils.IntentHelper;
import pro.zensatro.zensatro.support.utils.StringUtils;
import pro.zensatro.zensatro.support.widgets.SmoothScrollBehavior;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RuntimePermissions
public class AttendeeActivity extends BaseActivity implements Tracking {

    @BindView(R.id.attendee_header_avatar)
    ImageView avatarView;
    @BindView(R.id.attendee_send_message)
    Button sendButton;
    @BindView(R.id.attendee_online_indicator)
    TextView onlineIndicatorView;

    @BindView(R.id.user_name)
    TextView nameView;
    @BindView(R.id.user_job_title)
    TextView jobTitleView;
    @BindView(R.id.user_company)
    TextView companyView;
    @BindView(R.id.user_about)
    TextView aboutView;
    @BindView(R.id.user_about_layout)
    View aboutLayout;

    @BindView(R.id.contact_phone)
    TextView phoneView;
    @BindView(R.id.contact_email)
    TextView emailView;
    @BindView(R.id.contact_skype)
    TextView skypeView;
    @BindView(R.id.contact_phone_layout)
    View phoneLayout;
    @BindView(R.id.contact_email_layout)
    View emailLayout;
    @BindView(R.id.contact_skype_layout)
    View skypeLayout;

    @BindView(R.id.user_soc_google)
    ImageView socGoogleView;
    @BindView(R.id.user_soc_facebook)
    ImageView socFacebookView;
    @BindView(R.id.user_soc_twitter)
    ImageView socTwitterView;
    @BindView(R.id.user_soc_vk)
    ImageView socVkView;
    @BindView(R.id.user_soc_layout)
    View socialsLayout;

    /**
     * Stays null until the repository emits. Every init step reads it, so none of them may run
     * before that load finishes.
     */
    private Attendee attendee;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendee;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing the app bar's behavior ties its scrolling to the view with id scroll_view, so
        // that id must exist in this layout.
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        params.setBehavior(new SmoothScrollBehavior(R.id.scroll_view));

        // If the extra is missing, the id defaults to 0 and is still looked up.
        int attendeeId = getIntent().getIntExtra(Extras.ExtrasAttendee.EXTRA_ATTENDEE_ID, 0);
        // The result is observed on the main thread because init touches views. On error,
        // handleError runs and the views keep their layout defaults.
        compositeSubscription.add(RepositoryProvider.provideAttendeeRepository().getCachedObject(attendeeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    attendee = result;
                    init();
                }, throwable -> handleError(throwable)));
    }

    /**
     * Called once per loaded attendee. Each step only sets text, images, listeners or visibility
     * on its own views, so their order does not matter.
     */
    private void init() {
        initOnlineIndicator();
        initAvatar();
        initInfo();
        initContacts();
        initSocials();
        initButtons();
    }

    private void initOnlineIndicator() {
        boolean isOnline = attendee.isOnline();
        // The label and its background are picked from the same flag so they always agree, for
        // example the online string with the online background.
        int onlineIndicatorString = isOnline ? R.string.user_indicator_online : R.string.user_indicator_offline;
        int backgroundResource = isOnline ? R.drawable.background_user_indicator_online : R.drawable.background_user_indicator_offline;

        onlineIndicatorView.setText(onlineIndicatorString);
        onlineIndicatorView.setBackgroundResource(backgroundResource);
    }

    private void initAvatar() {
        // The placeholder is built from the attendee's own data and shows while the avatar URL
        // loads.
        Drawable placeholder = AvatarGenerator.getInstance().getAttendeeProfileAvatar(attendee);
        Glide.with(this)
                .load(attendee.getAvatar())
                .centerCrop()
                .placeholder(placeholder)
                .bitmapTransform(new CropCircleTransformation(this))
                .crossFade()
                .into(avatarView);
    }

    private void initInfo() {
        String name = attendee.getName();
        // Each field follows the same rule: if it is non-empty, set the text and show the view;
        // otherwise hide it with GONE so it takes no space.
        if (StringUtils.isNonEmpty(name)) {
            nameView.setText(name);
            nameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setVisibility(View.GONE);
        }

        String jobTitle = attendee.getJobTitle();
        if (StringUtils.isNonEmpty(jobTitle)) {
            jobTitleView.setText(jobTitle);
            jobTitleView.setVisibility(View.VISIBLE);
        } else {
            jobTitleView.setVisibility(View.GONE);
        }

        String company = attendee.getCompany();
        if (StringUtils.isNonEmpty(company)) {
            companyView.setText(company);
            companyView.setVisibility(View.VISIBLE);
        } else {
            companyView.setVisibility(View.GONE);
        }

        String about = attendee.getDesc();
        if (StringUtils.isNonEmpty(about)) {
            aboutView.setText(about);
            // For the description, the whole surrounding layout is shown or hidden, not just the
            // text view, so nothing is left behind when the description is empty.
            aboutLayout.setVisibility(View.VISIBLE);
        } else {
            aboutLayout.setVisibility(View.GONE);
        }
    }

    private void initContacts() {
        String phone = attendee.getPhone();
        if (StringUtils.isNonEmpty(phone)) {
            phoneView.setText(phone);
            phoneLayout.setVisibility(View.VISIBLE);
            // The lambda captures this phone value, so a tap on the row dials exactly the number
            // shown.
            phoneLayout.setOnClickListener(v -> IntentHelper.wrapDialIntent(this, phone));
        } else {
            phoneLayout.setVisibility(View.GONE);
        }

        String email = attendee.getEmail();
        if (StringUtils.isNonEmpty(email)) {
            emailView.setText(email);
            emailLayout.setVisibility(View.VISIBLE);
            emailLayout.setOnClickListener(v -> IntentHelper.wrapEmailIntent(this, email));
        } else {
            emailLayout.setVisibility(View.GONE);
        }

        String skype = attendee.getSkype();
        if (StringUtils.isNonEmpty(skype)) {
            skypeView.setText(skype);
            // Unlike the phone and email rows, the Skype click listener sits on the text view
            // itself, not on its layout.
            skypeView.setOnClickListener(v -> {
                IntentHelper.wrapSkypeIntent(this, skype);
            });
            skypeLayout.setVisibility(View.VISIBLE);
        } else {
            skypeLayout.setVisibility(View.GONE);
        }
    }

    private void initSocials() {
        GoogleSocialNetwork googleSocialNetwork = new GoogleSocialNetwork(attendee.getSocGoogle());
        FacebookSocialNetwork facebookSocialNetwork = new FacebookSocialNetwork(attendee.getSocFacebook());
        TwitterSocialNetwork twitterSocialNetwork = new TwitterSocialNetwork(attendee.getSocTwitter());
        VkSocialNetwork vkSocialNetwork = new VkSocialNetwork(attendee.getSocVkontakte());

        // The section is hidden only when all four networks are empty. If at least one has a
        // value, all four views are given an image and a click listener, and each network object
        // decides what that means for its own value.
        if (googleSocialNetwork.isEmpty() && facebookSocialNetwork.isEmpty() && twitterSocialNetwork.isEmpty() && vkSocialNetwork.isEmpty()) {
            socialsLayout.setVisibility(View.GONE);

        } else {
            socialsLayout.setVisibility(View.VISIBLE);

            googleSocialNetwork.setImageForView(socGoogleView);
            facebookSocialNetwork.setImageForView(socFacebookView);
            twitterSocialNetwork.setImageForView(socTwitterView);
            vkSocialNetwork.setImageForView(socVkView);

            googleSocialNetwork.addClickIntentListener(socGoogleView, this);
            facebookSocialNetwork.addClickIntentListener(socFacebookView, this);
            twitterSocialNetwork.addClickIntentListener(socTwitterView, this);
            vkSocialNetwork.addClickIntentListener(socVkView, this);
        }
    }

    private void initButtons(){
        // The sign-in state and the current event's tab list decide whether messaging is available
        // on this screen.
        boolean isUserSignedIn = AccessManager.getInstance().isUserSignedIn();
        int eventId = AccessManager.getInstance().getCurrentEventId();
        Event event = RepositoryProvider.provideEventRepository().getEvent(eventId);
        EventOptions options = event.getEventOptions();
        RealmList<RealmInt> tabIds = options.getTabs();
        // The send button is shown only when the current event has the chat tab and the user is
        // signed in
        for (RealmInt tabId : tabIds) {
            if (tabId.getValue() == EventOptions.SECTION_CHAT) {
                sendButton.setVisibility(isUserSignedIn ? View.VISIBLE : View.GONE);
                break;
            }
            sendButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.attendee_header_avatar)
    public void onAvatarClick() {
        // Before the attendee has loaded there is no photo to open.
        if (attendee != null) IntentHelper.wrapPhotoViewIntent(this, attendee.getAvatar());
    }

    @OnClick(R.id.attendee_send_message)
    public void onSendMessageClick() {
        // The chat room receives the loaded attendee object itself.
        ChatRoomActivity.startActivity(this, attendee);
    }

    @OnClick(R.id.attendee_add_contact)
    public void onAddContactClick() {
        new MaterialDialog.Builder(this)
                .title(R.string.user_add_contact_title)
                .content(R.string.user_add_contact_content)
                .positiveText(R.string.dialog_yes)
                .negativeText(R.string.dialog_no)
                .onPositive((dialog, which) -> AttendeeActivityPermissionsDispatcher.addContactWithCheck(AttendeeActivity.this)).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher run addContact once the user grants the contacts
        // permissions.
        AttendeeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS})
    void addContact() {
        compositeSubscription.add(IntentHelper.getAddContactsObservable(this, attendee)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    showLoading();
                })
                .doOnEach(notification -> {
                    hideLoading();
                })
                .subscribe(ops -> {
                    // A failed batch goes to the error handler, as a failed build does.
                    try {
                        // The operations are applied in one batch against the contacts provider.
                        // The success toast only shows if applyBatch returns without throwing.
                        getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                        showToast(R.string.common_contact_success_added);
                    } catch (RemoteException | OperationApplicationException e) {
                        handleError(e);
                    }
                }, throwable -> handleError(throwable)));
    }

    /**
     * Entry point for other screens. It stores the id under the same extra key that onCreate
     * reads.
     */
    public static void startActivity(Context context, int attendeeId) {
        Intent intent = new Intent(context, AttendeeActivity.class);
        intent.putExtra(Extras.ExtrasAttendee.EXTRA_ATTENDEE_ID, attendeeId);
        context.startActivity(intent);
    }

    @Override
    public int getSimpleName() {
        // The string resource naming this page for the Tracking interface.
        return R.string.track_attendee_page;
    }
}
