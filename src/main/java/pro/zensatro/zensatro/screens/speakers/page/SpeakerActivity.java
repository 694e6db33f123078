/*
 * Shows one speaker's profile screen. It reads a speaker id from the launching intent, loads that
 * speaker from the cached repository, and then fills the avatar, info, contacts, social links and
 * speech list, hiding each section whose data is empty. Every subscription goes into
 * compositeSubscription, and every failure goes to handleError. Adding the speaker to the device
 * contacts first asks for confirmation, then goes through SpeakerActivityPermissionsDispatcher,
 * which makes sure the contacts permissions are held before addContact runs.
 */
package pro.zensatro.zensatro.screens.speakers.page;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.models.content.socials.FacebookSocialNetwork;
import pro.zensatro.zensatro.models.content.socials.GoogleSocialNetwork;
import pro.zensatro.zensatro.models.content.socials.TwitterSocialNetwork;
import pro.zensatro.zensatro.models.content.socials.VkSocialNetwork;
import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.screens.program.SpeechActivity;
import pro.zensatro.zensatro.screens.program.inline.SpeechInlineAdapterSpeaker;
import pro.zensatro.zensatro.support.filters.speech.SpeechSpeakerFilter;
import pro.zensatro.zensatro.support.sorters.speech.SpeechDateSorter;
import pro.zensatro.zensatro.support.utils.AvatarGenerator;
import pro.zensatro.zensatro.support.utils.IntentHelper;
import pro.zensatro.zensatro.support.utils.StringUtils;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;
import pro.zensatro.zensatro.support.widgets.SmoothScrollBehavior;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * RuntimePermissions works with the NeedsPermission mark on addContact:
 * SpeakerActivityPermissionsDispatcher calls addContact directly when the permissions are held, or
 * after they are granted.
 */
@RuntimePermissions
public class SpeakerActivity extends BaseActivity implements SpeechInlineAdapterSpeaker.Listener, Tracking {

    // region --- Variable

    private Speaker speaker;
    /**
     * Created in initSpeeches, so it is null until the speaker has loaded; updateSpeeches depends
     * on it being set.
     */
    private SpeechInlineAdapterSpeaker adapter;
    /**
     * The filter and sorter are built in onCreate from the intent's speaker id, before any
     * loading, and are later passed to the speech query in initSpeeches.
     */
    private SpeechSpeakerFilter speechesFilter;
    private SpeechDateSorter speechDateSorter;

    // endregion

    // region --- Layout

    @BindView(R.id.user_about_layout) View aboutLayout;
    @BindView(R.id.user_about) TextView aboutView;

    @BindView(R.id.user_name) TextView nameView;
    @BindView(R.id.user_job_title) TextView jobTitleView;
    @BindView(R.id.user_company) TextView companyView;
    @BindView(R.id.speaker_header_avatar) ImageView avatarView;

    /**
     * Each contact is a layout plus its text view; the layout is hidden when the value is empty.
     */
    @BindView(R.id.contact_email_layout) View emailLayout;
    @BindView(R.id.contact_email) TextView emailView;
    @BindView(R.id.contact_phone_layout) View phoneLayout;
    @BindView(R.id.contact_phone) TextView phoneView;
    @BindView(R.id.contact_skype_layout) View skypeLayout;
    @BindView(R.id.contact_skype) TextView skypeView;

    /**
     * Shown only when the speaker has at least one speech, always the opposite of bottomDivider.
     */
    @BindView(R.id.speaker_speeches_layout) View speechesLayout;
    @BindView(R.id.recycler_view_speeches) RecyclerView speechesRecyclerView;

    @BindView(R.id.user_soc_layout) View socialsLayout;
    @BindView(R.id.user_soc_facebook) ImageView socFacebookView;
    @BindView(R.id.user_soc_twitter) ImageView socTwitterView;
    @BindView(R.id.user_soc_google) ImageView socGoogleView;
    @BindView(R.id.user_soc_vk) ImageView socVkView;

    @BindView(R.id.speaker_bottom_divider) View bottomDivider;

    // endregion

    // region --- Override

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speaker;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // The cast assumes the app bar's parent is a CoordinatorLayout; the behavior is given the
        // id of the scroll view it works with.
        params.setBehavior(new SmoothScrollBehavior(R.id.scroll_view));

