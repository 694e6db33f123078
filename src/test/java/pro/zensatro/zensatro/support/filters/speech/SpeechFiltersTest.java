/*
 * Checks each speech filter over event 101's program, loaded as Anna before every test. Several
 * filters are checked fresh, when they keep all nine speeches, and again after update, when they
 * keep a fixed id set. Favourites follow the signed-in user, and the parent and speaker filters
 * check how a session's talks relate to the session. ids() reads the cached list and sorts the ids
 * in ascending order.
 */
package pro.zensatro.zensatro.support.filters.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.SpeechRepository;
import pro.zensatro.zensatro.support.filters.base.Filter;

/**
 * The speech filters over the program of the forum: 1 and 2 yesterday, 3 (all day) to 7 today, of
 * which 5 and 6 are the talks of the session 4, and 8 and 9 tomorrow.
 */
public class SpeechFiltersTest extends AppTest {

    private final SpeechRepository repository = RepositoryProvider.provideSpeechRepository();

    @Before
    public void joinTheForum() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        repository.load(101).toBlocking().first();
    }

    @Test
    public void dayNowAndParent() {
        // A day runs from its midnight, whatever the time of the date given.
        assertEquals(Arrays.asList(3, 4, 5, 6, 7), ids(new SpeechDateFilter(at(0, 23))));
        // At 23:30 yesterday only 1 and 2 match; none of today's speeches leak in, and 23:30 today
        // above still gets every one of today's speeches.
        assertEquals(Arrays.asList(1, 2), ids(new SpeechDateFilter(at(-1, 23))));

        SpeechNowFilter now = new SpeechNowFilter();
        // Until update(true) the now filter is off and keeps all nine.
        assertEquals(9, ids(now).size());
        now.update(true);
        List<Integer> running = ids(now);
        assertTrue(running.contains(3));
        // 3 runs all day and 1 and 8 are on other days, so these checks hold at whatever time the
        // test runs.
        assertFalse(running.contains(1) || running.contains(8));

        // With no id, the parent filter keeps top-level speeches, which drops session talks 5 and
        // 6; with 4 it keeps only that session's talks.
        assertEquals(Arrays.asList(1, 2, 3, 4, 7, 8, 9), ids(new SpeechParentFilter()));
        assertEquals(Arrays.asList(5, 6), ids(new SpeechParentFilter(4)));
    }

    @Test
    public void placeHallSectionAndName() {
        SpeechPlaceFilter place = new SpeechPlaceFilter();
        assertEquals(9, ids(place).size());
        place.update(2);
        assertEquals(Arrays.asList(3), ids(place));

        SpeechHallFilter hall = new SpeechHallFilter();
        hall.update(2);
        assertEquals(Arrays.asList(2, 7, 8), ids(hall));

        SpeechSectionFilter section = new SpeechSectionFilter();
        section.update(1);
        assertEquals(Arrays.asList(1, 2, 8, 9), ids(section));

        SpeechNameFilter name = new SpeechNameFilter();
        // A search of spaces alone counts as empty and keeps all nine.
        name.update("  ");
        assertEquals(9, ids(name).size());
        name.update("TRACK");
        assertEquals(Arrays.asList(4), ids(name));
    }

    @Test
    public void favouritesOfTheUserAndSpeakersWithTheTalksOfTheirSessions() {
        repository.addToFavorites(7);
        repository.addToFavorites(3);
        SpeechFavoriteFilter favorite = new SpeechFavoriteFilter();
        favorite.update(true);
        assertEquals(Arrays.asList(3, 7), ids(favorite));
        signIn("boris@example.com", "secret2");
        // The filter instance that gave {3, 7} for Anna gives nothing for Boris, since favourites
        // belong to the user who added them.
        assertEquals(Arrays.asList(), ids(favorite));

        assertEquals(Arrays.asList(2, 3, 7, 9), ids(new SpeechSpeakerFilter(3)));
        // The speaker filter's result can include a session talk as well as the session itself,
        // here 5 beside 4.
        assertEquals(Arrays.asList(4, 5), ids(new SpeechSpeakerFilter(4)));
    }

    private static Date at(int days, int hour) {
        // The time is built in the system zone so the day boundaries match the local midnight the
        // date filter is checked against.
        return Date.from(LocalDate.now().plusDays(days).atTime(hour, 30).atZone(ZoneId.systemDefault()).toInstant());
    }

    private List<Integer> ids(Filter<Speech> filter) {
        List<Integer> ids = new ArrayList<>();
        for (Speech speech : repository.getCachedList(filter).toBlocking().first()) {
            ids.add(speech.getId());
        }
        // A null comparator sorts the ids in natural ascending order.
        ids.sort(null);
        return ids;
    }
}
