/*
 * Robolectric tests of the speakers tabs inside the main screen, run on a tall screen so that
 * every row is attached. openSpeakers chooses event 101, loads the program that carries the
 * speakers and opens the section from the drawer. list finds the tab page whose favourites flag
 * matches, and names reads the speaker names from that page's attached rows. The tests wait on
 * those names, because sorting, searching and starring update the lists asynchronously.
 */
package pro.zensatro.zensatro.screens.speakers.tabs;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.main.MainActivity;

/** A tall screen, so that every speaker's row is on it. */
@Config(qualifiers = "w360dp-h1000dp")
public class SpeakerTabsFragmentTest extends AppTest {

    @Test
    public void speakersAreListedSortedAndSearched() {
        MainActivity main = openSpeakers();
        waitUntil(() -> names(main, false).equals(Arrays.asList("Elena Volkova", "Igor Lebedev", "Maria Kuznetsova",
                "Olga Morozova", "Pavel Sokolov")));

        // The sort dialog offers three orders as rows of its recycler view; clicking the second
        // gives the order checked below.
        shadowOf(main).clickMenuItem(R.id.action_sort);
        RecyclerView sorters = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        waitUntil(() -> sorters.getChildCount() == 3);
        sorters.getChildAt(1).performClick();
        waitUntil(() -> names(main, false).equals(Arrays.asList("Olga Morozova", "Pavel Sokolov", "Maria Kuznetsova",
                "Igor Lebedev", "Elena Volkova")));

        ((SearchView) main.getToolbar().getMenu().findItem(R.id.action_search).getActionView()).setQuery("fabrikam", false);
        waitUntil(() -> names(main, false).equals(Collections.singletonList("Maria Kuznetsova")));
    }

    @Test
    public void aStarredSpeakerShowsUnderFavourites() {
        // Unlike the first test, this one signs in before opening the section.
        signIn("anna@example.com", "secret1");
        MainActivity main = openSpeakers();
        waitUntil(() -> names(main, false).size() == 5);
        // The favourites page starts with no rows.
        assertEquals(Collections.emptyList(), names(main, true));

        // Child 4 is the last row in the full list; starring it should put exactly that speaker on
        // the favourites page.
        list(main, false).getChildAt(4).findViewById(R.id.speaker_favorite_icon).performClick();
        waitUntil(() -> names(main, true).equals(Collections.singletonList("Pavel Sokolov")));
    }

    private static MainActivity openSpeakers() {
        chooseEvent(101);
        // Speakers come with the program, which the app loads on entering the event.
        RepositoryProvider.provideSpeechRepository().load(101).toBlocking().first();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onSimpleItemSelected(R.id.id_drawer_item_speakers);
        // Idling runs the fragment transaction and list setup that the selection posted, before
        // the test reads any views.
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    private static RecyclerView list(MainActivity main, boolean favourites) {
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The first child page whose EXTRA_ONLY_FAVORITE argument equals the flag is used; if none
        // matches, the AssertionError below fails the test.
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getBoolean(Extras.EXTRA_ONLY_FAVORITE) == favourites) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no page");
    }

    private static List<String> names(MainActivity main, boolean favourites) {
        RecyclerView list = list(main, favourites);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.speaker_name)).getText().toString());
        }
        return names;
    }
}
