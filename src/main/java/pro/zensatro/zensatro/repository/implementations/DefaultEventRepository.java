/*
 * Keeps a local Realm store of events and banners in step with the event API and answers reads
 * from that store. Network methods build an ApiMap of request parameters, pass the response
 * through ApiResponse::handleError, write the payload to Realm inside a transaction and then emit
 * null or true. Read methods open the default Realm, detach results with copyFromRealm so they
 * stay usable after close, and then close it. addInSchedule, removeFromSchedule and
 * getCurrentEvent depend on getEvent, so the event must already be stored by load or
 * loadEventInfo.
 */
package pro.zensatro.zensatro.repository.implementations;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.orhanobut.hawk.Hawk;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.app.zensaTroApp;
import pro.zensatro.zensatro.config.Constants;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.Banner;
import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.models.responses.BannersResponse;
import pro.zensatro.zensatro.models.responses.EventsResponse;
import pro.zensatro.zensatro.repository.interfaces.EventRepository;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.sorters.Sorter;
import pro.zensatro.zensatro.support.utils.StringUtils;
import pro.zensatro.zensatro.support.utils.UriUtils;

import rx.Observable;

public class DefaultEventRepository implements EventRepository {

    @Override
    public Observable<List<Event>> getCachedList(Filter<Event> filter, Sorter<Event> sorter) {

        // The Realm work runs on the subscribing thread and emits one list per subscription. The
        // filter narrows the RealmQuery before findAll, while the sorter reorders the detached
        // plain List in memory afterwards.
        return Observable.create(sub -> {
            Realm realm = Realm.getDefaultInstance();
            RealmQuery<Event> query = realm.where(Event.class);
            if (filter != null) query = filter.filter(query);
            // Copying out detaches the events, so they can still be read after realm.close below.
            List<Event> events = realm.copyFromRealm(query.findAll());
            if (sorter != null) sorter.sort(events);
            realm.close();
            sub.onNext(events);
        });

    }

    @Override
    public Observable<List<String>> getCities() {

        return Observable.create(sub -> {
            Realm realm = Realm.getDefaultInstance();
            // distinct("city") keeps one Event per city value; the loop then drops empty names, so
            // stored cities "Omsk", "" and "Omsk" give a one-element list.
            RealmResults<Event> storeEvents = realm.where(Event.class).distinct("city");
            List<String> cities = new ArrayList<>();
            for (Event event : storeEvents) {
                String city = event.getCity();
                if (StringUtils.isNonEmpty(city)) {
                    cities.add(city);
                }
            }
            realm.close();
            sub.onNext(cities);
        });

    }

