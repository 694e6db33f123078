/*
 * Wraps outgoing actions (dial, email, website, Skype) in confirmation dialogs, opens a
 * full-screen photo view, and builds a batch of contact-insert operations from a Person. Each wrap
 * method shows a Yes/No dialog whose positive button calls the matching open method, and that
 * method builds an Intent and starts an activity on the same Context. getAddContactsObservable is
 * separate: it returns an Observable that, once subscribed, emits one list of
 * ContentProviderOperation rows, all linked to a single new raw contact.
 */
package pro.zensatro.zensatro.support.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.users.Person;
import pro.zensatro.zensatro.screens.common.PhotoViewActivity;

import rx.Observable;

public class IntentHelper {

    /**
     * The dialog text includes the phone number, so the user sees what will be dialled before
     * openDialIntent runs.
     */
    public static void wrapDialIntent(Context context, final String phone) {
        new MaterialDialog.Builder(context)
                .title(R.string.dialog_warning)
                .content(context.getString(R.string.dialog_action_call, phone))
                .negativeText(R.string.dialog_no)
                .positiveText(R.string.dialog_yes)
                .onPositive((dialog, which) -> openDialIntent(context, phone))
                .build()
                .show();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call, so
     * the user still has to confirm it there.
     */
    public static void openDialIntent(Context context, final String phone) {
        Uri number = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, number);
        context.startActivity(intent);
    }

    public static void wrapEmailIntent(Context context, final String email) {
        new MaterialDialog.Builder(context)
                .title(R.string.dialog_warning)
                .content(R.string.dialog_action_email)
                .negativeText(R.string.dialog_no)
                .positiveText(R.string.dialog_yes)
                .onPositive((dialog, which) -> openEmailIntent(context, email))
                .build()
                .show();
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the choice to apps that handle mail, and the chooser
     * is given a null title.
     */
    public static void openEmailIntent(Context context, final String email) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", email, null));

        context.startActivity(Intent.createChooser(emailIntent, null));
    }

    public static void wrapSiteIntent(Context context, final String url) {
        new MaterialDialog.Builder(context)
                .title(R.string.dialog_warning)
                .content(R.string.dialog_action_site)
                .negativeText(R.string.dialog_no)
                .positiveText(R.string.dialog_yes)
                .onPositive((dialog, which) -> openSiteIntent(context, url))
                .build()
                .show();
    }

    /**
     * The url goes through UriUtils.addHttpScheme before parsing, and the resulting URI is opened
     * with ACTION_VIEW.
     */
    public static void openSiteIntent(Context context, final String url) {
        String siteUrl = UriUtils.addHttpScheme(url);

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl));
        context.startActivity(browserIntent);
    }

    public static void wrapSkypeIntent(Context context, final String skype) {
        // The app check runs before any dialog, so when the package is missing the user gets an
        // error dialog with only an OK button and no intent is ever built.
        if (isAppInstalled(context, "com.skype.raider")) {
            new MaterialDialog.Builder(context)
                    .title(R.string.dialog_warning)
                    .content(R.string.dialog_action_skype)
                    .negativeText(R.string.dialog_no)
                    .positiveText(R.string.dialog_yes)
                    .onPositive((dialog, which) -> openSkypeIntent(context, skype))
                    .build()
                    .show();
        } else {
            new MaterialDialog.Builder(context)
                    .title(R.string.dialog_error)
                    .content(R.string.user_skype_no_app)
                    .positiveText(R.string.dialog_ok)
                    .build()
                    .show();
        }
    }

    /**
     * An ActivityNotFoundException is caught and only printed, so if nothing handles the skype:
     * URI the tap has no visible effect.
     */
    public static void openSkypeIntent(Context context, final String skype) {
        try {
            Intent skypeIntent = new Intent(Intent.ACTION_VIEW);
            skypeIntent.setData(Uri.parse("skype:" + skype));
            context.startActivity(skypeIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, so the
     * exception itself is the "not installed" answer; flag 0 asks for no extra metadata.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        boolean installed;

        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    public static void wrapPhotoViewIntent(Context context, final String url) {
        // Because isNonEmpty trims, a null, empty or whitespace-only url does nothing instead of
        // opening an empty viewer.
        if (StringUtils.isNonEmpty(url)) {
            PhotoViewActivity.startActivity(context, url);
        }
    }

    /**
     * The work runs only when the Observable is subscribed, on the subscribing thread, and the
     * avatar download blocks that thread.
     */
    public static Observable<ArrayList<ContentProviderOperation>> getAddContactsObservable(final Context context,
                                                                                     final Person person) {
        return Observable.create(subscriber -> {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            // The list is still empty here, so rawContactID is 0, the index of the raw-contact
            // insert added next. Each later row uses withValueBackReference on index 0 to receive
            // the id that insert produces when the batch is applied.
            int rawContactID = ops.size();

            try {
                // Null account type and name create a contact that is not tied to any sync
                // account.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                        .build());
            } catch (Exception ignore) {
            }

            // Each field has its own try block, so an exception while building one row drops only
            // that row and the other rows are still emitted.
            try {
                String name = person.getName();

                if (StringUtils.isNonEmpty(name)) {
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactID)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                            .build());
                }
            } catch (Exception ignore) {
            }

            try {
                String phone = person.getPhone();

                if (StringUtils.isNonEmpty(phone)) {
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactID)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                            .build());
                }
            } catch (Exception ignore) {
            }

            try {
                String email = person.getEmail();

                if (StringUtils.isNonEmpty(email)) {
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, rawContactID)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Email.DATA, email)
                            .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME)
                            .build());
                }
            } catch (Exception ignore) {
            }

            // The organization row is started before the fields are known and is added only when
            // company or jobTitle is non-blank. For example, a person with only a job title gives
            // a work organization row with TITLE set and no DATA.
            try {
                ContentProviderOperation.Builder builder =
                        ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK);

                String company = person.getCompany();

                if (StringUtils.isNonEmpty(company)) {
                    builder = builder.withValue(ContactsContract.CommonDataKinds.Organization.DATA, company);
                }

                String jobTitle = person.getJobTitle();

                if (StringUtils.isNonEmpty(jobTitle)) {
                    builder = builder.withValue(ContactsContract.CommonDataKinds.Organization.TITLE, jobTitle);
                }

                if (!StringUtils.isEmpty(company) || !StringUtils.isEmpty(jobTitle)) {
                    ops.add(builder.build());
                }
            } catch (Exception ignore) {
            }

            String avatar = person.getAvatar();

            // Glide's get() blocks until the image is loaded. The bitmap is encoded as PNG and
            // stored as the contact photo, and IS_SUPER_PRIMARY set to 1 makes it the primary
            // photo. A load failure is printed and only the photo row is skipped.
            if (StringUtils.isNonEmpty(avatar)) {
                try {
                    Bitmap bmp = Glide.with(context)
                            .load(avatar)
                            .asBitmap()
                            .into(-1, -1)
                            .get();

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    if (bmp != null) {
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);

                        ops.add(ContentProviderOperation
                                .newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactID)
                                .withValue(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
                                .withValue(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, stream.toByteArray())
                                .build());

                        try {
                            stream.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }

            // The list is emitted once, with only the rows that were built, even if some fields
            // were blank or failed.
            subscriber.onNext(ops);
        });

    }

}
