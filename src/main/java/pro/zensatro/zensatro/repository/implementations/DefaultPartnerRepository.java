package pro.zensatro.zensatro.repository.implementations;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.Partner;
import pro.zensatro.zensatro.models.content.relations.FavoritePartner;
import pro.zensatro.zensatro.models.responses.PartnersResponse;
import pro.zensatro.zensatro.repository.interfaces.PartnerRepository;
import pro.zensatro.zensatro.support.filters.base.Filter;

import rx.Observable;
import rx.Subscriber;

/**
 * Realm-backed partner cache. Each method opens the default Realm and closes it on every return
 * path.
 */
public class DefaultPartnerRepository implements PartnerRepository {

    @Override
    public Observable<Void> load(final int eventId) {
        // Make API call
        ApiMap args = ApiMap.builder()
                .withEventId(eventId)
                .withLang()
                .withSession()
                .build();

        // Error responses are handled before the data is unwrapped, so a failed call never reaches
        // the cache write below.
        return ApiFactory.getPartnerApi()
                .loadPartners(args)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .map(PartnersResponse::getPartners)

                // Write to the cache
                .flatMap(partners -> {

                    // Set partner group id's
                    int groupId = 0;

                    // Group assignment depends on list order: each non-group partner takes the id
                    // of the nearest group listed before it, and partners before any group keep 0.
                    // Group entries themselves are not given a group id.
                    for (Partner partner : partners) {
                        partner.setEventId(eventId);

                        if (partner.isGroup()) {
                            groupId = partner.getId();
                        } else {
                            partner.setGroupId(groupId);
                        }
                    }

                    Realm realm = Realm.getDefaultInstance();

                    // Every stored partner is deleted, for all events and not only this one, then
                    // replaced in the same transaction, so readers never see the old and new sets
                    // mixed.
                    realm.executeTransaction(realmInstance -> {
                        // Delete all stored partners
                        realmInstance.where(Partner.class)
                                .findAll()
                                .deleteAllFromRealm();

                        // Write new partners
                        realmInstance.insertOrUpdate(partners);
                    });

                    realm.close();
                    return Observable.just(null);
                });
    }

    @Override
    public Observable<List<Partner>> getCachedList(Filter<Partner> filter) {
        // Only partners of the current event with a positive id are read. The copies are detached,
        // so they stay usable after the Realm is closed.
        return Observable.create(subscriber -> {
            // Start reading from the cache
            Realm realm = Realm.getDefaultInstance();

            // The event to filter by
            int eventId = AccessManager.getInstance().getCurrentEventId();

            // Query all partners for the current event
            RealmQuery<Partner> query = realm
                    .where(Partner.class)
                    .equalTo("eventId", eventId)
                    .greaterThan("id", 0);

            // Filter the query
            if (filter != null) {
                query = filter.filter(query);
            }

            RealmResults<Partner> partnerRealmResults = query.findAll();

            // Copy partners from the Realm
            List<Partner> partners = realm.copyFromRealm(partnerRealmResults);

            // Load favorite ids and set them
            if (AccessManager.getInstance().isUserSignedIn()) {

                // Get current user id
                int userId = AccessManager.getInstance().getCurrentUserId();

                // Get all favorite ids for the current user
                RealmResults<FavoritePartner> favoritePartners = realm
                        .where(FavoritePartner.class)
                        .equalTo("userId", userId)
                        .findAll();

                List<Integer> favoriteIds = new ArrayList<>();

                for (FavoritePartner favoritePartner : favoritePartners) {
                    favoriteIds.add(favoritePartner.getPartnerId());
                }

                // Assign if favourite
                for (Partner partner : partners) {
                    // Partners are only ever marked as favorite here, never unmarked. This block
                    // is skipped entirely when no user is signed in.
                    if (favoriteIds.contains(partner.getId())) {
                        partner.setFavorite(true);
                    }
                }
            }

            realm.close();
            subscriber.onNext(partners);
        });
    }

    @Override
    public Observable<Partner> getCachedObject(int partnerId) {
        return Observable.create(subscriber -> {
            Partner partner = getCachedObjectSync(partnerId);
            subscriber.onNext(partner);
        });
    }

