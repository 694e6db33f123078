/*
 * Drives the main screen through Robolectric. One test waits for the first pager page's list to
 * fill, then checks the toolbar title and the event names in order. The other test follows a click
 * on an event into its page, then a sign-in started from that page's favourite action, then the
 * return to the main screen. Each activity is built from the intent the previous screen recorded
 * when it started it for result, so each step depends on the one before it having started its
 * activity.
 */
package pro.zensatro.zensatro.screens.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.notifications.push.RegistrationIntentService;
import pro.zensatro.zensatro.screens.authorization.AuthOriginActivity;
import pro.zensatro.zensatro.screens.events.EventActivity;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheOrganisersComingEvents() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The page and its items can appear after setup returns, so the wait needs both a pager
        // child and a non-empty adapter. Checking only the child count could read a list that is
        // still empty.
        waitUntil(() -> pager.getChildCount() > 0
                && ((RecyclerView) pager.getChildAt(0).findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);

        assertEquals(activity.getString(R.string.drawer_events), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        // Looping over getChildCount reads the rows that are laid out, not the adapter's full item
        // count.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.event_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Interforum 2026", "Digital Summit", "Partners Club"), names);
    }

    @Test
    public void aSignInOnAnEventsPageSendsThePushTokenAndRebuildsTheDrawerOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The wait is for exactly three rows, so that child 1 clicked below is the second event.
        waitUntil(() -> list.getChildCount() == 3);
        list.getChildAt(1).performClick();
        // The click starts the event page for result. Its intent is kept for two uses: building
        // that page, and later handing a result back to the main screen.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // Pausing and stopping the main screen matches it going to the background behind the event
        // page. The later restart and resume then run its return path.
        controller.pause().stop();
        EventActivity page = Robolectric.buildActivity(EventActivity.class, opened.intent).setup().get();

        shadowOf(page).clickMenuItem(R.id.action_favorite);
        // On this page the favourite action starts sign-in as another activity for result. That
        // request's intent builds the sign-in screen.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        AuthOriginActivity auth = Robolectric.buildActivity(AuthOriginActivity.class, request.intent).setup().get();
        ((TextView) auth.findViewById(R.id.input_email)).setText("anna@example.com");
        ((TextView) auth.findViewById(R.id.input_password)).setText("secret1");
        auth.findViewById(R.id.button_login).performClick();
        // The login's result code is read only after the sign-in screen has finished.
        waitUntil(auth::isFinishing);
        // Earlier service starts are cleared, so the next started service is the one caused by
        // delivering the sign-in result.
        shadowOf(page).clearStartedServices();
        shadowOf(page).receiveResult(request.intent, shadowOf(auth).getResultCode(), null);
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(page).getNextStartedService().getComponent().getClassName());

        // Back to the events list.
        controller.restart();
        // The event page answers with a cancel, yet the drawer is expected to show the signed-in
        // items. The rebuild therefore has to come from the sign-in state on resume, not from this
        // result code.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertEquals(Arrays.asList(R.id.id_drawer_header, R.id.id_drawer_space, R.id.id_drawer_item_events,
                R.id.id_drawer_item_my_events), SignOutTest.ids(main.findViewById(R.id.drawer_recycler_view)));
    }
}
