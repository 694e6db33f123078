/*
 * Shows and edits the signed-in user's profile: basic info, contact details, server-defined
 * additional fields, privacy switches, linked social accounts, avatar and password. The cached
 * user from the repository is bound to the views at once and is then replaced by a server load.
 * Every save sends a copy of that user filled from the views and, on success, reloads the profile,
 * which rebinds all views and returns to view mode. Privacy switches save immediately on toggle,
 * guarded by a flag that is cleared while the code itself sets them. Avatar changes go from camera
 * or picker to a crop screen and then to an upload, with request codes routing each step's result
 * back through onActivityResult.
 */
package pro.zensatro.zensatro.screens.profile;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.socials.FacebookSocialNetwork;
import pro.zensatro.zensatro.models.content.socials.GoogleSocialNetwork;
import pro.zensatro.zensatro.models.content.socials.SocialNetwork;
import pro.zensatro.zensatro.models.content.socials.TwitterSocialNetwork;
import pro.zensatro.zensatro.models.content.socials.VkSocialNetwork;
import pro.zensatro.zensatro.models.content.users.AdditionalField;
import pro.zensatro.zensatro.models.content.users.AdditionalFieldFactory;
import pro.zensatro.zensatro.models.content.users.User;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.UserRepository;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.ShowCase;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.screens.profile.dialogs.ChangePassDialogBuilder;
import pro.zensatro.zensatro.screens.profile.dialogs.NewPassDialogBuilder;
import pro.zensatro.zensatro.screens.showcase.ShowcaseProfile;
import pro.zensatro.zensatro.support.showcase.ShowCaseLayout;
import pro.zensatro.zensatro.support.utils.AvatarGenerator;
import pro.zensatro.zensatro.support.utils.StringUtils;
import pro.zensatro.zensatro.support.widgets.SmoothScrollBehavior;
import pro.zensatro.zensatro.support.widgets.fields.BaseProfileField;
import pro.zensatro.zensatro.support.widgets.fields.ProfileBoolField;

import ru.ulogin.sdk.UloginAuthActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static java.util.Arrays.asList;

@RuntimePermissions
public class ProfileActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ShowCase, Tracking {

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    @BindView(R.id.profile_header_avatar)
    ImageView avatarView;
    @BindView(R.id.profile_header_email)
    TextView emailHeaderView;

    @BindView(R.id.profile_name)
    EditText nameView;
    @BindView(R.id.profile_position)
    EditText jobTitleView;
    @BindView(R.id.profile_company)
    EditText companyView;
    @BindView(R.id.contact_phone)
    EditText phoneView;
    @BindView(R.id.contact_skype)
    EditText skypeView;
    @BindView(R.id.user_about)
    EditText aboutView;

    /**
     * These four contact switches, and the four social switches below, all report to
     * onCheckedChanged, which saves the whole profile.
     */
    @BindView(R.id.profile_private_email)
    SwitchCompat privateEmail;
    @BindView(R.id.profile_private_phone)
    SwitchCompat privatePhone;
    @BindView(R.id.profile_private_skype)
    SwitchCompat privateSkype;
    @BindView(R.id.profile_private_chat)
    SwitchCompat privateChat;

    @BindView(R.id.profile_private_google)
    SwitchCompat privateGoogle;
    @BindView(R.id.profile_private_facebook)
    SwitchCompat privateFacebook;
    @BindView(R.id.profile_private_twitter)
    SwitchCompat privateTwitter;
    @BindView(R.id.profile_private_vk)
    SwitchCompat privateVk;

    /**
     * Icons for the linked networks; initSocials sets their image and click listener each time the
     * profile is bound.
     */
    @BindView(R.id.user_soc_facebook)
    ImageView socFacebookView;
    @BindView(R.id.user_soc_google)
    ImageView socGoogleView;
    @BindView(R.id.user_soc_twitter)
    ImageView socTwitterView;
    @BindView(R.id.user_soc_vk)
    ImageView socVkView;

    @BindView(R.id.profile_info_layout)
    ViewGroup infoLayout;
    /**
     * Holds the views for additional fields; each field id gets its view added once, and that view
     * is reused on later binds.
     */
    @BindView(R.id.profile_fields_layout)
    ViewGroup fieldsLayout;

