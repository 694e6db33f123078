/*
 * Robolectric tests of the vendors section, which has an Invites page and a Meetings page.
 * openVendors signs in and builds MainActivity, then loads the event's data the way choosing an
 * event does. It waits for the Meetings drawer item that the invites bring, selects the vendors
 * item and waits until both pages have rows. The main field holds the activity controller, so
 * tests can pause and resume MainActivity around the invite page and read the intents it starts.
 * rows turns a list into strings, "|" for a day header and " (now)" for the current meeting, so a
 * whole list is compared in one assertion.
 */
package pro.zensatro.zensatro.screens.vendors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.vendors.Invite;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.drawer.DrawerAdapter;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.screens.map.MapActivity;
import pro.zensatro.zensatro.screens.vendors.tabs.VendorTabsFragment;

import rx.Observable;
import rx.schedulers.Schedulers;

public class VendorsTest extends AppTest {

    /**
     * A controller and not the bare activity, so openInvite can pause MainActivity and a test can
     * resume it, driving onPause and onResume as leaving and returning would.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void aSignOutFromTheDrawerLeavesTheGuestWithoutTheUsersInvites() throws Exception {
        ViewPager pager = openVendors();
        row(drawer(), 0).performClick(); // the user's header opens the user's items
        shadowOf(Looper.getMainLooper()).idle();
        // The label is checked before row 3 is clicked, so a change in the drawer's order fails
        // here and not with a confusing later wait.
        assertEquals("Sign out", rows(drawer()).get(3));
        row(drawer(), 3).performClick();
        // The server gives a guest no invites: the item leaves the drawer and the section's lists empty.
        waitUntil(() -> !rows(drawer()).contains("Meetings") && list(pager, 0).getAdapter().getItemCount() == 0);
    }

    @Test
    public void invitesAndMeetingsByDayWithTheCurrentMeetingMarked() throws Exception {
        ViewPager pager = openVendors();
        assertEquals(Arrays.asList("Invites", "Meetings"), Arrays.asList(pager.getAdapter().getPageTitle(0), pager.getAdapter().getPageTitle(1)));
        // Day header, one invite, day header, two invites; the invites sit at positions 1, 3 and
        // 4.
        assertEquals(Arrays.asList("|", "Contoso Cloud", "|", "Northwind Traders", "Contoso Cloud"), rows(list(pager, 0)));
        // Only the first meeting is marked as going on now.
        assertEquals(Arrays.asList("|", "Fabrikam Studio (now)", "|", "Northwind Traders"), rows(list(pager, 1)));
    }

    @Test
    public void anInviteIsAcceptedOrRejectedWithAComment() throws Exception {
        ViewPager pager = openVendors();
        // Position 3 is the first invite under the second day header.
        InviteActivity accept = openInvite(list(pager, 0), 3);
        waitUntil(() -> "Northwind Traders".equals(((TextView) accept.findViewById(R.id.invite_vendor)).getText().toString()));
        accept.findViewById(R.id.invite_action_accept).performClick();
        // The page finishes only after the answer has been handled; main.resume then brings
        // MainActivity back so that it reloads, and the accepted meeting joins the second day.
        waitUntil(accept::isFinishing);
        main.resume();
        waitUntil(() -> rows(list(pager, 1)).equals(Arrays.asList("|", "Fabrikam Studio (now)", "|", "Northwind Traders", "Northwind Traders")));

        // Position 3 is opened again, now from the reloaded list.
        InviteActivity reject = openInvite(list(pager, 0), 3);
        View rejectButton = reject.findViewById(R.id.invite_action_reject);
        EditText comment = reject.findViewById(R.id.invite_comment);
        // A comment of spaces only counts as empty and leaves the reject button disabled.
        comment.setText("   ");
        assertFalse(rejectButton.isEnabled());
        comment.setText("I am on stage then");
        rejectButton.performClick();
        waitUntil(reject::isFinishing);
        // The page closes once the invites are reloaded from the server, which now holds the answer.
        Invite rejected = RepositoryProvider.provideVendorRepository().getCachedObject(2).toBlocking().first();
        assertEquals(Arrays.asList(Invite.STATE_REJECTED, "I am on stage then"), Arrays.asList(rejected.getState(), rejected.getComment()));
    }

    @Test
    public void aMeetingsPlaceOpensTheMapAtItsStand() throws Exception {
        row(list(openVendors(), 1), 1).findViewById(R.id.invite_place).performClick();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        waitUntil(() -> map.findViewById(R.id.view_pager) != null && ((ViewPager) map.findViewById(R.id.view_pager)).getAdapter().getCount() == 2);
        ViewPager maps = map.findViewById(R.id.view_pager);
        assertEquals("Pavilion 7", maps.getAdapter().getPageTitle(maps.getCurrentItem()));
    }

    private void start() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** What choosing the event loads, as EventActivity does (off the main thread, as the banners need). */
    private void loadEventData() throws Exception {
        // zip completes only after every observable from getEventDataObservables has emitted,
        // mapping the results to null; subscribeOn moves the work onto the io scheduler, off the
        // main thread.
        Future<?> load = Observable.zip(main.get().getEventDataObservables(101), data -> null)
                .subscribeOn(Schedulers.io()).toBlocking().toFuture();
        // Polling first keeps get from blocking the test thread; get then rethrows any failure
        // from the loads.
        waitUntil(load::isDone);
        load.get();
    }

