/*
 * Robolectric tests of the speaker page. openSpeaker chooses event 101 and blocks until the
 * program loads, so the speaker exists in the repository. It then starts the page through
 * SpeakerActivity.startActivity, builds it from the intent that call recorded, and waits for the
 * name to fill in. One test reads the header fields and the speech list and follows the photo and
 * a speech to the activities they open. The other walks the add-to-contacts path through a dialog
 * and a permission grant, then inspects the operations sent to the contacts provider.
 */
package pro.zensatro.zensatro.screens.speakers.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.common.PhotoViewActivity;
import pro.zensatro.zensatro.screens.program.SpeechActivity;

public class SpeakerActivityTest extends AppTest {

    @Test
    public void thePageShowsTheSpeakerAndOpensThePhotoAndTheSpeeches() {
        SpeakerActivity page = openSpeaker(1);
        RecyclerView speeches = page.findViewById(R.id.recycler_view_speeches);
        // Waits on attached children and not on the adapter count, because texts(speeches, ...)
        // reads children and all four must be laid out.
        waitUntil(() -> speeches.getChildCount() == 4);
        assertEquals(Arrays.asList("Elena Volkova", "Chief executive officer", "Northwind", "+7 900 100-00-01",
                "volkova@example.com", "elena.speaker"), texts(page, R.id.user_name, R.id.user_job_title,
                R.id.user_company, R.id.contact_phone, R.id.contact_email, R.id.contact_skype));
        assertEquals(View.VISIBLE, page.findViewById(R.id.user_soc_layout).getVisibility());
        // A track lists the speakers of the speeches within it.
        assertEquals(Arrays.asList("Opening of the forum", "Technology track", "Mobile apps for events", "Closing panel"),
                texts(speeches, R.id.speech_title));

        // The photo, given by the server as a path relative to it, shows once loaded (a Glide
        // drawable, after a cross-fade from the placeholder when it came from the network).
        ImageView photo = page.findViewById(R.id.speaker_header_avatar);
        waitUntil(() -> {
            Drawable shown = photo.getDrawable();
            // In a TransitionDrawable, layer 1 is the end of the cross-fade and layer 0 the
            // placeholder, so layer 1 is the one checked for the loaded image.
            return (shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown) instanceof GlideDrawable;
        });
        photo.performClick();
        Intent fullScreen = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), fullScreen.getComponent().getClassName());
        // The expected URL is the test backend's host followed by the relative path, so the page
        // must resolve the server's path against that host.
        assertEquals(backend.getHost() + "files/speakers/1.png", fullScreen.getStringExtra(Extras.EXTRA_URL));

        // Child 3 is the last speech; the expected id 9 shows the click passes the speech's own
        // id, not its list position.
        speeches.getChildAt(3).performClick();
        Intent speech = shadowOf(page).getNextStartedActivity();
        assertEquals(SpeechActivity.class.getName(), speech.getComponent().getClassName());
        assertEquals(9, speech.getIntExtra(Extras.ExtrasSpeech.EXTRA_SPEECH_ID, 0));
    }

    @Test
    public void theSpeakerIsSavedToContactsOnceThePermissionIsGranted() {
        SpeakerActivity page = openSpeaker(2);
        page.findViewById(R.id.attendee_add_contact).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> page.getString(R.string.common_contact_success_added).equals(ShadowToast.getTextOfLatestToast()));

        // After the raw contact, each row refers to it: name, phone, e-mail, company, photo.
        List<ContentProviderOperation> ops = shadowOf(page.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
        // A result giving raw contact id 7 for the first operation lets every later operation
        // resolve its back reference; the 7 at the start of each expected row proves that row
        // points at the raw contact.
        ContentProviderResult[] rawContact = {new ContentProviderResult(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, 7))};
        List<String> rows = new ArrayList<>();
        // Operation 0 is the raw contact insert itself, so only the operations after it are
        // resolved.
        for (ContentProviderOperation op : ops.subList(1, ops.size())) {
            // The 1 is the number of earlier results available, matching the single entry in
            // rawContact.
            ContentValues values = op.resolveValueBackReferences(rawContact, 1);
            rows.add(values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID) + " " + values.getAsString(ContactsContract.Data.DATA1));
        }
        // The photo row stores no DATA1 value, hence "7 null"; its bytes are checked separately
        // below.
        assertEquals(Arrays.asList("7 Pavel Sokolov", "7 +7 900 100-00-02", "7 sokolov@example.com", "7 Contoso", "7 null"), rows);
        // Index 5 is the sixth operation, the photo row that comes after the name, phone, e-mail
        // and company rows.
        assertNotNull(ops.get(5).resolveValueBackReferences(rawContact, 1).getAsByteArray(ContactsContract.CommonDataKinds.Photo.PHOTO));
    }

    private static SpeakerActivity openSpeaker(int speakerId) {
        chooseEvent(101);
        // Blocks on the program load, because the page takes the speaker and its speeches from the
        // repository.
        RepositoryProvider.provideSpeechRepository().load(101).toBlocking().first();
        Application app = RuntimeEnvironment.getApplication();
        SpeakerActivity.startActivity(app, speakerId);
        // Under Robolectric startActivity only records the intent; building the page from it gives
        // the page the extras a real launch would carry.
        SpeakerActivity page = Robolectric.buildActivity(SpeakerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // A non-empty name shows the speaker has been bound to the views.
        waitUntil(() -> ((TextView) page.findViewById(R.id.user_name)).length() > 0);
        return page;
    }

    /**
     * Returns the texts in the order of ids; each id must name a TextView on the page.
     */
    private static List<String> texts(SpeakerActivity page, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) page.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Reads only attached children, so the list must be laid out with every row present.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
