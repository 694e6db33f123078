/*
 * Runs the event screens end to end: opening an event from the list, choosing it, leaving it, and
 * adding a private event to the schedule with a promo code. Robolectric does not start activities
 * on its own, so each test captures the intent MainActivity fires, builds EventActivity from it,
 * and hands any result back to MainActivity by hand. After each result the test idles the main
 * looper, so fragment changes apply before the container and drawer are checked. The helpers read
 * the server's view of an event through the repository, and read the toolbar star by its resource
 * id.
 */
package pro.zensatro.zensatro.screens.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.events.tabs.EventTabsFragment;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.screens.program.tabs.ProgramTabsFragment;

public class EventActivityTest extends AppTest {

    @Test
    public void openChooseAndLeaveAnEvent() {
        signIn("anna@example.com", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = main.findViewById(R.id.drawer_recycler_view);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Three rows means the signed-in user's event list has loaded; the second row is the one
        // opened.
        waitUntil(() -> list.getChildCount() == 3);
        list.getChildAt(1).performClick();

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // MainActivity opens the event for a result under this request code.
        assertEquals(7, started.requestCode);
        EventActivity page = Robolectric.buildActivity(EventActivity.class, started.intent).setup().get();
        assertEquals("Digital Summit", text(page, R.id.event_name));
        assertEquals("Two days on digital services for cities.", text(page, R.id.event_desc));
        assertTrue(text(page, R.id.event_city).contains("Saint Petersburg"));
        assertTrue(text(page, R.id.event_city).contains("Congress hall"));
        assertFalse(text(page, R.id.event_date).isEmpty());
        ImageView picture = page.findViewById(R.id.event_image);
        waitUntil(() -> picture.getDrawable() != null);
        // A loaded picture is any drawable not created from the placeholder resource.
        assertNotEquals(R.drawable.placeholder_event_page, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // Visiting the event finishes the screen with RESULT_OK.
        page.findViewById(R.id.event_visit).performClick();
        waitUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result must be delivered by hand; MainActivity then shows the program tabs.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(main.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ProgramTabsFragment);
        // Position 2, after the header and space, now holds event info, showing the drawer was
        // rebuilt for the chosen event.
        assertEquals(R.id.id_drawer_event_info, drawer.getAdapter().getItemId(2));

        // Leaving resets the current event to 0 and returns both the container and the drawer to
        // the events list.
        clickDrawerItem(main, R.id.id_drawer_item_leave_event);
        shadowOf(main.getMainLooper()).idle();
        assertEquals(0, AccessManager.getInstance().getCurrentEventId());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof EventTabsFragment);
        assertEquals(R.id.id_drawer_item_events, drawer.getAdapter().getItemId(2));
    }

    @Test
    public void addAPrivateEventToMyScheduleWithItsPromoCodeAndRemoveIt() {
        signIn("anna@example.com", "secret1");
        // Loading the events first puts event 103 in the repository before the page reads it by
        // id.
        RepositoryProvider.provideEventRepository().load().toBlocking().first();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class);
        intent.putExtra(Extras.ExtrasEvent.EXTRA_EVENT_ID, 103);
        EventActivity page = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.event_private_info).getVisibility());
        // The stroked star means the event is not yet in the schedule.
        assertEquals(R.drawable.ic_star_white_stroke, star(page));

        shadowOf(page).clickMenuItem(R.id.action_favorite);
        // A wrong code opens a second dialog; the wait ends once the latest dialog is no longer
        // the promo one.
        MaterialDialog promo = enterPromo("CLUB2025");
        waitUntil(() -> ShadowDialog.getLatestDialog() != promo);
        MaterialDialog error = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.event_wrong_promo), error.getContentView().getText().toString());
        error.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(isInMyScheduleOnServer(103));

        shadowOf(page).clickMenuItem(R.id.action_favorite);
        // The right code fills the star, and the server then reports the event in the schedule.
        enterPromo("CLUB2026");
        waitUntil(() -> star(page) == R.drawable.ic_star_white_fill);
        assertTrue(isInMyScheduleOnServer(103));

        // Removing asks for no code: one click empties the star again.
        shadowOf(page).clickMenuItem(R.id.action_favorite);
        waitUntil(() -> star(page) == R.drawable.ic_star_white_stroke);
        assertFalse(isInMyScheduleOnServer(103));
    }

    /**
     * Expects the latest dialog to be the promo input; types the code and confirms.
     */
    private static MaterialDialog enterPromo(String code) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(code);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }

    /** What the server answers now about the event, read through the app's own request. */
    private static boolean isInMyScheduleOnServer(int eventId) {
        // Reloading the event info refreshes the repository copy that getEvent reads.
        RepositoryProvider.provideEventRepository().loadEventInfo(eventId).toBlocking().first();
        return RepositoryProvider.provideEventRepository().getEvent(eventId).isMyEvent();
    }

    /** The picture of the schedule star in the toolbar. */
    private static int star(EventActivity page) {
        // The icon's source resource tells the filled star from the stroked one.
        return shadowOf(page.getToolbar().getMenu().findItem(R.id.action_favorite).getIcon()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a drawer row by item id, scrolling first so its view holder is laid out.
     */
    private static void clickDrawerItem(MainActivity main, int id) {
        RecyclerView drawer = main.findViewById(R.id.drawer_recycler_view);
        int position = 0;
        while (drawer.getAdapter().getItemId(position) != id) {
            position++;
        }
        drawer.scrollToPosition(position);
        // position changes in the loop, so a final copy is needed for the lambda.
        int row = position;
        waitUntil(() -> drawer.findViewHolderForAdapterPosition(row) != null);
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
    }
}