    /**
     * Toggles between view and edit mode; its icon shows which action a tap will perform.
     */
    @BindView(R.id.profile_edit_fab)
    FloatingActionButton editButton;
    @BindView(R.id.profile_change_pass)
    Button changePassButton;

    /**
     * Network helpers created empty in onCreate and filled from the user in initSocials. Their
     * isEmpty decides whether a tap links or unlinks, and their isEnabled decides whether the
     * matching privacy switch is shown.
     */
    private GoogleSocialNetwork googleSocialNetwork;
    private FacebookSocialNetwork facebookSocialNetwork;
    private TwitterSocialNetwork twitterSocialNetwork;
    private VkSocialNetwork vkSocialNetwork;

    /** id - field view */
    private final SparseArray<BaseProfileField> fieldViews = new SparseArray<>();

    /**
     * Replaced by each successful load. Edits and saves never change it directly but work on
     * copies from User.getCopy, so it keeps the last server state and can restore the views after
     * a cancelled edit or a failed save.
     */
    @NonNull
    private User user;
    @NonNull
    private UserRepository repository;

    /**
     * True while the text fields are editable; it is set only in onEditClick and cleared in
     * setViewMode.
     */
    private boolean isEditable;
    /**
     * Set by the avatar load listener, so it is false until Glide reports success. It decides
     * which item list the avatar dialog shows and whether its third item removes the avatar.
     */
    private boolean hasAvatar;
    /** Флаг, обработан ли чекбокс. Нужен для того, чтобы не посылать на сервер несколько запросов
     * с обновлением настроек профиля, в случае если нужно обновить значения всех чекбоксов */
    private boolean handleSwitchChanged = false;
    /** Текущая соцсеть, к которой происходит подключение */
    private SocialNetwork requestSocialNetwork;


    /* Avatar */

    private static final String STATE_IMAGE_URI = "cameraImageUri";
    /**
     * Bundle keys for the two fields below, which must outlive a recreation of the activity while
     * the camera app is in front.
     */
    private static final String STATE_PHOTO_PATH = "cameraPhotoPath";
    /**
     * Content URI, produced through FileProvider, that is handed to the camera app as its output
     * target.
     */
    private Uri imageUri;

    /**
     * The same photo file as an absolute path prefixed with "file:", set each time a temporary
     * file is created; onActivityResult parses it into the URI given to the crop screen.
     */
    private String mCurrentPhotoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        repository = RepositoryProvider.provideUserRepository();
        // Shows the cached user immediately; loadProfile below refreshes it from the server.
        user = repository.getCurrentUser();

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // Ties the app bar's scrolling to the nested scroll view, referenced by its id.
        params.setBehavior(new SmoothScrollBehavior(R.id.scroll_view));

        // Created with a null value; initSocials gives them the user's values.
        googleSocialNetwork = new GoogleSocialNetwork(null);
        facebookSocialNetwork = new FacebookSocialNetwork(null);
        twitterSocialNetwork = new TwitterSocialNetwork(null);
        vkSocialNetwork = new VkSocialNetwork(null);

        // Listeners are attached before initProfile sets the switches. This sends no save on
        // startup, because handleSwitchChanged starts false and initPrivateSettings sets it to
        // true only after all switches are set.
        initSwitchesListener();
        initProfile();
        // Must follow initProfile, since it walks fieldViews, which initAdditionalFields fills.
        setViewMode();

