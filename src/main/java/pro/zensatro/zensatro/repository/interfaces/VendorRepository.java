package pro.zensatro.zensatro.repository.interfaces;

import android.support.annotation.NonNull;

import java.util.List;

import pro.zensatro.zensatro.models.content.vendors.Invite;
import pro.zensatro.zensatro.models.content.vendors.InviteItem;
import pro.zensatro.zensatro.support.filters.base.Filter;

import rx.Observable;

/**
 * Contract for vendor meeting invites: loading, cached day-grouped lists, accepting or rejecting,
 * and counts.
 */
public interface VendorRepository {
    Observable<Void> load(int eventId);

    Observable<List<? extends InviteItem>> loadFromCache(Filter<Invite> filter);

    Observable<Invite> getCachedObject(int id);

    Observable<Void> setState(int inviteId, int state, @NonNull String comment);

    int getInvitesCount();

    int getAllCount();
}
