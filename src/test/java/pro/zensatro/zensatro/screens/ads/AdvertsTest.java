/*
 * Drives the adverts screens in Robolectric: the list inside MainActivity, an advert's own page,
 * and the drawer entry's unread count, which UpdateService refreshes on a timer. The computation
 * scheduler is swapped for a TestScheduler, so the test moves the service's 30-second clock
 * itself, and the hook is cleared after each test. Helpers lay the RecyclerView out at a fixed
 * size so each row has a view, then read titles, icon resource ids or drawer titles row by row.
 * One test reads signed in, the other signed out.
 */
package pro.zensatro.zensatro.screens.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.services.UpdateService;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

public class AdvertsTest extends AppTest {

    /**
     * Resource ids a row's icon is created from; icons() returns these values, one per row.
     */
    private static final int READ = R.drawable.ic_ads_inactive;
    private static final int UNREAD = R.drawable.ic_ads_active;

    /** UpdateService's clock: its 30 s pass when the test says so. */
    private final TestScheduler clock = new TestScheduler();
    private ActivityController<MainActivity> main;
    private RecyclerView list;

    @After
    public void useTheRealClock() {
        // Clears the hook set in start(); with no hook, Rx timers in the next test use the default
        // computation scheduler again.
        RxJavaHooks.setOnComputationScheduler(null);
    }

    @Test
    public void advertsReadAndUnreadThePageMarksReadAndTheDrawerCountsTheUnread() {
        signIn("anna@example.com", "secret1");
        start();
        // The first tick makes the service reload, after which the drawer title carries the unread
        // count of 2.
        tick();
        waitUntil(() -> drawerTitles().contains("Adverts (2)"));

        openAdverts();
        // The order of the rows; the icons below show the first two unread and the last read.
        assertEquals(Arrays.asList("Coffee break extended", "Closing party", "Registration desk moves"),
                each(list, row -> ((TextView) row.findViewById(R.id.advert_title)).getText().toString()));
        assertEquals(Arrays.asList(UNREAD, UNREAD, READ), icons());
        AdvertActivity page = openAdvert(0);
        waitUntil(() -> "The coffee break in hall 2 lasts until 12:00.".equals(((TextView) page.findViewById(R.id.ads_desc)).getText().toString()));
        // Opening the page lowers the repository's count from 2 to 1 by itself; the list's icon
        // changes only after MainActivity resumes, and the drawer title only after the next tick.
        waitUntil(() -> unread() == 1); // the page has marked it read
        main.resume();
        waitUntil(() -> icons().equals(Arrays.asList(READ, UNREAD, READ)));
        tick();
        waitUntil(() -> drawerTitles().contains("Adverts (1)"));
    }

    @Test
    public void aGuestsReadingStaysOnTheDeviceAndAnUnknownAdvertClosesItsPage() {
        start();
        openAdverts();
        openAdvert(2);
        // Row 2 is already read, so opening it leaves the count at 2.
        waitUntil(() -> unread() == 2);
        main.resume();
        waitUntil(() -> icons().equals(Arrays.asList(UNREAD, UNREAD, READ)));
        tick(); // the server keeps no reading of a guest, the reload keeps the device's
        waitUntil(() -> drawerTitles().contains("Adverts (2)"));

        // 999 matches none of the three adverts, and the page is expected to finish itself.
        Intent unknown = new Intent(main.get(), AdvertActivity.class).putExtra(Extras.ExtrasAdvert.EXTRA_ADVERT_ID, 999);
        AdvertActivity page = Robolectric.buildActivity(AdvertActivity.class, unknown).setup().get();
        waitUntil(page::isFinishing);
    }

    /** Chooses the forum and starts the app with its UpdateService, as MainActivity does. */
    private void start() {
        chooseEvent(101);
        // The clock hook goes in after MainActivity's setup and before the service starts, so the
        // service's timer is the one that runs on the test clock.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        // Subscribed at once, so that the service's timer runs on the test's clock from now.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
        // Cleared right away: only the service's start-up subscription has to run inline; later IO
        // work uses the normal scheduler.
        RxJavaHooks.setOnIOScheduler(null);
    }

    /** 30 s pass; UpdateService reloads off the main thread, as in the app. */
    private void tick() {
        // advanceTimeBy runs the due timer actions on the calling thread, so a separate thread
        // keeps the service's reload off the main thread, and the test waits until that thread has
        // ended.
        Thread thread = new Thread(() -> clock.advanceTimeBy(30, TimeUnit.SECONDS));
        thread.start();
        waitUntil(() -> !thread.isAlive());
    }

    private void openAdverts() {
        main.get().onSimpleItemSelected(R.id.id_drawer_item_adverts);
        // The fragment change may run later, hence the wait before the recycler view is looked up.
        waitUntil(() -> main.get().getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AdvertsFragment);
        list = main.get().getSupportFragmentManager().findFragmentById(R.id.main_container).getView().findViewById(R.id.recycler_view);
        // Three adverts are expected; the tests index rows 0 to 2.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    private AdvertActivity openAdvert(int position) {
        row(list, position).performClick();
        // MainActivity is paused while the page is open, so the later resume() calls in the tests
        // bring it back to the front, after which the row icons are checked.
        main.pause();
        // The intent the row click started is used to build the advert's page.
        return Robolectric.buildActivity(AdvertActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    private static int unread() {
        // Blocking read of the advert repository's current unread count.
        return RepositoryProvider.provideAdvertRepository().getUnreadCount().toBlocking().first();
    }

    private List<Integer> icons() {
        // getCreatedFromResId gives the id of the resource the icon's drawable came from, matched
        // against READ and UNREAD.
        return each(list, row -> shadowOf(((ImageView) row.findViewById(R.id.advert_icon)).getDrawable()).getCreatedFromResId());
    }

    private List<String> drawerTitles() {
        // A row without a simple title reads as an empty string, so the list keeps one entry per
        // row.
        return each(main.get().findViewById(R.id.drawer_recycler_view), row -> row.findViewById(R.id.drawer_item_simple_title) == null
                ? "" : ((TextView) row.findViewById(R.id.drawer_item_simple_title)).getText().toString());
    }

    /** What the function reads from each row, the list laid out tall enough to hold every row. */
    private static <T> List<T> each(RecyclerView list, Function<View, T> read) {
        List<T> values = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            values.add(read.apply(row(list, i)));
        }
        return values;
    }

    private static View row(RecyclerView list, int position) {
        // Measured and laid out at 1080 by 10000 pixels on each call, so even the last row of a
        // short list is laid out; findViewByPosition returns null for a position that has no
        // laid-out view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
