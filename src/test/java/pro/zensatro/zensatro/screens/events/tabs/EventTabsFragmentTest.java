/*
 * Drives the events tabs in MainActivity through tab paging, toolbar search, the filter screen and
 * the drawer's "my events" item, checking the rows shown after each step. The activity field is
 * shared by the helpers; rows() reads the event names of the tab page now visible, and waitForRows
 * waits until they match exactly and in order. The filter screen is built from the captured
 * intent, and its result intent is handed back to MainActivity by hand, so the list updates only
 * after receiveResult.
 */
package pro.zensatro.zensatro.screens.events.tabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.events.EventFilterActivity;
import pro.zensatro.zensatro.screens.main.MainActivity;

public class EventTabsFragmentTest extends AppTest {

    /**
     * Set by the test before any helper runs; every helper reads views from it.
     */
    private MainActivity activity;

    @Test
    public void tabsSearchFilterAndMyEvents() {
        signIn("anna@example.com", "secret1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first tab lists these three events, in this order, for the signed-in user.
        waitForRows("Interforum 2026", "Digital Summit", "Partners Club");

        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The second tab lists another set; the test switches back to the first before searching.
        pager.setCurrentItem(1);
        waitForRows("Winter Forum 2025");
        pager.setCurrentItem(0);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The search ignores case: "SUMMIT" finds "Digital Summit".
        search.setQuery("SUMMIT", false);
        waitForRows("Digital Summit");
        // An empty query restores the full list.
        search.setQuery("", false);
        waitForRows("Interforum 2026", "Digital Summit", "Partners Club");

        // Moscow and a day 45 days on leave the club's evening.
        toolbar.getMenu().performIdentifierAction(R.id.action_filter, 0);
        Intent filterIntent = shadowOf(activity).getNextStartedActivity();
        EventFilterActivity filters = Robolectric.buildActivity(EventFilterActivity.class, filterIntent).setup().get();
        filters.findViewById(R.id.filters_city).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog cities = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The city dialog lists the "all cities" entry first, then the cities.
        assertEquals(Arrays.asList(filters.getString(R.string.filters_city_all), "Kazan", "Moscow", "Saint Petersburg"),
                cities.getItems());
        // Index 2 is Moscow in the list just checked.
        cities.setSelectedIndex(2);
        cities.getActionButton(DialogAction.POSITIVE).performClick();
        filters.findViewById(R.id.filters_date).performClick();
        // Idling lets the date picker fragment be added before the search for it.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = null;
        // DatePickerDialog is a platform fragment, so it sits in getFragmentManager, not the
        // support manager.
        for (android.app.Fragment fragment : filters.getFragmentManager().getFragments()) {
            if (fragment instanceof DatePickerDialog) {
                picker = (DatePickerDialog) fragment;
            }
        }
        Calendar day = Calendar.getInstance();
        // The date is taken 45 days after today, so the test holds whatever day it runs;
        // Calendar's zero-based month goes to the picker unchanged.
        day.add(Calendar.DAY_OF_MONTH, 45);
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The chosen day counts only once the picker's OK button is pressed.
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        filters.findViewById(R.id.filters_ok).performClick();
        // Filters reach the list only through the result intent handed back here.
        shadowOf(activity).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        waitForRows("Partners Club");

        // The filter screen opens on the current city; clearing it drops both filters.
        toolbar.getMenu().performIdentifierAction(R.id.action_filter, 0);
        filterIntent = shadowOf(activity).getNextStartedActivity();
        filters = Robolectric.buildActivity(EventFilterActivity.class, filterIntent).setup().get();
        // The city row shows the filter now in force.
        TextView city = filters.findViewById(R.id.filters_city).findViewById(R.id.filter_value);
        assertEquals("Moscow", city.getText().toString());
        // Clear returns a result that drops both the city and the date.
        filters.findViewById(R.id.filters_clear).performClick();
        shadowOf(activity).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        waitForRows("Interforum 2026", "Digital Summit", "Partners Club");

        // The drawer's "my events" shows only anna's schedule.
        clickDrawerItem(R.id.id_drawer_item_my_events);
        waitForRows("Interforum 2026");
    }

    /**
     * Clicks a drawer row by item id once scrolling has laid out its holder; row is a final copy
     * for the lambda.
     */
    private void clickDrawerItem(int id) {
        RecyclerView drawer = activity.findViewById(R.id.drawer_recycler_view);
        int position = 0;
        while (drawer.getAdapter().getItemId(position) != id) {
            position++;
        }
        drawer.scrollToPosition(position);
        int row = position;
        waitUntil(() -> drawer.findViewHolderForAdapterPosition(row) != null);
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private void waitForRows(String... names) {
        waitUntil(() -> rows().equals(Arrays.asList(names)));
    }

    /** The names in the list of the tab on screen. */
    private List<String> rows() {
        List<String> names = new ArrayList<>();
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            // ViewPager keeps neighbouring pages alive, so pages not visible to the user, or with
            // no view yet, are skipped.
            if (!page.getUserVisibleHint() || page.getView() == null) {
                continue;
            }
            RecyclerView list = page.getView().findViewById(R.id.recycler_view);
            // Only rows now laid out are read, so a long list shows just its visible part.
            for (int i = 0; i < list.getChildCount(); i++) {
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.event_name)).getText().toString());
            }
        }
        return names;
    }
}