    @Override
    public Observable<Void> loadBanners(int eventId) {

        ApiMap params = ApiMap.builder()
                .withEventId(eventId)
                .build();

        // Each response is validated, unwrapped to its banner list, and then replaces the stored
        // banners for this event in a single transaction.
        return ApiFactory.getEventApi().loadBanners(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .map(BannersResponse::getBanners)
                .flatMap(banners -> {

                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(realmInst -> {

                        // Deleting first makes the stored set exactly the latest server list for
                        // eventId, so banners missing from the response disappear.
                        realm.where(Banner.class)
                                .equalTo("eventId", eventId)
                                .findAll()
                                .deleteAllFromRealm();

                        for (Banner banner : banners) {
                            // The event id is set on each banner so that the delete above and
                            // getBannerSync can find it by eventId.
                            banner.setEventId(eventId);
                            // Blocks on each image download so the file is already in Glide's
                            // cache when the banner is saved.
                            FutureTarget<File> target = Glide.with(zensaTroApp.getInstance())
                                    .load(banner.getImage())
                                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                            // target.get() blocks inside the transaction until the download ends,
                            // so a slow image delays the whole write.
                            try {
                                target.get();
                            } catch (Exception e) {
                                // A failed download is only logged, and the banner is still saved
                                // without a cached file.
                                e.printStackTrace();
                            }
                        }
                        realm.insertOrUpdate(banners);

                    });
                    realm.close();

                    // null is the single Void value that callers receive as the completion signal.
                    return Observable.just(null);

                });
    }

    @Override
    public Banner getBannerSync(int eventId, int section) {

        // Banners are matched on both event and section, and one match is chosen at random.
        Realm realm = Realm.getDefaultInstance();

        // достаем случайный баннер для определенной секции
        RealmResults<Banner> banners = realm.where(Banner.class)
                .equalTo("eventId", eventId)
                .equalTo("section", section)
                .findAll();

        Banner banner = null;

        // With no matching banner the realm is closed before the early return, and the method
        // returns null.
        if (banners.size() == 0) {
            realm.close();
            return null;
        } else {
            Random randomGenerator = new Random();
            // nextInt(size) yields 0 to size-1, so with three matches index 0, 1 or 2 is equally
            // likely.
            int index = randomGenerator.nextInt(banners.size());
            banner = realm.copyFromRealm(banners.get(index));
        }

        realm.close();

        return banner;

    }

    @Override
    public Observable<Void> clickBanner(int bannerId) {

        ApiMap params = ApiMap.builder()
                .withSession()
                .build();

        // The banner id goes in as a string after build, next to the session parameters.
        params.put("bannerId", String.valueOf(bannerId));

        // The response body is discarded without handleError, so only errors raised by the call
        // itself reach the subscriber.
        return ApiFactory.getEventApi().clickBanner(params)
                .flatMap(response -> Observable.just(null));

    }

    @Override
    public Observable<Void> viewBanner(int bannerId) {

        ApiMap params = ApiMap.builder()
                .withSession()
                .build();

        params.put("bannerId", String.valueOf(bannerId));

        // Same request shape as clickBanner, sent to the view endpoint.
        return ApiFactory.getEventApi().viewBanner(params)
                .flatMap(response -> Observable.just(null));

    }

    @Override
    public Observable<Void> followBanner(int bannerId) {

        ApiMap params = ApiMap.builder()
                .withSession()
                .build();

        params.put("bannerId", String.valueOf(bannerId));

        // Same request shape as clickBanner, sent to the follow endpoint.
        return ApiFactory.getEventApi().followBanner(params)
                .flatMap(response -> Observable.just(null));

    }

    @Override
    public Event getEvent(int eventId) {

        Realm realm = Realm.getDefaultInstance();
        // findFirst returns null when no event has this id, and in that case the method returns
        // null.
        Event instance = realm.where(Event.class).equalTo("id", eventId).findFirst();
        Event result = null;
        if (instance != null) result = realm.copyFromRealm(instance);
        realm.close();

        return result;

    }

    @Override
    public Event getCurrentEvent() {

        // The current event id comes from AccessManager and is resolved against the local store
        // only.
        int eventId = AccessManager.getInstance().getCurrentEventId();
        return getEvent(eventId);

    }

    @Override
    public void update(Event event) {

        Realm realm = Realm.getDefaultInstance();
        // The detached copy returned by getEvent is written back here, replacing the stored
        // object.
        realm.executeTransaction(realmInst -> realm.insertOrUpdate(event));
        realm.close();

    }

    @Override
    public Observable<Boolean> addInSchedule(int eventId, String promo) {

        ApiMap params = ApiMap.builder()
                .withSession()
                .withEventId(eventId)
                .build();

        // The promo code is sent only when it is non-empty.
        if (StringUtils.isNonEmpty(promo)) {
            params.put("promoCode", promo);
        }

        return ApiFactory.getEventApi().addInSchedule(params)
                .flatMap(ApiResponse::handleError)
                .flatMap(result -> {

                    // The local flag changes only after the server accepts the request. getEvent
                    // returns a detached copy, so update is needed to persist the change.
                    Event event = getEvent(eventId);
                    event.setMyEvent(true);
                    update(event);

                    return Observable.just(true);

                });
    }

    @Override
    public Observable<Boolean> removeFromSchedule(int eventId) {

        ApiMap params = ApiMap.builder()
                .withSession()
                .withEventId(eventId)
                .build();

        return ApiFactory.getEventApi().removeFromSchedule(params)
                .flatMap(ApiResponse::handleError)
                .flatMap(result -> {

                    Event event = getEvent(eventId);
                    event.setMyEvent(false);
                    update(event);

                    return Observable.just(true);

                });

    }

    @Override
    public Observable<String> loadSelfieImage() {

        // This builder call takes no argument, unlike the other withEventId calls in this class.
        ApiMap params = ApiMap.builder()
                .withEventId()
                .build();

        // onErrorResumeNext turns any failure, network or parsing, into an emitted null instead of
        // an error.
        return ApiFactory.getEventApi().loadSelfie(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(response -> {

                    String imageUrl = response.getSelfie();
                    // Hawk keeps the raw URL, while subscribers receive the form produced by
                    // UriUtils.getImageUrl.
                    Hawk.put(Constants.STORE_SELFIE_IMAGE_URL, imageUrl);

                    return Observable.just(UriUtils.getImageUrl(imageUrl));

                })
                .onErrorResumeNext(throwable -> Observable.just(null));

    }

    @Override
    public Observable<Void> loadEventInfo(int eventId) {

        ApiMap params = ApiMap.builder()
                .withLang()
                .withSession()
                .withBrendingData()
                .build();

        // An eventId of zero or less leaves out the parameter, so the request is sent without an
        // event filter.
        if (eventId > 0) {
            params.put("eventId", String.valueOf(eventId));
        }

        return ApiFactory.getEventApi().getEvents(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .map(EventsResponse::getEvents)
                .flatMap(events -> {

                    // Unlike load, nothing is deleted here, so stored events absent from the
                    // response remain.
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(realmInst -> {
                        for (Event item : events) {
                            // The lowercase name is stored beside the original, and toLowerCase
                            // uses the device's default locale.
                            String nameLower = item.getName().toLowerCase();
                            item.setNameLowerCase(nameLower);
                        }
                        realm.insertOrUpdate(events);
                    });
                    realm.close();

                    return Observable.just(null);

                });

    }

    @Override
    public Observable<Void> load() {

        ApiMap params = ApiMap.builder()
                .withLang()
                .withSession()
                .withBrendingOrgId()
                .build();

        return ApiFactory.getEventApi().getEvents(params)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .map(EventsResponse::getEvents)
                .flatMap(events -> {

                    Realm realm = Realm.getDefaultInstance();
                    // Clearing and inserting happen in one transaction, so no reader ever sees an
                    // empty table part-way through.
                    realm.executeTransaction(realmInst -> {
                        RealmQuery<Event> query = realm.where(Event.class);
                        // Every stored event is removed first, so the table ends up holding only
                        // what this response returned, including any local myEvent flags.
                        query.findAll().deleteAllFromRealm();
                        for (Event item : events) {
                            String nameLower = item.getName().toLowerCase();
                            item.setNameLowerCase(nameLower);
                        }
                        realm.insertOrUpdate(events);
                    });
                    realm.close();

                    return Observable.just(null);

                });

    }

}