    @Override
    public Partner getCachedObjectSync(int partnerId) {
        // Start reading from the cache
        Realm realm = Realm.getDefaultInstance();

        // Query the partner
        Partner storePartner = realm
                .where(Partner.class)
                .equalTo("id", partnerId)
                .findFirst();

        // Return null if no partner was found
        if (storePartner == null) {
            realm.close();
            return null;
        }

        // The partner is copied out before the Realm closes because the managed object becomes
        // invalid after close.
        Partner partner = realm.copyFromRealm(storePartner);

        // Get current user id
        int userId = AccessManager.getInstance().getCurrentUserId();

        // Get favorite partner id
        FavoritePartner favoritePartner = realm
                .where(FavoritePartner.class)
                .equalTo("userId", userId)
                .equalTo("partnerId", partnerId)
                .findFirst();

        // The favorite flag is looked up by the current user id without checking whether a user is
        // signed in.
        if (favoritePartner != null) {
            partner.setFavorite(true);
        }

        realm.close();
        return partner;
    }

    @Override
    public Integer[] getFavoriteIds() {
        // Start reading from the cache
        Realm realm = Realm.getDefaultInstance();

        // Get current user id
        int userId = AccessManager.getInstance().getCurrentUserId();

        // Query favorite partners
        RealmResults<FavoritePartner> favoritePartners = realm
                .where(FavoritePartner.class)
                .equalTo("userId", userId)
                .findAll();

        // The array is sized to the stored favorites, so a user with none gets an empty array
        // rather than null.
        Integer[] result = new Integer[favoritePartners.size()];

        // Parse ids
        for (int i = 0; i < favoritePartners.size(); i++) {
            FavoritePartner favoritePartner = favoritePartners.get(i);
            result[i] = favoritePartner.getPartnerId();
        }

        realm.close();
        return result;
    }

    @Override
    public Observable<Void> viewPartner(int partnerId) {
        // Make API call
        ApiMap args = ApiMap.builder()
                .withSession()
                .withEventId()
                .build();

        // The partner id is added after building and is sent as a string.
        args.put("partnerId", String.valueOf(partnerId));

        return ApiFactory.getPartnerApi()
                .viewPartner(args)
                .flatMap(result -> Observable.just(null));
    }

    @Override
    public Observable<Void> viewPartnerMap(int partnerId) {
        // Make API call
        ApiMap args = ApiMap.builder()
                .withSession()
                .withEventId()
                .build();

        args.put("partnerId", String.valueOf(partnerId));

        return ApiFactory.getPartnerApi()
                .viewPartnerMap(args)
                .flatMap(result -> Observable.just(null));
    }

    @Override
    public boolean addToFavorites(int partnerId) {
        // Start reading from the cache
        Realm realm = Realm.getDefaultInstance();

        // Get current user id
        int userId = AccessManager.getInstance().getCurrentUserId();

        // Find an already stored partner
        FavoritePartner storeFavoritePartner = realm
                .where(FavoritePartner.class)
                .equalTo("userId", userId)
                .equalTo("partnerId", partnerId)
                .findFirst();

        // Return false if the partner is already stored
        if (storeFavoritePartner != null) {
            // Return false since the partner is already favored
            realm.close();
            // An existing (userId, partnerId) pair is left as it is, so the same favorite is never
            // stored twice.
            return false;
        }

        // Create a favorite partner instance to store
        FavoritePartner favoritePartner = new FavoritePartner();
        // The key is taken from the open Realm before the write transaction begins.
        favoritePartner.setId(FavoritePartner.getNextKey(realm));
        favoritePartner.setUserId(userId);
        favoritePartner.setPartnerId(partnerId);

        // Write to the cache
        realm.executeTransaction(realmInstance -> realmInstance.insertOrUpdate(favoritePartner));

        realm.close();
        return true;
    }

    @Override
    public boolean removeFromFavorites(int partnerId) {
        // Start reading from the cache
        Realm realm = Realm.getDefaultInstance();

        // Get current user id
        int userId = AccessManager.getInstance().getCurrentUserId();

        // Find an already stored partner
        FavoritePartner storeFavoritePartner = realm
                .where(FavoritePartner.class)
                .equalTo("userId", userId)
                .equalTo("partnerId", partnerId)
                .findFirst();

        // Return false if the partner is not stored
        if (storeFavoritePartner == null) {
            // Return false since the partner is not favored
            realm.close();
            return false;
        }

        // Continue and delete favorite partner
        realm.executeTransaction(realmInstance -> {
            // The managed object must be deleted inside a transaction and before the Realm closes,
            // because closing invalidates it.
            storeFavoritePartner.deleteFromRealm();
        });

        realm.close();
        return true;
    }
}
