/*
 * Drives the profile screen end to end against the backend. The tests cover opening it from the
 * drawer and saving edited fields, and uploading and removing a cropped avatar. They also cover
 * setting and then changing a password for a social user, linking and unlinking a social network,
 * and refusals that must leave data unchanged. Each step clicks through the real views and idles
 * the main looper. Before reading state, it waits until the screen's last content child, a
 * progress bar, is hidden again. Stored data is checked by loading the profile afresh through the
 * user repository, not by reading it from the screen.
 */
package pro.zensatro.zensatro.screens.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.managers.AuthHelper;
import pro.zensatro.zensatro.models.content.users.User;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.support.widgets.fields.BaseProfileField;
import pro.zensatro.zensatro.support.widgets.fields.ProfileNumberField;
import ru.ulogin.sdk.UloginAuthActivity;

public class ProfileActivityTest extends AppTest {

    @Test
    public void theProfileOpensFromTheDrawerAndSavesItsEdits() {
        signIn("anna@example.com", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = main.findViewById(R.id.drawer_recycler_view);
        // The drawer header opens the user's items. The profile row exists only after that click,
        // so it is waited for.
        waitUntil(() -> row(drawer, R.id.id_drawer_header) != null);
        click(row(drawer, R.id.id_drawer_header));
        waitUntil(() -> row(drawer, R.id.id_drawer_item_profile) != null);
        click(row(drawer, R.id.id_drawer_item_profile));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> idle(profile));

        assertEquals("anna@example.com", text(profile, R.id.profile_header_email));
        assertEquals(Arrays.asList("Anna Smirnova", "Product manager", "Northwind"), Arrays.asList(
                text(profile, R.id.profile_name), text(profile, R.id.profile_position), text(profile, R.id.profile_company)));
        ViewGroup fields = profile.findViewById(R.id.profile_fields_layout);
        // The number field sits at index 1. Its input is set to 15 below by that index.
        assertTrue(fields.getChildAt(1) instanceof ProfileNumberField);
        // The event's fields: text, number, date and yes/no.
        assertEquals(Arrays.asList("Anna S.", "7", "", "1"), values(fields));

        // The edit button toggles the mode: the first click enables the fields, the second saves
        // them.
        click(profile.findViewById(R.id.profile_edit_fab));
        type(profile, R.id.profile_company, "Tailspin");
        ((EditText) fields.getChildAt(1).findViewById(R.id.profile_field_input)).setText("15");
        click(fields.getChildAt(2).findViewById(R.id.profile_field_input));
        // The date field opens its picker under the tag TAG in the platform fragment manager, not
        // the support one.
        DatePickerDialog picker = (DatePickerDialog) profile.getFragmentManager().findFragmentByTag("TAG");
        // Selecting a day only changes the picker. The OK button is what hands the date back to
        // the field, which then shows 05.03.2027.
        picker.onDayOfMonthSelected(2027, Calendar.MARCH, 5);
        click(picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
        // Clicking the right-hand switch takes the yes/no field from 1 to 0.
        click(fields.getChildAt(3).findViewById(R.id.switch_right));
        click(profile.findViewById(R.id.profile_edit_fab));
        waitUntil(() -> idle(profile));

        // Saved, the screen shows the server's profile again.
        assertEquals("Tailspin", server().getCompany());
        assertEquals(Arrays.asList("Anna S.", "15", "05.03.2027", "0"), values(fields));
        // The name input is disabled again, so the save also ended edit mode.
        assertFalse(profile.findViewById(R.id.profile_name).isEnabled());

        // A show_* switch saves at once.
        click(profile.findViewById(R.id.profile_private_phone));
        waitUntil(() -> idle(profile));
        assertEquals(0, server().getShowPhone());
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedUploadedAndRemoved() throws IOException {
        signIn("boris@example.com", "secret2");
        ProfileActivity profile = open();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        // A solid-colour 300 by 200 JPEG written to the cache dir serves as the gallery pick.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Read permission is granted up front, so the gallery choice goes straight to the picker
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        click(profile.findViewById(R.id.profile_header_avatar));
        // Item 1 of the avatar menu is the gallery choice, as the GET_CONTENT action checked next
        // confirms.
        chooseItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Returning the file's uri as the picked content makes the screen start the crop activity
        // for result.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult cropping = shadowOf(profile).getNextStartedActivityForResult();
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropping.intent).setup().get();
        // The picture is rotated before done. The result intent's output extra then names the file
        // the crop wrote.
        click(crop.findViewById(R.id.crop_rotate_left));
        click(crop.findViewById(R.id.crop_done));
        Intent cropped = shadowOf(crop).getResultIntent();
        shadowOf(profile).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), cropped);
        waitUntil(() -> idle(profile));

