/*
 * Narrows an attendee query by excluding one id, only while the exclusion flag is on; the flag
 * alone decides whether the filter counts as empty, and clear switches it off.
 */
package pro.zensatro.zensatro.support.filters.attendee;

import android.support.annotation.NonNull;

import io.realm.RealmQuery;

import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.support.filters.base.BaseFilter;

/**
 * Leaves the current user out of attendee lists. The user id is read each time the filter runs.
 */
public class AttendeeExceptMineFilter extends BaseFilter<Attendee> {

    /**
     * Defaults to false, so a filter made with the no-argument constructor is empty until
     * setExceptMine(true).
     */
    private boolean exceptMine;

    public AttendeeExceptMineFilter() {
        super();
    }

    public AttendeeExceptMineFilter(boolean exceptMine) {
        super();
        this.exceptMine = exceptMine;
    }

    public void setExceptMine(boolean exceptMine) {
        this.exceptMine = exceptMine;
    }

    @Override
    protected RealmQuery<Attendee> filterNonEmpty(@NonNull RealmQuery<Attendee> query) {
        int userId = AccessManager.getInstance().getCurrentUserId();
        return query.notEqualTo(Attendee.FIELD_ID, userId);
    }

    @Override
    public boolean isEmpty() {
        // An empty filter leaves the query unchanged, so with the flag off every attendee, the
        // user included, stays in.
        return !exceptMine;
    }

    @Override
    public void clear() {
        this.exceptMine = false;
    }
}
