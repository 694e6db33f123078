/*
 * Supplies FavoriteFilter with the ids the attendee repository reports as favorites, and with the
 * attendee id field to match them against.
 */
package pro.zensatro.zensatro.support.filters.attendee;

import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.support.filters.specific.FavoriteFilter;

/**
 * Keeps only the current user's favorite attendees.
 */
public class AttendeeFavoriteFilter extends FavoriteFilter<Attendee> {

    public AttendeeFavoriteFilter() {
        super();
    }

    @Override
    protected Integer[] getFavoriteIds() {
        // Asks the repository on each call and does not cache, so the favorites it reports are
        // current at that call.
        return RepositoryProvider.provideAttendeeRepository().getFavoriteIds();
    }

    @Override
    protected String getIdField() {
        return Attendee.FIELD_ID;
    }
}