        loadProfile();
    }

    private void initSwitchesListener() {
        privateEmail.setOnCheckedChangeListener(this);
        privatePhone.setOnCheckedChangeListener(this);
        privateSkype.setOnCheckedChangeListener(this);
        privateChat.setOnCheckedChangeListener(this);

        privateFacebook.setOnCheckedChangeListener(this);
        privateGoogle.setOnCheckedChangeListener(this);
        privateTwitter.setOnCheckedChangeListener(this);
        privateVk.setOnCheckedChangeListener(this);
    }

    private void loadProfile() {
        // Runs the request on the io scheduler and delivers on the main thread; doOnEach hides the
        // loader on the value, completion or error notification alike. On success the new user
        // replaces the old one, all views are rebound and the screen drops back to view mode,
        // which is also how every successful save ends.
        compositeSubscription.add(repository.loadProfile()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .doOnEach(notification -> hideLoading())
                        .subscribe(userResponse -> {
                                    user = userResponse;
                                    initProfile();
                                    setViewMode();
                                },
                                throwable -> handleError(throwable))
        );
    }

    private void saveProfile(final User user) {
        // Copies the current view contents into the given user, then sends it only if the name is
        // non-empty. With an empty name nothing is sent and no message is shown, so in edit mode
        // the screen just stays editable.
        saveInfoTo(user);
        if (checkName(user))
            compositeSubscription.add(repository.setProfile(user)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showLoading)
                    .subscribe(empty -> loadProfile(),
                            throwable -> {
                                hideLoading();
                                handleError(throwable);
                                // A switch toggle is saved at once, so on failure the switches are
                                // reset from the unchanged user, without triggering another save,
                                // which undoes the toggle that caused the request.
                                initPrivateSettings();
                            }));
    }

    private boolean checkName(User user) {
        return StringUtils.isNonEmpty(user.getName());
    }

    private void initProfile() {
        // Rebinds every part of the screen from user; it runs on create, after each load, and when
        // back cancels an edit.
        initAvatar();
        initInfo();
        initAdditionalFields();
        initSocials();
        initPrivateSettings();

        updateButtonChangePass();
    }

    private void initPrivateSettings() {
        // Cleared while the switches are set from code, because setChecked fires onCheckedChanged
        // whenever the state changes and each call would otherwise send a save.
        handleSwitchChanged = false;

        privatePhone.setChecked(user.isShowPhone());
        privateEmail.setChecked(user.isShowEmail());
        privateSkype.setChecked(user.isShowSkype());

        // Social switches are shown only for enabled networks; see handleSocialSwitch.
        handleSocialSwitch(googleSocialNetwork, privateGoogle, user.isShowGoogle());
        handleSocialSwitch(facebookSocialNetwork, privateFacebook, user.isShowFacebook());
        handleSocialSwitch(twitterSocialNetwork, privateTwitter, user.isShowTwitter());
        handleSocialSwitch(vkSocialNetwork, privateVk, user.isShowVk());

        privateChat.setChecked(user.isShowChat());

        handleSwitchChanged = true;
    }

    private void initInfo() {
        emailHeaderView.setText(user.getEmail());

        nameView.setText(user.getName());
        jobTitleView.setText(user.getJobTitle());
        companyView.setText(user.getCompany());
        aboutView.setText(user.getDesc());

        phoneView.setText(user.getPhone());
        skypeView.setText(user.getSkype());

    }

    private void initAdditionalFields() {
        // For each field, looks up an existing view by id. A new id gets a view from
        // AdditionalFieldFactory, which may return null; in that case the field gets no view, and
        // later loops skip it through indexOfKey. A known id rebinds its existing view, so
        // repeated loads don't add duplicate views.
        for (AdditionalField field : user.getAdditionalFields()) {
            BaseProfileField fieldView = fieldViews.get(field.getId());
            if (fieldView == null) {
                fieldView = AdditionalFieldFactory.createViewForField(this, field);
                if (fieldView != null) {
                    fieldsLayout.addView(fieldView);
                    fieldViews.put(field.getId(), fieldView);
                }
            } else {
                fieldView.bindField(field);
            }

            if (fieldView instanceof ProfileBoolField) {
                ((ProfileBoolField) fieldView).setOnCheckedChangeListener((compoundButton, b) -> {});
            }
        }
    }

    private void initSocials() {
        // Values must be set before the images and click listeners, because the dialog each
        // listener opens depends on whether its network is empty.
        googleSocialNetwork.setValue(user.getSocGoogle());
        facebookSocialNetwork.setValue(user.getSocFacebook());
        twitterSocialNetwork.setValue(user.getSocTwitter());
        vkSocialNetwork.setValue(user.getSocVkontakte());

        googleSocialNetwork.setImageForView(socGoogleView);
        facebookSocialNetwork.setImageForView(socFacebookView);
        twitterSocialNetwork.setImageForView(socTwitterView);
        vkSocialNetwork.setImageForView(socVkView);

        socGoogleView.setOnClickListener(getSocialClickListener(googleSocialNetwork));
        socTwitterView.setOnClickListener(getSocialClickListener(twitterSocialNetwork));
        socFacebookView.setOnClickListener(getSocialClickListener(facebookSocialNetwork));
        socVkView.setOnClickListener(getSocialClickListener(vkSocialNetwork));
    }

    @NonNull
    private View.OnClickListener getSocialClickListener(SocialNetwork socialNetwork) {
        // The title and the message are both chosen by isEmpty: an empty network offers to link, a
        // filled one offers to unlink. The message includes the network's display name.
        return view -> {
            @StringRes int titleId;
            if (socialNetwork.isEmpty())
                titleId = R.string.profile_social_dialog_add_title;
            else
                titleId = R.string.profile_social_dialog_remove_title;

            String content = getString(socialNetwork.isEmpty() ?
                            R.string.profile_social_dialog_add : R.string.profile_social_dialog_remove,
                    socialNetwork.getDisplayName(this));

            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(titleId)
                    .content(content)
                    .positiveText(R.string.dialog_yes)
                    .negativeText(R.string.dialog_no)
                    .onPositive((dialog1, which) -> {
                        // Linking needs READ_PHONE_STATE, so it goes through the dispatcher, which
                        // calls connectSocial once the permission is granted; unlinking needs no
                        // permission.
                        if (socialNetwork.isEmpty())
                            ProfileActivityPermissionsDispatcher.connectSocialWithCheck(this, socialNetwork);
                        else
                            disconnectSocial(socialNetwork);
                    })
                    .build();
            dialog.show();
        };
    }

    private void disconnectSocial(SocialNetwork socialNetwork) {
        // Works on a copy so that user keeps the server state if the save fails. saveProfile also
        // copies the view contents into it, so pending text edits are sent along.
        final User sendingUser = User.getCopy(user);
        sendingUser.removeSocialNetwork(socialNetwork);
        saveProfile(sendingUser);
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void connectSocial(SocialNetwork socialNetwork) {
        // Remembered so that the result handler for request code 2 knows which network the
        // returned identity belongs to.
        requestSocialNetwork = socialNetwork;
        Intent intent = new Intent(getApplicationContext(), UloginAuthActivity.class);
        // Asks the login screen for this single provider and for the email field; the result
        // handler rejects an account that returns no email.
        String[] providers = { socialNetwork.getULoginName(this) };
        String[] fields = { "email" };
        intent.putExtra(UloginAuthActivity.PROVIDERS, new ArrayList<>(asList(providers)));
        intent.putExtra(UloginAuthActivity.FIELDS,  new ArrayList<>(asList(fields)));
        intent.putExtra(UloginAuthActivity.CLEAN_COOKIES, true);
        intent.putExtra(UloginAuthActivity.APPLICATION_ID, getString(R.string.ulogin_app_id));
        intent.putExtra(UloginAuthActivity.SECRET_KEY, getString(R.string.ulogin_key));
        // The result arrives in onActivityResult under request code 2.
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.profile_header_avatar)
    public void onAvatarClick() {
        // Item positions map to actions: 0 takes a photo, 1 picks an image, and 2 removes the
        // avatar, acted on only when hasAvatar is true. The first two go through the dispatcher so
        // their permissions are requested first.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.profile_avatar_edit)
                .items(hasAvatar ? R.array.profile_avatar_exist : R.array.profile_avatar_new)
                .itemsCallback((dialog1, itemView, which, text) -> {
                    switch (which) {
                        case 0:
                            ProfileActivityPermissionsDispatcher.captureImageWithCheck(this);
                            break;
                        case 1:
                            ProfileActivityPermissionsDispatcher.selectAvatarWithCheck(this);
                            break;
                        case 2:
                            if (hasAvatar)
                                removeAvatar();
                            break;
                    }
                })
                .build();
        dialog.show();
    }

    private void initAvatar() {
        // The generated placeholder is shown while the image loads.
        Drawable placeholder = AvatarGenerator.getInstance().getProfileAvatar(user);
        Glide.with(this)
                .load(user.getAvatar())
                .placeholder(placeholder)
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(this))
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Both callbacks return false so Glide still updates the view itself; they
                    // only record whether a real avatar is showing.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        hasAvatar = false;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        hasAvatar = true;
                        return false;
                    }
                })
                .crossFade()
                .into(avatarView);
    }


    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public void captureImage() {
        // If no camera app resolves the intent, the method does nothing and shows no message.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            imageUri = getImageUri();

            // Дадим всем приложениям камеры права на чтение и запись файла
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // Every app that can handle the capture intent gets read and write rights on the URI,
            // since the user's choice of app is not known in advance.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // The camera writes its full-size photo to this URI; the handler for request code 11
            // then finds the file through mCurrentPhotoPath.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(takePictureIntent, 11);
        }
    }

    /**
     * Returns null when the temporary file could not be created.
     */
    private Uri getImageUri() {
        File photoFile = getImageFile();
        if (photoFile != null) {
            // FileProvider turns the file into a content URI under the given authority, which must
            // match a provider declared for the app.
            return FileProvider.getUriForFile(this, "pro.zensatro.interforum.provider", photoFile);
        }
        return null;
    }

    @Nullable
    private File getImageFile() {
        File photoFile = null;
        try {
            // An IOException from creating the file is swallowed, so callers see only null.
            photoFile = createTemporaryFile();
        } catch (IOException ignore) { }
        return photoFile;
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void selectAvatar() {
        try {
            // If no app handles the intent, the exception is swallowed and nothing happens;
            // otherwise the result comes back under request code 12.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 12);
        } catch (ActivityNotFoundException ignore) { }

    }

    /**
     * Sending a null path to changeAvatar is how the avatar is removed.
     */
    private void removeAvatar() {
        updateAvatar(null);
    }

    private void updateAvatar(String imageUri) {
        // On success, save() sends the profile and reloads it, which reruns initAvatar with the
        // new avatar. On failure, only the loader is hidden and the error is shown.
        compositeSubscription.add(repository.changeAvatar(imageUri)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .subscribe(result -> save(),
                                throwable -> {
                                    hideLoading();
                                    handleError(throwable);
                                })
        );
    }

    private File createTemporaryFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names follow the form JPEG_yyyyMMdd_HHmmss_, then digits added by createTempFile, then
        // .jpg, so captures within the same second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Photos go to a Camera folder under the shared Pictures directory, which is created if it
        // is missing. If the folder still doesn't exist, createTempFile throws an IOException,
        // which getImageFile turns into null.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Camera");
        if (!storageDir.exists())
            storageDir.mkdirs();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // This is set on every call, so the copy made for request code 12 also overwrites the
        // camera path.
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved only when a camera URI exists.
        if (imageUri != null) {
            outState.putString(STATE_IMAGE_URI, imageUri.toString());
            outState.putString(STATE_PHOTO_PATH, mCurrentPhotoPath);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the values only when onSaveInstanceState stored them, so a fresh start leaves
        // both null.
        if (savedInstanceState.containsKey(STATE_IMAGE_URI)) {
            imageUri = Uri.parse(savedInstanceState.getString(STATE_IMAGE_URI));
            mCurrentPhotoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        }
    }

    /**
     * Disabling, rather than making the field read-only, keeps the text visible but blocks focus
     * and input.
     */
    private void setEditable(EditText editText) {
        editText.setEnabled(true);
    }

    private void setNotEditable(EditText editText) {
        editText.setEnabled(false);
    }

    /**
     * Does not set isEditable; onEditClick sets it before calling this.
     */
    private void setEditableMode() {
        editButton.setImageResource(R.drawable.ic_profile_ok);

        setEditable(nameView);

        setEditable(jobTitleView);
        setEditable(companyView);
        setEditable(phoneView);
        setEditable(skypeView);
        setEditable(aboutView);

        // Only fields that got a view are switched; setViewMode and saveInfoTo make the same
        // check.
        for (AdditionalField field : user.getAdditionalFields()) {
            if (fieldViews.indexOfKey(field.getId()) >= 0) {
                fieldViews.get(field.getId()).setEditable();
            }
        }
    }

    private void setViewMode() {
        isEditable = false;
        editButton.setImageResource(R.drawable.ic_profile_edit);

        setNotEditable(nameView);

        setNotEditable(jobTitleView);
        setNotEditable(companyView);
        setNotEditable(phoneView);
        setNotEditable(skypeView);
        setNotEditable(aboutView);

        for (AdditionalField field : user.getAdditionalFields()) {
            if (fieldViews.indexOfKey(field.getId()) >= 0) {
                fieldViews.get(field.getId()).setNotEditable();
            }
        }

        // Requests focus for the info layout so that no disabled text field keeps it.
        infoLayout.requestFocus();
    }

    @OnClick(R.id.profile_edit_fab)
    public void onEditClick() {
        // In edit mode the button saves. View mode returns only after the save and reload succeed,
        // so a failed save or an empty name keeps editing open.
        if (isEditable) {
            save();
        } else {
            isEditable = true;
            setEditableMode();
        }
    }

    @OnClick(R.id.profile_change_pass)
    public void onChangePassClick() {
        // A user without a password only sets a new one, and changePass gets null as the old
        // password.
        if (user.hasPass()) {
            new ChangePassDialogBuilder(this, (String oldPass, String newPass) -> changePass(oldPass, newPass)).show();
        } else {
            new NewPassDialogBuilder(this, (String newPass) -> changePass(null, newPass)).show();
        }
    }

    final void changePass(String oldPass, String newPass) {
        // On success the user is marked locally as having a password, without a reload, and the
        // button label changes from create to change.
        compositeSubscription.add(repository.changePass(oldPass, newPass)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .doOnEach(notification -> hideLoading())
                        .subscribe(s -> {
                                    showToast(R.string.dialog_password_changed);
                                    user.setHasPass(true);
                                    updateButtonChangePass();
                                },
                                throwable -> handleError(throwable))
        );
    }

    public void updateButtonChangePass() {
        changePassButton.setText(user.hasPass() ?
                R.string.profile_change_password : R.string.profile_create_password);
    }

    private void saveInfoTo(User user) {
        // Text is trimmed, so a name made only of spaces becomes empty and checkName blocks the
        // save.
        user.setName(nameView.getText().toString().trim());

        user.setJobTitle(jobTitleView.getText().toString().trim());
        user.setCompany(companyView.getText().toString().trim());
        user.setPhone(phoneView.getText().toString().trim());
        user.setSkype(skypeView.getText().toString().trim());
        user.setDesc(aboutView.getText().toString().trim());

        // Switch states are read back too, so a switch save also sends the text fields as shown,
        // and a text save also sends the switches.
        user.setShowEmail(privateEmail.isChecked());
        user.setShowPhone(privatePhone.isChecked());
        user.setShowSkype(privateSkype.isChecked());
        user.setShowChat(privateChat.isChecked());

        user.setShowFacebook(privateFacebook.isChecked());
        user.setShowGoogle(privateGoogle.isChecked());
        user.setShowTwitter(privateTwitter.isChecked());
        user.setShowVk(privateVk.isChecked());

        // Fields without a view keep their previous values.
        for (AdditionalField field : user.getAdditionalFields()) {
            if (fieldViews.indexOfKey(field.getId()) >= 0) {
                BaseProfileField fieldView = fieldViews.get(field.getId());
                field.setValue(fieldView.getValue());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back discards the edits by rebinding every view from user, the last server
        // state, instead of leaving the screen.
        if (isEditable) {
            initProfile();
            setViewMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on so the dispatcher can run the method that was waiting for them.
        ProfileActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case 2: {
                // Request code 2 is the login result from connectSocial. Its user data map carries
                // either an error entry or the account's email and identity.
                HashMap userdata = (HashMap) data.getSerializableExtra(UloginAuthActivity.USERDATA);
                switch (resultCode) {
                    case RESULT_CANCELED: {
                        // The literal error "canceled" marks a user cancel and gets a fixed
                        // message; any other error text is shown as is.
                        String error = userdata.get("error").toString();
                        boolean isCancelled = error.equals("canceled");

                        if (isCancelled)
                            showToast(R.string.common_ulogin_cancelled);
                        else
                            showToast(error);
                        break;
                    }
                    case RESULT_OK: {
                        String email = (String) userdata.get("email");
                        // The identity becomes the value stored for the network chosen in
                        // connectSocial. Linking then goes through the same save-and-reload path
                        // as an edit.
                        String value = userdata.get("identity").toString();
                        if (StringUtils.isEmpty(email)) {
                            showToast(R.string.profile_social_email_not_exist);
                        } else {
                            final User sendingUser = User.getCopy(user);
                            sendingUser.setSocialNetwork(requestSocialNetwork, value);
                            saveProfile(sendingUser);
                        }
                        break;
                    }
                }
                break;
            }

            case 11:
                // Request code 11 is the camera result. The photo is already in the file whose
                // path was kept, possibly across a recreation of the activity.
                if (resultCode == RESULT_OK) {
                    if (mCurrentPhotoPath == null) {
                        showToast("Ошибка при загрузке изображения. Пожалуйста, повторите.");
                        break;
                    }
                    Intent intent = new Intent(this, ImageCropActivity.class);

                    // Parsing the "file:" path gives a file URI, which the crop screen receives as
                    // its data; the crop result arrives under request code 13.
                    Uri imageUri = Uri.parse(mCurrentPhotoPath);
                    intent.setData(imageUri);
                    startActivityForResult(intent, 13);

                    // Registers the new photo with the media scanner so it appears in galleries;
                    // the completion callback does nothing.
                    MediaScannerConnection.scanFile(
                            this,
                            new String[]{
                                    imageUri.getPath()
                            },
                            null,
                            (path, uri) -> { });
                }
                break;

            case 12:
                // Request code 12 is the picker result. The picked image is decoded and re-encoded
                // as JPEG at quality 90 into a new temporary file, so the crop screen receives a
                // local file URI here as well.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri sourceUri = data.getData();
                    try {
                        File imageFile = getImageFile();
                        if (imageFile != null) {
                            FileOutputStream out = new FileOutputStream(imageFile);
                            try {
                                Bitmap srcBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), sourceUri);
                                srcBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

                                // The bitmap is needed only for the copy, so its memory is
                                // released right after compressing.
                                if (!srcBitmap.isRecycled()) {
                                    srcBitmap.recycle();
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            out.close();
                            Intent intent = new Intent(this, ImageCropActivity.class);
                            intent.setData(Uri.fromFile(imageFile));
                            startActivityForResult(intent, 13);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 13:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        showToast("intent is null");
                    } else {
                        // The crop screen returns the output URI in its extras under
                        // MediaStore.EXTRA_OUTPUT, and that URI's path is what updateAvatar
                        // uploads.
                        Uri uri = (Uri) data.getExtras().get(MediaStore.EXTRA_OUTPUT);
                        if (uri == null) {
                            showToast("uri is null");
                        } else {
                            updateAvatar(uri.getPath());
                        }
                    }
                }
                break;
        }
    }

    private void saveWithCheckHandled() {
        // Called for every switch change; the flag suppresses saves while the switches are being
        // set from code.
        if (handleSwitchChanged) save();
    }

    private void save() {
        // Sends a copy, so a failed save leaves user unchanged for restoring the views.
        User sendingUser = User.getCopy(user);
        saveProfile(sendingUser);
    }

    private void handleSocialSwitch(@NonNull SocialNetwork socialNetwork, SwitchCompat socialView, boolean value) {
        // A network that is not enabled hides its privacy switch and leaves its checked state
        // untouched.
        if (socialNetwork.isEnabled()) {
            socialView.setChecked(value);
            socialView.setVisibility(View.VISIBLE);
        } else {
            socialView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any single switch change saves the whole profile, including the current text field
        // contents.
        saveWithCheckHandled();
    }

    @Override
    public int getShowCaseId() {
        // Identifies this screen's showcase; getShowCaseLayout below supplies the layout shown for
        // it.
        return R.id.id_showcase_profile;
    }

    @Override
    public ShowCaseLayout getShowCaseLayout(Context context) {
        return new ShowcaseProfile(context);
    }

    @Override
    public int getSimpleName() {
        // Screen name for tracking, given as a string resource id.
        return R.string.track_profile;
    }

    public static void startActivity(Context context) {
        // Needs no extras, since the screen loads the current user itself.
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

}
