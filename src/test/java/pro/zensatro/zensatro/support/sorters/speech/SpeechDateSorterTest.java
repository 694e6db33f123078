/*
 * Checks SpeechDateSorter on event 101's nine speeches, read from the cache with a null filter.
 * The list is reversed before sorting, so input that already comes in date order can't make the
 * test pass.
 */
package pro.zensatro.zensatro.support.sorters.speech;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.support.sorters.Sorter;

public class SpeechDateSorterTest extends AppTest {

    @Test
    public void sortsByStartEitherWayKeepingTheOrderOfTalksThatStartTogether() {
        chooseEvent(101);
        RepositoryProvider.provideSpeechRepository().load(101).toBlocking().first();
        List<Speech> speeches = RepositoryProvider.provideSpeechRepository().getCachedList(null).toBlocking().first();
        Collections.reverse(speeches);

        SpeechDateSorter sorter = new SpeechDateSorter(RuntimeEnvironment.getApplication());
        // The reversed input runs 9 down to 1, so 5 comes before 4; since they start together, the
        // sort keeps them in input order.
        sorter.sort(speeches);
        // 4 and 5 both start at 10:00 today.
        assertEquals(Arrays.asList(1, 2, 3, 5, 4, 6, 7, 8, 9), ids(speeches));

        sorter.setSortOrder(Sorter.Sort.DESCENDING);
        sorter.sort(speeches);
        // The input is now 1, 2, 3, 5, 4, ...; descending keeps 5 before 4 again, so equal starts
        // are not swapped in this direction either.
        assertEquals(Arrays.asList(9, 8, 7, 6, 5, 4, 3, 2, 1), ids(speeches));
    }

    private static List<Integer> ids(List<Speech> speeches) {
        List<Integer> ids = new ArrayList<>();
        for (Speech speech : speeches) {
            ids.add(speech.getId());
        }
        return ids;
    }
}
