/*
 * Walks through the program tab in MainActivity. After sign-in, choosing event 101 and loading its
 * speeches, the test stars a speech, searches, filters by hall, applies the filter screen and
 * opens "my program" from the drawer. Each step waits until the day page on screen shows the
 * expected titles. choose drives the list dialogs that the spinner and the filter screen open.
 */
package pro.zensatro.zensatro.screens.program.tabs;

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
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.screens.program.ProgramFilterActivity;

public class ProgramTabsFragmentTest extends AppTest {

    /**
     * Kept in a field so that currentList can find the day pages.
     */
    private MainActivity activity;

    @Test
    public void programByDaySearchHallFiltersAndMyProgram() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        // Joining the event loads its program (EventActivity's event data).
        RepositoryProvider.provideSpeechRepository().load(101).toBlocking().first();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The program has three day pages, and the pager starts on the page at index 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        waitForRows("Partners' exhibition tour", "Technology track", "Design of public spaces");
        // Stars "Technology track", the second row; the drawer's "my program" shows it at the end
        // of the test.
        currentList().getChildAt(1).findViewById(R.id.speech_favorite_icon).performClick();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // "DESIGN" still matches "Design of public spaces", so the search ignores case. Passing
        // false only sets the query and does not submit it.
        search.setQuery("DESIGN", false);
        waitForRows("Design of public spaces");
        // Clearing the query brings back all three rows.
        search.setQuery("", false);
        waitForRows("Partners' exhibition tour", "Technology track", "Design of public spaces");

        TextView spinner = activity.findViewById(R.id.toolbar_spinner);
        spinner.performClick();
        choose("Hall A");
        assertEquals("Hall A", spinner.getText().toString());
        // Of the three speeches on this day, only the design talk is in Hall A.
        waitForRows("Design of public spaces");
        spinner.performClick();
        choose(activity.getString(R.string.filters_halls_all));
        waitForRows("Partners' exhibition tour", "Technology track", "Design of public spaces");

        toolbar.getMenu().performIdentifierAction(R.id.action_filter, 0);
        // The filter screen is started for a result, and its intent is taken from the activity's
        // shadow.
        Intent filterIntent = shadowOf(activity).getNextStartedActivity();
        ProgramFilterActivity filters = Robolectric.buildActivity(ProgramFilterActivity.class, filterIntent).setup().get();
        filters.findViewById(R.id.filters_place).performClick();
        choose("Expocentre, pavilion 7");
        filters.findViewById(R.id.filters_section).performClick();
        choose("Design");
        filters.findViewById(R.id.filter_switch).performClick();
        filters.findViewById(R.id.filters_ok).performClick();
        // Robolectric does not return the result by itself, so the filter screen's result intent
        // is handed back to MainActivity with RESULT_OK.
        shadowOf(activity).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        waitForRows("Partners' exhibition tour");

        // The drawer's "my program" shows only the starred one, without the filters of the program.
        RecyclerView drawer = activity.findViewById(R.id.drawer_recycler_view);
        // The drawer row is found by its adapter item id rather than by its position or its text.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View row = drawer.getChildAt(i);
            if (drawer.getAdapter().getItemId(drawer.getChildAdapterPosition(row)) == R.id.id_drawer_item_my_program) {
                row.performClick();
            }
        }
        waitForRows("Technology track");
    }

    /** Picks the item with this text in the list dialog on top, and confirms it if it asks to. */
    private static void choose(String text) {
        // Idling lets the dialog opened by the last click appear, so getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getRecyclerView();
        // Measuring and laying out the dialog's list creates its view holders; without that step,
        // findViewHolderForAdapterPosition returns null. If the text is not among the items,
        // indexOf gives -1 and the lookup fails.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(dialog.getItems().indexOf(text)).itemView.performClick();
        View positive = dialog.getActionButton(DialogAction.POSITIVE);
        // The positive button is pressed only if the dialog is still open and shows one, which
        // covers dialogs that close on a pick and dialogs that need confirming.
        if (dialog.isShowing() && positive.getVisibility() == View.VISIBLE) {
            positive.performClick();
        }
        // Idling again runs the callbacks that the pick and the confirmation posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The check repeats until the titles match exactly and in order.
     */
    private void waitForRows(String... titles) {
        waitUntil(() -> titles(currentList()).equals(Arrays.asList(titles)));
    }

    /** The list of the day tab on screen. */
    private RecyclerView currentList() {
        // The day pages are child fragments of the fragment in the main container. The page on
        // screen is the one whose user-visible hint is set and whose view exists.
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no day on screen");
    }

    /**
     * Every laid-out row is assumed to have a speech_title TextView.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.speech_title)).getText().toString());
        }
        return titles;
    }
}
