/*
 * Fetches an event's meeting invites from the vendors API, replaces that event's cached invites in
 * Realm, and serves them back from the cache as a time-sorted list with day headers. load posts
 * InvitesLoadedEvent only after the new rows are committed and the Realm is closed, so listeners
 * can then read the cache. loadFromCache, getInvitesCount and getAllCount take the event id from
 * AccessManager rather than a parameter, so they see what load wrote only when that id matches.
 * setState only sends a status change to the server and leaves the cache as it is. Every method
 * that touches Realm opens its own default instance and closes it before returning, so objects it
 * hands out are unmanaged copies.
 */
package pro.zensatro.zensatro.repository.implementations;

import android.support.annotation.NonNull;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.events.InvitesLoadedEvent;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.vendors.Invite;
import pro.zensatro.zensatro.models.content.vendors.InviteHeader;
import pro.zensatro.zensatro.models.content.vendors.InviteItem;
import pro.zensatro.zensatro.repository.interfaces.VendorRepository;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.utils.DateUtils;

import rx.Observable;

public class DefaultVendorRepository implements VendorRepository {

    @Override
    public Observable<Void> load(final int eventId) {
        ApiMap args = ApiMap.builder()
                .withSession()
                .withEventId(eventId)
                .build();

        return ApiFactory.getVendorsApi().load(args)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(invites -> {
                    Realm realm = Realm.getDefaultInstance();
                    // The delete and the insert run in one transaction, so the event's old invites
                    // are replaced as a single unit.
                    realm.executeTransaction(realm1 -> {
                        realm.where(Invite.class)
                                .equalTo("eventId", eventId)
                                .findAll()
                                .deleteAllFromRealm();

                        // An empty response still clears the event's invites, leaving nothing
                        // cached for it.
                        if (invites.size() > 0) {
                            for (Invite invite : invites) {
                                // The event id is stamped on each invite because the cache reads
                                // and counts filter on it; without this the inserted rows would
                                // not be found.
                                invite.setEventId(eventId);
                            }
                            realm.insert(invites);
                        }
                    });
                    realm.close();

                    //Notify subscribers
                    EventBus.getDefault().post(new InvitesLoadedEvent());

                    // The Void stream signals success by emitting a single null.
                    return Observable.just(null);
                });
    }

    @SuppressWarnings("unchecked")
    @Override
    public Observable<List<? extends InviteItem>> loadFromCache(final Filter<Invite> filter) {
        return Observable.create(subscriber -> {
            // Invites are scoped to the event in AccessManager, not to anything in the filter.
            int eventId = AccessManager.getInstance().getCurrentEventId();
            Realm realm = Realm.getDefaultInstance();
            RealmQuery<Invite> invitesQuery = realm.where(Invite.class)
                    .equalTo("eventId", eventId);

            //Если передан фильтр, включим его в запрос
            if (filter != null)
                invitesQuery = filter.filter(invitesQuery);

            //Отсортируем по времени
            RealmResults<Invite> invites = invitesQuery.findAll().sort("time");
            // The results are copied before the Realm is closed so the items stay usable
            // afterwards.
            final List<Invite> inviteCopies = realm.copyFromRealm(invites);
            realm.close();

            List<InviteItem> inviteItems = new ArrayList<>();
            // Holds the local day of the last header. Because the invites are sorted by time, a
            // header is added only when the day changes. For example, invites at 09:00 and 15:00
            // on one day and 10:00 the next give header, invite, invite, header, invite.
            Date lastHeaderDate = null;
            for (Invite invite : inviteCopies) {
                Date inviteTime = invite.getTime();
                // Day boundaries use local time, but the header keeps the original inviteTime.
                Date localTime = DateUtils.utcToLocal(inviteTime);
                Date inviteDate = DateUtils.resetTimeOfDate(localTime);
                if (lastHeaderDate == null || !lastHeaderDate.equals(inviteDate)) {
                    lastHeaderDate = inviteDate;
                    InviteHeader inviteHeader = new InviteHeader(inviteTime);
                    inviteItems.add(inviteHeader);
                }

                //Проверим, текущая ли встреча
                Date now = new Date();
                // An invite counts as current if it started less than 20 minutes ago (20 * 60 *
                // 1000 = 1,200,000 ms). With a start at 10:00, it is current at 10:19 but not at
                // exactly 10:20 or before 10:00.
                invite.setCurrent(now.after(inviteTime)
                        && (now.getTime() - inviteTime.getTime() < 20 * 60 * 1000));

                inviteItems.add(invite);
            }

            subscriber.onNext(inviteItems);
        });
    }

    @Override
    public Observable<Invite> getCachedObject(final int id) {
        return Observable.create(subscriber -> {
            Realm realm = Realm.getDefaultInstance();

            Invite invite = realm.where(Invite.class)
                    .equalTo("id", id)
                    .findFirst();
            // When no invite has this id, null is emitted instead of a copy.
            if (invite != null)
                invite = realm.copyFromRealm(invite);

            realm.close();
            subscriber.onNext(invite);
        });
    }

    @Override
    public Observable<Void> setState(int inviteId, int state, @NonNull String comment) {
        ApiMap args = ApiMap.builder()
                .withSession()
                .withEventId()
                .build();
        // The ids, the status and the comment are all sent as strings.
        args.put("meetingId", String.valueOf(inviteId));
        args.put("meetingStatus", String.valueOf(state));
        args.put("comment", comment);

        return ApiFactory.getVendorsApi().setState(args)
                .flatMap(ApiResponse::handleError)
                .flatMap(voidApiResponse -> Observable.just(null));
    }

    @Override
    public int getInvitesCount() {
        int eventId = AccessManager.getInstance().getCurrentEventId();
        Realm realm = Realm.getDefaultInstance();
        // Counts invites of the current event that are not yet answered. The long count is
        // narrowed to int.
        int result = (int) realm.where(Invite.class)
                .equalTo("eventId", eventId)
                .equalTo(Invite.FIELD_STATE, Invite.STATE_CREATED)
                .count();
        realm.close();

        return result;
    }

    @Override
    public int getAllCount() {
        int eventId = AccessManager.getInstance().getCurrentEventId();
        Realm realm = Realm.getDefaultInstance();
        // Same as getInvitesCount but counts invites in every state.
        int result = (int) realm.where(Invite.class)
                .equalTo("eventId", eventId)
                .count();
        realm.close();

        return result;
    }
}