        // The server serves the cropped picture at the avatar's address.
        byte[] sent = Files.readAllBytes(new File(((Uri) cropped.getParcelableExtra("output")).getPath()).toPath());
        try (InputStream served = new URL(server().getAvatar()).openStream()) {
            assertArrayEquals(sent, served.readAllBytes());
        }

        // Once the picture shows, the menu offers to remove it.
        waitUntil(() -> avatarMenuSize(profile) == 3);
        click(profile.findViewById(R.id.profile_header_avatar));
        // Item 2 of the three is the remove choice. Afterwards the stored avatar is an empty
        // string.
        chooseItem(2);
        waitUntil(() -> idle(profile));
        assertEquals("", server().getAvatar());
    }

    @Test
    public void aPasswordIsSetAndThenChanged() {
        // A user who came through a social network has no password.
        User social = new User();
        social.setEmail("ivan.petrov@example.com");
        // Social sign-in takes two steps. It first fetches a secret for the email, then
        // authenticates with the key AuthHelper builds from the email and that secret. Blocking on
        // both makes the session exist before the screen opens.
        String secret = RepositoryProvider.provideUserRepository().socialGetSecret(social.getEmail()).toBlocking().first().getSecret();
        RepositoryProvider.provideUserRepository().socialAuth(social, AuthHelper.getSecretKey(social.getEmail(), secret)).toBlocking().first();
        ProfileActivity profile = open();
        TextView button = profile.findViewById(R.id.profile_change_pass);
        // With no password, the button offers to create one. After one is set, it offers to change
        // it.
        assertEquals(profile.getString(R.string.profile_create_password), button.getText().toString());

        click(button);
        passwordDialog(null, "first1");
        waitUntil(() -> idle(profile));
        assertEquals(profile.getString(R.string.dialog_password_changed), ShadowToast.getTextOfLatestToast());
        assertEquals(profile.getString(R.string.profile_change_password), button.getText().toString());

        click(button);
        passwordDialog("first1", "second2");
        waitUntil(() -> idle(profile));
        signIn("ivan.petrov@example.com", "second2");
    }

    @Test
    public void aSocialNetworkIsLinkedAndUnlinked() {
        signIn("anna@example.com", "secret1");
        ProfileActivity profile = open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ImageView vk = profile.findViewById(R.id.user_soc_vk);

        click(vk);
        // Confirming the dialog starts the social login activity for result.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        Activity uLogin = Robolectric.buildActivity(UloginAuthActivity.class, request.intent).setup().get();
        // That activity's result code and intent are handed straight back to the profile.
        shadowOf(profile).receiveResult(request.intent, shadowOf(uLogin).getResultCode(), shadowOf(uLogin).getResultIntent());
        waitUntil(() -> idle(profile));
        assertEquals("https://vkontakte.example/id1000001", server().getSocVkontakte());
        // Once the network is linked, the icon switches to its active drawable.
        assertEquals(R.drawable.ic_profile_soc_vk_active, shadowOf(vk.getDrawable()).getCreatedFromResId());

        click(vk);
        // Clicking a linked icon asks to unlink. Confirming clears the stored address to an empty
        // string.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        waitUntil(() -> idle(profile));
        assertEquals("", server().getSocVkontakte());
    }

    @Test
    public void droppedAndRefusedChangesAreNotKept() {
        signIn("dmitry@example.com", "secret4");
        ProfileActivity profile = open();
        click(profile.findViewById(R.id.profile_edit_fab));
        type(profile, R.id.profile_name, "Someone else");
        // Back in edit mode drops the edits and leaves edit mode instead of closing the screen.
        profile.onBackPressed();
        assertEquals("Dmitry Orlov", text(profile, R.id.profile_name));
        assertFalse(profile.findViewById(R.id.profile_name).isEnabled() || profile.isFinishing());

        // An empty name is not sent: the screen stays in edit mode.
        click(profile.findViewById(R.id.profile_edit_fab));
        type(profile, R.id.profile_name, "  ");
        click(profile.findViewById(R.id.profile_edit_fab));
        // The screen is idle yet the name is still enabled: nothing was sent and edit mode holds.
        assertTrue(idle(profile) && profile.findViewById(R.id.profile_name).isEnabled());
        assertEquals("Dmitry Orlov", server().getName());
        // Leaves edit mode, dropping the blank name.
        profile.onBackPressed();

        click(profile.findViewById(R.id.profile_change_pass));
        // A wrong current password is refused. The refusal shows as a dialog with plain content
        // text.
        passwordDialog("secret9", "fresh4");
        assertEquals("The current password is wrong", refusal());

        // The server no longer knows the session: the toggled switch is refused and set back.
        backend.reset();
        CompoundButton phone = profile.findViewById(R.id.profile_private_phone);
        click(phone);
        assertEquals("Sign in first", refusal());
        // The click unchecks the switch. After the refusal it is checked again, as it was before
        // the click.
        assertTrue(phone.isChecked());
    }

    private ProfileActivity open() {
        // Built with no intent, then waited on until its first load has answered.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitUntil(() -> idle(profile));
        return profile;
    }

    /** The screen's loading indicator is hidden again: its requests have all answered. */
    private static boolean idle(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        // This works only while the progress bar is the last child of the content view. The result
        // is false while the bar shows, or if another view is last.
        return last instanceof ProgressBar && last.getVisibility() == View.GONE;
    }

    private static User server() {
        // Each call fetches the profile anew, blocking for the first emission, so it shows what
        // the server stored and not the screen's copy.
        return RepositoryProvider.provideUserRepository().loadProfile().toBlocking().first();
    }

    /** Fills the password dialog on top (oldPass null: the dialog has no such field) and confirms it. */
    private static void passwordDialog(String oldPass, String newPass) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (oldPass != null) {
            ((EditText) dialog.getCustomView().findViewById(R.id.input_old_pass)).setText(oldPass);
        }
        ((EditText) dialog.getCustomView().findViewById(R.id.input_new_pass)).setText(newPass);
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    private static String refusal() {
        // A refusal dialog is told apart from the password dialog by having no custom view.
        // Waiting for it also waits for the request to answer.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView() == null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog is dismissed before its text is returned, so it does not stay on top for
        // later steps.
        dialog.dismiss();
        return dialog.getContentView().getText().toString();
    }

    private static int avatarMenuSize(ProfileActivity profile) {
        // Opens the avatar menu only to count its items, then dismisses it at once, so polling
        // leaves no dialog open.
        click(profile.findViewById(R.id.profile_header_avatar));
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        menu.dismiss();
        return menu.getItems().size();
    }

    private static void chooseItem(int position) {
        RecyclerView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // The dialog's list is measured and laid out by hand so that its view holders exist. An
        // unlaid list has none, and the lookup below would give null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static List<String> values(ViewGroup fields) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < fields.getChildCount(); i++) {
            // Every child of the fields layout must be a BaseProfileField. getValue gives the
            // field's text form, such as 1 or 0 for yes/no.
            values.add(((BaseProfileField) fields.getChildAt(i)).getValue());
        }
        return values;
    }

    private static View row(RecyclerView drawer, int id) {
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            // Matches on the adapter's item id and skips positions with no laid-out holder, so the
            // result is null until the row shows.
            if (drawer.getAdapter().getItemId(i) == id && drawer.findViewHolderForAdapterPosition(i) != null) {
                return drawer.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // Running the main looper after each click lets posted work, such as dialogs and fragment
        // changes, finish before the next line.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