    /** Anna chooses the forum, which loads her invites, and opens Vendors in the drawer. */
    private ViewPager openVendors() throws Exception {
        start();
        loadEventData();
        // The Meetings item appears only once the invites have loaded, so its presence shows the
        // data is in.
        waitUntil(() -> rows(drawer()).contains("Meetings"));
        ((DrawerAdapter) drawer().getAdapter()).selectItem(R.id.id_drawer_item_vendors);
        waitUntil(() -> main.get().getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof VendorTabsFragment);
        ViewPager pager = main.get().getSupportFragmentManager().findFragmentById(R.id.main_container).getView().findViewById(R.id.view_pager);
        // The product of the two counts is positive only when both lists have rows.
        waitUntil(() -> pager.getChildCount() == 2 && list(pager, 0).getAdapter().getItemCount() * list(pager, 1).getAdapter().getItemCount() > 0);
        return pager;
    }

    private InviteActivity openInvite(RecyclerView invites, int position) {
        row(invites, position).performClick();
        // Pauses MainActivity as if the invite page had come over it.
        main.pause();
        // The invite page is built from the intent the row click recorded.
        return Robolectric.buildActivity(InviteActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    private RecyclerView drawer() {
        return main.get().findViewById(R.id.drawer_recycler_view);
    }

    private static RecyclerView list(ViewPager pager, int page) {
        // Pages are taken by child index, so page 0 and page 1 are the first and second attached
        // children of the pager.
        return pager.getChildAt(page).findViewById(R.id.recycler_view);
    }

    /** Each row as the user reads it: a drawer item's title, "|" for a day, a vendor ("(now)" when going on). */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Drawer rows and invite rows keep their titles under different ids; the list's own id
            // picks which one to look up.
            TextView title = row.findViewById(list.getId() == R.id.drawer_recycler_view ? R.id.drawer_item_simple_title : R.id.invite_vendor);
            View timeline = row.findViewById(R.id.invite_timeline_layout);
            // The header check comes first, so a day row gives "|" even if it also has a title; a
            // row with no title view gives "".
            rows.add(row.findViewById(R.id.invite_header_date) != null ? "|" : title == null ? ""
                    : title.getText() + (timeline != null && timeline.isSelected() ? " (now)" : ""));
        }
        return rows;
    }

    /** The row at that position, the list laid out tall enough to hold every row. */
    private static View row(RecyclerView list, int position) {
        // Measuring at 1080 by 10000 pixels and laying out makes the layout manager bind every
        // row, so findViewByPosition returns a view and not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