        // A missing extra falls back to 0, and that id is then used for both the speaker lookup
        // and the speech filter.
        int speakerId = getIntent().getIntExtra(Extras.ExtrasSpeaker.EXTRA_SPEAKER_ID, 0);

        speechesFilter = new SpeechSpeakerFilter(speakerId);
        speechDateSorter = new SpeechDateSorter(this);

        // Views stay unfilled until this result arrives on the main thread; only then does init
        // run with a non-null speaker.
        compositeSubscription.add(RepositoryProvider.provideSpeakerRepository().getCachedObject(speakerId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                    speaker = result;
                    // Every init step reads the speaker field, so init must not run before the
                    // field is assigned just above.
                    init();
                }, throwable -> handleError(throwable)));
    }

    // endregion

    // region --- Init

    private void init() {
        initAvatar();
        initInfo();
        initContacts();
        initSocials();
        initSpeeches();
    }

    private void initAvatar() {
        // The generated drawable is shown while the avatar URL loads.
        Drawable placeholder = AvatarGenerator.getInstance().getSpeakerProfileAvatar(speaker);

        // CropCircleTransformation crops the loaded image to a circle after centerCrop fills the
        // view.
        Glide.with(this)
            .load(speaker.getAvatar())
            .placeholder(placeholder)
            .centerCrop()
            .bitmapTransform(new CropCircleTransformation(this))
            .crossFade()
            .into(avatarView);
    }

    private void initInfo() {
        String name = speaker.getName();
        // Each field follows the same rule: non-empty text is set and shown, otherwise the view is
        // GONE. For the description, the whole about layout is hidden instead.
        if (StringUtils.isNonEmpty(name)) {
            nameView.setText(name);
            nameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setVisibility(View.GONE);
        }

        String jobTitle = speaker.getJobTitle();
        if (StringUtils.isNonEmpty(jobTitle)) {
            jobTitleView.setText(jobTitle);
            jobTitleView.setVisibility(View.VISIBLE);
        } else {
            jobTitleView.setVisibility(View.GONE);
        }

        String company = speaker.getCompany();
        if (StringUtils.isNonEmpty(company)) {
            companyView.setText(company);
            companyView.setVisibility(View.VISIBLE);
        } else {
            companyView.setVisibility(View.GONE);
        }

        String about = speaker.getDesc();
        if (StringUtils.isNonEmpty(about)) {
            aboutView.setText(about);
            aboutLayout.setVisibility(View.VISIBLE);
        } else {
            aboutLayout.setVisibility(View.GONE);
        }
    }

    private void initContacts() {
        final String phone = speaker.getPhone();
        if (StringUtils.isNonEmpty(phone)) {
            phoneView.setText(phone);
            phoneLayout.setVisibility(View.VISIBLE);
            // The phone value is captured in the listener; tapping the row hands it to
            // IntentHelper to dial.
            phoneLayout.setOnClickListener(v -> IntentHelper.wrapDialIntent(SpeakerActivity.this, phone));
        } else {
            phoneLayout.setVisibility(View.GONE);
        }

        final String email = speaker.getEmail();
        if (StringUtils.isNonEmpty(email)) {
            emailView.setText(email);
            emailLayout.setVisibility(View.VISIBLE);
            emailLayout.setOnClickListener(v -> IntentHelper.wrapEmailIntent(SpeakerActivity.this, email));
        } else {
            emailLayout.setVisibility(View.GONE);
        }

        // Skype is only displayed, with no click action attached.
        String skype = speaker.getSkype();
        if (StringUtils.isNonEmpty(skype)) {
            skypeView.setText(skype);
            skypeLayout.setVisibility(View.VISIBLE);
        } else {
            skypeLayout.setVisibility(View.GONE);
        }
    }

    private void initSocials() {
        GoogleSocialNetwork googleSocialNetwork = new GoogleSocialNetwork(speaker.getSocGoogle());
        FacebookSocialNetwork facebookSocialNetwork = new FacebookSocialNetwork(speaker.getSocFacebook());
        TwitterSocialNetwork twitterSocialNetwork = new TwitterSocialNetwork(speaker.getSocTwitter());
        VkSocialNetwork vkSocialNetwork = new VkSocialNetwork(speaker.getSocVkontakte());

        // The social block is hidden only when all four networks are empty; otherwise each network
        // sets its own icon and click listener on its view.
        if (googleSocialNetwork.isEmpty() && facebookSocialNetwork.isEmpty() && twitterSocialNetwork.isEmpty()
            && vkSocialNetwork.isEmpty()) {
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

    private void initSpeeches() {
        adapter = new SpeechInlineAdapterSpeaker();
        adapter.setListener(this);

        // These are resource ids, not resolved values; SeparatorDecoration receives them along
        // with the context.
        int separatorColor = R.color.ui_gray_EB;
        int separatorHeight = R.dimen.divider_thin_height;
        RecyclerView.ItemDecoration separator = new SeparatorDecoration(this, separatorColor, separatorHeight);

        speechesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the list moves with the outer scroll view instead of
        // scrolling on its own.
        speechesRecyclerView.setNestedScrollingEnabled(false);
        speechesRecyclerView.addItemDecoration(separator);
        speechesRecyclerView.setAdapter(adapter);

        // Loads cached speeches matching this speaker's id, ordered by the date sorter, off the
        // main thread; the result is delivered back on the main thread.
        compositeSubscription.add(RepositoryProvider.provideSpeechRepository().getCachedList(speechesFilter, speechDateSorter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(speeches -> updateSpeeches(speeches), throwable -> handleError(throwable)));
    }

    final void updateSpeeches(List<Speech> speeches) {
        adapter.update(speeches);

        // Checks the adapter's count after the update rather than the incoming list's size.
        boolean isSpeechesEmpty = adapter.getItemCount() == 0;

        // For example, zero speeches shows the bottom divider and hides the speeches section;
        // three speeches hide the divider and show the section.
        bottomDivider.setVisibility(isSpeechesEmpty ? View.VISIBLE : View.GONE);
        speechesLayout.setVisibility(isSpeechesEmpty ? View.GONE : View.VISIBLE);
    }

    // endregion

    // region --- Listener

    @OnClick(R.id.add_contact_layout)
    public void onAddContactClick() {
        // Only the positive button continues, through the dispatcher, which either adds the
        // contact at once or first requests the contacts permissions.
        new MaterialDialog.Builder(this)
            .title(R.string.user_add_contact_title)
            .content(R.string.user_add_contact_content)
            .positiveText(R.string.dialog_yes)
            .negativeText(R.string.dialog_no)
            .onPositive((dialog, which) -> SpeakerActivityPermissionsDispatcher.addContactWithCheck(this))
            .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the result so that the dispatcher can run addContact when the request code is
        // its own and the grants succeeded.
        SpeakerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS})
    void addContact() {
        // The insert operations for the speaker are built on the io scheduler. Loading is shown on
        // subscribe and hidden on the first notification, whether that is a result or an error.
        compositeSubscription.add(IntentHelper.getAddContactsObservable(this, speaker)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(() -> showLoading())
            .doOnEach(notification -> hideLoading())
            .subscribe(ops -> {
                    try {
                        // The batch is applied on the main thread because of observeOn above. A
                        // failure here goes to the error handler instead of the success toast.
                        getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                        showToast(R.string.common_contact_success_added);
                    } catch (RemoteException | OperationApplicationException e) {
                        handleError(e);
                    }
                }, throwable -> handleError(throwable)));
    }

    @OnClick(R.id.speaker_header_avatar_click_layout)
    public void onAvatarClick() {
        // Reads the speaker loaded in onCreate; before it has loaded there is no photo to open.
        if (speaker != null) IntentHelper.wrapPhotoViewIntent(this, speaker.getAvatar());
    }

    @Override
    public void onSpeechClick(Speech item) {
        // Opens the speech screen for the tapped item's id.
        SpeechActivity.startActivity(this, item.getId());
    }

    // endregion

    // region --- Static

    public static void startActivity(Context context, int speakerId) {
        // The speaker id is the only extra onCreate reads.
        Intent intent = new Intent(context, SpeakerActivity.class);
        intent.putExtra(Extras.ExtrasSpeaker.EXTRA_SPEAKER_ID, speakerId);

        context.startActivity(intent);
    }

    // endregion

    // region --- Getters && Setters

    @Override
    public int getSimpleName() {
        // Returns the string resource used as this screen's tracking name.
        return R.string.track_speaker_page;
    }

    // endregion

}
