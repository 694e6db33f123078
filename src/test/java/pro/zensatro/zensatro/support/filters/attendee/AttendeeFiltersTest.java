/*
 * Checks the attendee filters over event 101's attendees, loaded while signed in as Anna.
 * AttendeeExceptMineFilter(true) drops the signed-in user, here id 1; the favourite filter keeps
 * the ids that user added; and three search terms each pick out one attendee. After signing in as
 * Boris, the same favourite filter instance gives nothing and id 1 is back, so both filters follow
 * whoever is signed in at query time.
 */
package pro.zensatro.zensatro.support.filters.attendee;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.AttendeeRepository;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.filters.specific.CompositeFilter;

public class AttendeeFiltersTest extends AppTest {

    private final AttendeeRepository repository = RepositoryProvider.provideAttendeeRepository();

    @Test
    public void filtersLeaveOutMeKeepMyFavouritesAndSearchAllThreeFields() {
        signIn("anna@example.com", "secret1");
        repository.load(101).toBlocking().first();
        repository.addToFavorites(2);
        repository.addToFavorites(3);
        AttendeeFavoriteFilter favourites = new AttendeeFavoriteFilter();
        favourites.update(true);
        AttendeeSearchFilter search = new AttendeeSearchFilter();

        assertEquals(Arrays.asList(1, 2, 3, 4), ids(new AttendeeExceptMineFilter(false)));
        assertEquals(Arrays.asList(2, 3, 4), ids(new AttendeeExceptMineFilter(true)));
        assertEquals(Arrays.asList(2, 3), ids(favourites));
        search.update("CONTOSO");
        assertEquals(Collections.singletonList(2), ids(search));
        search.update("designer");
        assertEquals(Collections.singletonList(3), ids(search));
        search.update("orlov");
        assertEquals(Collections.singletonList(4), ids(search));
        // The search's alternatives stay one condition beside the others: Dmitry matches "sales"
        // but is not a favourite.
        search.update("sales");
        // The filters must all hold together: favourites {2, 3} and not-me {2, 3, 4} leave nothing
        // for a search whose only match is 4.
        assertEquals(Collections.emptyList(), ids(new CompositeFilter<>(favourites, new AttendeeExceptMineFilter(true), search)));

        signIn("boris@example.com", "secret2");
        // This is the same instance that gave {2, 3} for Anna, without a new update call.
        assertEquals(Collections.emptyList(), ids(favourites));
        assertEquals(Arrays.asList(1, 3, 4), ids(new AttendeeExceptMineFilter(true)));
    }

    private List<Integer> ids(Filter<Attendee> filter) {
        List<Integer> ids = new ArrayList<>();
        // The null sorter leaves the order unspecified, which is why ids are sorted below before
        // comparing.
        for (Attendee attendee : repository.getCachedList(101, filter, null).toBlocking().first()) {
            ids.add(attendee.getId());
        }
        Collections.sort(ids);
        return ids;
    }
}
