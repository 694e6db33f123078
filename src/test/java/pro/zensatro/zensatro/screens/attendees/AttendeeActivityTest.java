/*
 * Tests AttendeeActivity for attendee id 2 after the attendee list of event 101 is loaded into the
 * repository. The first test, signed out, stops the lifecycle at resume and taps the avatar at
 * once, without waiting for the attendee's data. The second, signed in, reads the filled fields,
 * goes through adding the attendee to contacts by way of the confirm dialog and the permission
 * request, counts the content provider operations, and checks the intent that opens the chat.
 * texts collects each given view's text in the order of the ids.
 */
package pro.zensatro.zensatro.screens.attendees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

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
import pro.zensatro.zensatro.screens.chat.room.ChatRoomActivity;

public class AttendeeActivityTest extends AppTest {

    @Test
    public void aTapOnTheAvatarBeforeTheAttendeeIsInOpensNothing() {
        chooseEvent(101);
        RepositoryProvider.provideAttendeeRepository().load(101).toBlocking().first();
        Application app = RuntimeEnvironment.getApplication();
        AttendeeActivity.startActivity(app, 2);
        // Built step by step and left at resume, then tapped at once, with no wait for the
        // attendee's data to be shown.
        AttendeeActivity page = Robolectric.buildActivity(AttendeeActivity.class, shadowOf(app).getNextStartedActivity())
                .create().start().postCreate(null).resume().get();
        page.findViewById(R.id.attendee_header_avatar).performClick();
        // null means the tap started no activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void thePageShowsTheAttendeeSavesThemToContactsAndOpensTheirChat() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        RepositoryProvider.provideAttendeeRepository().load(101).toBlocking().first();
        Application app = RuntimeEnvironment.getApplication();
        AttendeeActivity.startActivity(app, 2);
        AttendeeActivity page = Robolectric.buildActivity(AttendeeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // A non-empty name field is the sign that the attendee's data has been bound to the views.
        waitUntil(() -> ((TextView) page.findViewById(R.id.user_name)).length() > 0);
        assertEquals(Arrays.asList("Boris Ivanov", "Engineer", "Contoso", "offline", "+7 900 000-00-02", "boris@example.com"),
                texts(page, R.id.user_name, R.id.user_job_title, R.id.user_company, R.id.attendee_online_indicator,
                        R.id.contact_phone, R.id.contact_email));
        // The skype and social rows are hidden, as this attendee has no values for them.
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(page.findViewById(R.id.contact_skype_layout).getVisibility(),
                page.findViewById(R.id.user_soc_layout).getVisibility()));

        page.findViewById(R.id.attendee_add_contact).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The shadow records the permission request the positive action made; the test grants it
        // and answers through onRequestPermissionsResult itself, as the system would.
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The success toast marks the end of the save, so the operations can be counted after it.
        waitUntil(() -> page.getString(R.string.common_contact_success_added).equals(ShadowToast.getTextOfLatestToast()));
        // The raw contact, then name, phone, e-mail and company; no photo, as Boris has none.
        assertEquals(5, shadowOf(page.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size());

        page.findViewById(R.id.attendee_send_message).performClick();
        // The message button's intent, read from the page's shadow.
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        // 0 is only the default if the extra is missing; the chat must carry the attendee's id, 2.
        assertEquals(2, chat.getIntExtra(Extras.ExtrasChat.EXTRA_CHATMATE_ID, 0));
        assertEquals("Boris Ivanov", chat.getStringExtra(Extras.ExtrasChat.EXTRA_CHAT_TITLE));
    }

    private static List<String> texts(AttendeeActivity page, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) page.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
