/*
 * Tests the attendees section of MainActivity, a tabbed fragment whose child pages each hold one
 * list, told apart by the EXTRA_ONLY_FAVORITE argument. The tests sort through the toolbar's sort
 * dialog, search through its SearchView and star an attendee, then poll names() until the shown
 * rows match. list picks the page whose flag matches and throws if none does.
 */
package pro.zensatro.zensatro.screens.attendees.tabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.screens.main.MainActivity;

public class AttendeeTabsFragmentTest extends AppTest {

    @Test
    public void otherAttendeesAreListedSortedBothWaysAndSearched() {
        MainActivity main = openAttendees();
        // The default order is alphabetical by first name.
        waitUntil(() -> names(main, false).equals(Arrays.asList("Boris Ivanov", "Clara Petrova", "Dmitry Orlov")));

        shadowOf(main).clickMenuItem(R.id.action_sort);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Four sort choices are expected before one is tapped.
        waitUntil(() -> dialog.getRecyclerView().getChildCount() == 4);
        // The prompt check box is ticked before choice 2 is tapped, and the resulting order is the
        // one checked below.
        dialog.setPromptCheckBoxChecked(true);
        dialog.getRecyclerView().getChildAt(2).performClick();
        waitUntil(() -> names(main, false).equals(Arrays.asList("Dmitry Orlov", "Boris Ivanov", "Clara Petrova")));

        ((SearchView) main.getToolbar().getMenu().findItem(R.id.action_search).getActionView()).setQuery("fabrikam", false);
        // setQuery with submit false still filters, and only one attendee matches the query.
        waitUntil(() -> names(main, false).equals(Collections.singletonList("Clara Petrova")));
    }

    @Test
    public void aStarredAttendeeShowsUnderFavourites() {
        MainActivity main = openAttendees();
        waitUntil(() -> names(main, false).size() == 3);
        // The favourites page starts empty for this user.
        assertEquals(Collections.emptyList(), names(main, true));

        // Starring row 2 of the full list, the third name, puts that attendee alone on the
        // favourites page.
        list(main, false).getChildAt(2).findViewById(R.id.attendee_favorite_icon).performClick();
        waitUntil(() -> names(main, true).equals(Collections.singletonList("Dmitry Orlov")));
    }

    private static MainActivity openAttendees() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onSimpleItemSelected(R.id.id_drawer_item_attendees);
        // Runs the posted fragment change so the tabs fragment is in main_container before the
        // tests look for it.
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    private static RecyclerView list(MainActivity main, boolean favourites) {
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            // getArguments is read without a null check, so every child page is expected to carry
            // arguments.
            if (page.getArguments().getBoolean(Extras.EXTRA_ONLY_FAVORITE) == favourites) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        // No page with the wanted flag fails the test rather than returning null.
        throw new AssertionError("no page");
    }

    private static List<String> names(MainActivity main, boolean favourites) {
        RecyclerView list = list(main, favourites);
        List<String> names = new ArrayList<>();
        // getChildCount counts row views that exist, so names() sees only rows that have been laid
        // out.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.user_name)).getText().toString());
        }
        return names;
    }
}
