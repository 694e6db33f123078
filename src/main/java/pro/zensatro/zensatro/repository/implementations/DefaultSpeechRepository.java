/*
 * Keeps the conference schedule of speeches, their halls, places, sections and speakers in a local
 * Realm database, and handles the speech-related server calls. Network methods build an ApiMap of
 * language and session arguments, call the speech API, pass the result through
 * ApiResponse.handleError, and where data comes back, write it into Realm inside a transaction.
 * The cached readers open the default Realm, query it by the current event id from AccessManager,
 * detach the rows with copyFromRealm, and then fill in display names and flags before closing the
 * instance. Favorites and reminders exist only locally and are keyed by the current user id. Each
 * method opens and closes its own Realm instance, so no Realm object is held between calls.
 */
package pro.zensatro.zensatro.repository.implementations;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.models.content.relations.FavoriteSpeech;
import pro.zensatro.zensatro.models.content.speech.Hall;
import pro.zensatro.zensatro.models.content.speech.ParallelSpeechesData;
import pro.zensatro.zensatro.models.content.speech.Place;
import pro.zensatro.zensatro.models.content.speech.Reminder;
import pro.zensatro.zensatro.models.content.speech.Section;
import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.models.content.speech.SpeechQuestion;
import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.models.responses.SpeechRateResponse;
import pro.zensatro.zensatro.models.responses.SpeechesResponse;
import pro.zensatro.zensatro.repository.interfaces.SpeechRepository;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.sorters.Sorter;
import pro.zensatro.zensatro.support.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Every read and write goes through Realm.getDefaultInstance(), and the user and event come from
 * AccessManager, so results depend on who is signed in and which event is current at the time of
 * the call.
 */
public class DefaultSpeechRepository implements SpeechRepository {
    /**
     * Replaces everything stored for one event with the server's copy: the speech list, speakers,
     * halls, places, sections and the event info. The returned stream emits a single null once the
     * write has committed.
     */
    @Override
    public Observable<Void> load(final int eventId) {
        // withEventId scopes the request to the event, and withSession attaches the user's session
        // to it.
        ApiMap args = ApiMap.builder()
                .withLang()
                .withSession()
                .withEventId(eventId)
                .build();
        return ApiFactory.getSpeechApi().getSpeeches(args)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(new Func1<SpeechesResponse, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final SpeechesResponse speechesResponse) {
                        // This instance has to stay open until executeTransaction returns. It is
                        // closed right after the write, so no managed object escapes this
                        // callback.
                        final Realm realmInstance = Realm.getDefaultInstance();
                        // All rows of the five types for this event are deleted before the new
                        // ones are inserted, so anything the server no longer returns disappears.
                        // Because deletes and inserts share one transaction, readers see either
                        // the old set or the new one, never a mix.
                        realmInstance.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                //线程中的任何事物会自动回滚当有底层异常被抛出
                                realm.where(Place.class)
                                        .equalTo("eventId", eventId)
                                        .findAll().deleteAllFromRealm();
                                realm.where(Hall.class)
                                        .equalTo("eventId", eventId)
                                        .findAll().deleteAllFromRealm();
                                realm.where(Section.class)
                                        .equalTo("eventId", eventId)
                                        .findAll().deleteAllFromRealm();
                                realm.where(Speaker.class)
                                        .equalTo("eventId", eventId)
                                        .findAll().deleteAllFromRealm();
                                realm.where(Speech.class)
                                        .equalTo("eventId", eventId)
                                        .findAll().deleteAllFromRealm();

                                // Every incoming object is stamped with the event id, because the
                                // deletes above and every cached reader select rows by eventId.
                                // The lowercase copies are stored next to the original text.
                                List<Speaker> speakers = speechesResponse.getSpeakers();
                                for (Speaker speaker : speakers) {
                                    speaker.setEventId(eventId);
                                    speaker.setNameLowerCase(speaker.getName().toLowerCase());
                                    speaker.setCompanyLowerCase(speaker.getCompany().toLowerCase());
                                    speaker.setJobTitleLowerCase(speaker.getJobTitle().toLowerCase());
                                }
                                // Speakers are written before the speech loop runs, because that
                                // loop looks them up by id through realm.where(Speaker.class)
                                // inside this same transaction.
                                realm.insertOrUpdate(speakers);

                                Event eventInfo = speechesResponse.getEventInfo();
                                // The event info is written through the outer instance, which is
                                // the one running this transaction.
                                realmInstance.insertOrUpdate(eventInfo);

                                List<Hall> halls = speechesResponse.getHalls();
                                for (Hall hall : halls) {
                                    hall.setEventId(eventId);
                                }

                                List<Place> places = speechesResponse.getPlaces();
                                for (Place place : places) {
                                    place.setEventId(eventId);
                                }

                                List<Section> sections = speechesResponse.getSections();
                                for (Section section : sections) {
                                    section.setEventId(eventId);
                                }

                                List<Speech> speeches = speechesResponse.getSpeeches();
                                for (Speech speech : speeches) {
                                    speech.setEventId(eventId);
                                    speech.setNameLowerCase(speech.getName().toLowerCase());
                                    // a parent speech also lists the speakers of its nested speeches
                                    List<Integer> speakerIdsList = speech.getSpeakersIds();
                                    // A nested speech points to its parent through parentSpeechId.
                                    // For example, if speech 5 lists speakers [1] and speech 7 has
                                    // parentSpeechId 5 and speakers [2, 3], then speech 5's id
                                    // list becomes [1, 2, 3]. The list is changed in place, and
                                    // the loop is quadratic in the number of speeches.
                                    for (Speech nestedSpeech : speeches) {
                                        if (nestedSpeech.getParentSpeechId() == speech.getId()) {
                                            speakerIdsList.addAll(nestedSpeech.getSpeakersIds());
                                        }
                                    }
                                    Integer[] speakerIds = speakerIdsList.toArray(new Integer[speakerIdsList.size()]);
                                    // When a speech has no speaker ids at all, the speaker query
                                    // is skipped, and the speech keeps the speakers it arrived
                                    // with.
                                    if (speakerIds.length == 0) continue;
                                    // distinct("id") removes the duplicates that the merge above
                                    // can add, for example when a parent and its child share a
                                    // speaker.
                                    RealmResults<Speaker> storeSpeakers = realm.where(Speaker.class)
                                            .in("id", speakerIds)
                                            .findAll().distinct("id");
                                    RealmList<Speaker> speakersList = new RealmList<>();
                                    for (Speaker speaker : storeSpeakers) {
                                        speakersList.add(speaker);
                                    }
                                    speech.setSpeakers(speakersList);

                                }
                                // Halls, places, sections and speeches go in last, so each speech
                                // is saved together with the speaker list it was just given.
                                realm.insertOrUpdate(halls);
                                realm.insertOrUpdate(places);
                                realm.insertOrUpdate(sections);
                                realm.insertOrUpdate(speeches);
                            }
                        });

                        realmInstance.close();
                        // The stream emits null because Observable<Void> has no other value to
                        // emit.
                        return Observable.just(null);
                    }
                });
    }

    @Override
    public Observable<Void> getSpeechesForSpeech(int speechId) {
        return null;
    }

    /**
     * Fills in the display fields (place name, hall location and section name) on each speech by
     * looking up its place, hall and section ids. The items must be detached copies, because
     * calling setters on managed Realm objects outside a transaction throws.
     */
    private void fillSpeechesData(Realm realm, List<Speech> items) {
        for (Speech speech : items) {
            Place storePlace = realm.where(Place.class)
                    .equalTo("id", speech.getPlaceId())
                    .findFirst();
            speech.setPlaceName(storePlace.getName());
            // The place count is taken for the current event and worked out again for every
            // speech. It only decides whether the location text includes a place prefix.
            int eventId = AccessManager.getInstance().getCurrentEventId();
            long placeCount = realm.where(Place.class)
                    .equalTo("eventId", eventId)
                    .count();
            Hall storeHall = realm.where(Hall.class)
                    .equalTo("id", speech.getHallId())
                    .findFirst();
            // The hall name shown for a speech is the combined location text, not just the hall's
            // own name.
            String hallName = getLocationForSpeech(placeCount, storePlace, storeHall);
            speech.setHallName(hallName);

            Section storeSection = realm.where(Section.class)
                    .equalTo("id", speech.getSectionId())
                    .findFirst();
            speech.setSectionName(storeSection.getName());
        }
    }

    /**
     * Builds the location label. When the event has more than one place and the place has a short
     * name, the label is "short, hall", or just the short name if the hall has no name. In every
     * other case it is just the hall name. For example, with 2 places, short name "A" and hall
     * "Blue", the label is "A, Blue". With 1 place it is "Blue".
     */
    private String getLocationForSpeech(long placesCount, Place place, Hall hall) {
        String shortPlaceName = place.getNameShort();
        String hallName = hall.getName();
        if (placesCount > 1 && StringUtils.isNonEmpty(shortPlaceName)) {
            if (StringUtils.isEmpty(shortPlaceName)) {
                return hallName;
            }
            String location;
            if (StringUtils.isEmpty(hallName)) {
                location = shortPlaceName;
            } else {
                location = shortPlaceName + ", " + hallName;
            }
            return location;
        } else {
            return hallName;
        }
    }

    /**
     * Wraps one speech in a list so it goes through the same lookups as the list readers.
     */
    private void fillSpeechData(Realm realm, Speech item) {
        List<Speech> items = new ArrayList<>();
        items.add(item);
        fillSpeechesData(realm, items);
    }

    /**
     * Narrows a query to other top-level speeches (parentSpeechId 0) whose time range overlaps
     * this speech's range without only touching it. For a speech from 10:00 to 11:00, one from
     * 10:30 to 12:00 matches, because 10:30 < 11:00 and 12:00 > 10:00. One from 11:00 to 12:00
     * does not match, because its start equals this speech's end.
     */
    private RealmQuery<Speech> filterParallelSpeeches(RealmQuery<Speech> query, Speech speech) {
        return query.notEqualTo("id", speech.getId())
                .equalTo("parentSpeechId", 0)
                .lessThan("startDate", speech.getEndDate())
                .greaterThan("endDate", speech.getStartDate());
    }

    /**
     * Emits the chosen speech together with the speeches that overlap it in the current event, all
     * with their display fields filled.
     */
    @Override
    public Observable<ParallelSpeechesData> getParallelSpeeches(final int speechId) {
        return Observable.create(new Observable.OnSubscribe<ParallelSpeechesData>() {
            @Override
            public void call(Subscriber<? super ParallelSpeechesData> subscriber) {
                int eventId = AccessManager.getInstance().getCurrentEventId();
                // getCachedObjectSync opens and closes its own Realm instance, so it is called
                // before this method opens the one used for the query.
                Speech speech = getCachedObjectSync(speechId);
                Realm realm = Realm.getDefaultInstance();
                RealmQuery<Speech> query = realm.where(Speech.class)
                        .equalTo("eventId", eventId);
                // The copies are needed because fillSpeechesData sets fields outside a
                // transaction, and these objects are still used after realm.close().
                List<Speech> items = realm.copyFromRealm(filterParallelSpeeches(query, speech).findAll());

                fillSpeechesData(realm, items);
                realm.close();
                subscriber.onNext(new ParallelSpeechesData(speech, items));
            }
        });
    }

    /**
     * The same as the two-argument overload with no sorter, so the items come back in Realm's
     * query order.
     */
    @Override
    public Observable<List<Speech>> getCachedList(Filter<Speech> filter) {
        return getCachedList(filter, null);
    }

    /**
     * Reads the current event's speeches, optionally narrowed by the filter, and gives each one
     * its display names, its nested child speeches, its count of parallel speeches and, when a
     * user is signed in, a favorite flag.
     */
    @Override
    public Observable<List<Speech>> getCachedList(Filter<Speech> filter, Sorter<Speech> sorter) {
        return Observable.create(new Observable.OnSubscribe<List<Speech>>() {
            @Override
            public void call(Subscriber<? super List<Speech>> subscriber) {
                int eventId = AccessManager.getInstance().getCurrentEventId();
                Realm realm = Realm.getDefaultInstance();
                RealmQuery<Speech> query = realm.where(Speech.class)
                        .equalTo("eventId", eventId);

                // The filter receives a query that is already limited to the current event and
                // returns the query to run, so it can only add conditions.
                if (filter != null) {
                    query = filter.filter(query);
                }

                List<Speech> items = realm.copyFromRealm(query.findAll());
                fillSpeechesData(realm, items);

                // Child speeches are found by parentSpeechId alone, and they are detached copies
                // without display fields of their own.
                for (Speech speech : items) {
                    RealmResults<Speech> speeches = realm.where(Speech.class)
                            .equalTo("parentSpeechId", speech.getId())
                            .findAll();
                    List<Speech> childSpeeches = realm.copyFromRealm(speeches);
                    speech.setChildSpeeches(childSpeeches);

                    // A fresh query is built for each speech because filterParallelSpeeches adds
                    // conditions to the query it is given. Sharing one query would pile up the
                    // conditions from earlier iterations.
                    RealmQuery<Speech> parallelsQuery = realm.where(Speech.class)
                            .equalTo("eventId", eventId);

                    long parallelSpeechesCount = filterParallelSpeeches(parallelsQuery, speech).count();
                    speech.setParallelSpeechesCount((int) parallelSpeechesCount);
                }

                // When nobody is signed in, favorite stays at whatever value the speech copy was
                // stored with.
                if (AccessManager.getInstance().isUserSignedIn()) {
                    int userId = AccessManager.getInstance().getCurrentUserId();
                    RealmResults<FavoriteSpeech> favoriteSpeeches = realm.where(FavoriteSpeech.class)
                            .equalTo("userId", userId)
                            .findAll();
                    List<Integer> favoriteIds = new ArrayList<>();
                    for (FavoriteSpeech favoriteSpeech : favoriteSpeeches) {
                        favoriteIds.add(favoriteSpeech.getSpeechId());
                    }

                    for (Speech item : items) {
                        if (favoriteIds.contains(item.getId())) {
                            item.setFavorite(true);
                        }
                    }
                }

                // Realm can be closed before sorting because every item is a detached copy. The
                // sorter works on the list it is passed, and that same list is then emitted.
                realm.close();
                if (sorter != null) {
                    sorter.sort(items);
                }
                subscriber.onNext(items);
            }
        });
    }

    /**
     * Emits one speech read through getCachedObjectSync when the stream is subscribed.
     */
    @Override
    public Observable<Speech> getCachedObject(int speechId) {
        return Observable.create(new Observable.OnSubscribe<Speech>() {
            @Override
            public void call(Subscriber<? super Speech> subscriber) {
                Speech speech = getCachedObjectSync(speechId);
                subscriber.onNext(speech);
            }
        });
    }

    /**
     * Loads a speech by id, fills its display fields, and sets favorite when the current user has
     * a FavoriteSpeech row for it. The returned speech is detached, so it stays usable after
     * close.
     */
    private Speech getCachedObjectSync(int speechId) {
        Realm realm = Realm.getDefaultInstance();
        Speech storeSpeech = realm.where(Speech.class)
                .equalTo("id", speechId)
                .findFirst();
        Speech speech = realm.copyFromRealm(storeSpeech);
        // Unlike getCachedList, this method does not check isUserSignedIn. It looks up the
        // favorite for whatever id getCurrentUserId returns.
        int userId = AccessManager.getInstance().getCurrentUserId();
        fillSpeechData(realm, speech);
        FavoriteSpeech favoriteSpeech = realm.where(FavoriteSpeech.class)
                .equalTo("userId", userId)
                .equalTo("speechId", speechId)
                .findFirst();
        if (favoriteSpeech != null) {
            speech.setFavorite(true);
        }
        realm.close();
        return speech;
    }

    /**
     * Replaces the cached questions of one speech with the server's list, and emits null after the
     * transaction commits.
     */
    @Override
    public Observable<Void> loadQuestions(final int speechId) {
        ApiMap args = ApiMap.builder()
                .withLang()
                .withSession()
                .build();
        // The speech id is added as a plain string entry, because the builder chain above does not
        // set it.
        args.put("speechId", String.valueOf(speechId));
        return ApiFactory.getSpeechApi()
                .loadQuestions(args)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(new Func1<List<SpeechQuestion>, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(List<SpeechQuestion> speechQuestions) {
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Old questions are deleted before the new ones are inserted, so
                                // questions the server dropped do not stay cached.
                                realm.where(SpeechQuestion.class)
                                        .equalTo("speechId", speechId)
                                        .findAll()
                                        .deleteAllFromRealm();
                                // Each question is stamped with the speech id because
                                // getCachedQuestions and the delete above select rows by speechId.
                                for (SpeechQuestion question : speechQuestions) {
                                    question.setSpeechId(speechId);
                                }
                                realm.insertOrUpdate(speechQuestions);
                            }
                        });
                        realm.close();
                        return Observable.just(null);
                    }
                });
    }

    /**
     * Reads the questions stored for a speech by loadQuestions. The list is copied out so it
     * survives realm.close().
     */
    @Override
    public Observable<List<SpeechQuestion>> getCachedQuestions(final int speechId) {
        return Observable.create(new Observable.OnSubscribe<List<SpeechQuestion>>() {
            @Override
            public void call(Subscriber<? super List<SpeechQuestion>> subscriber) {
                Realm realm = Realm.getDefaultInstance();
                RealmResults<SpeechQuestion> realmResults = realm.where(SpeechQuestion.class)
                        .equalTo("speechId", speechId)
                        .findAll();
                List<SpeechQuestion> questions = realm.copyFromRealm(realmResults);
                realm.close();
                subscriber.onNext(questions);
            }
        });
    }

    /**
     * Sends a like value for a question. The response body is discarded after handleError, and the
     * local question cache is not touched.
     */
    @Override
    public Observable<Void> likeQuestion(final int questionId, final int value) {
        ApiMap args = ApiMap.builder()
                .withLang()
                .withSession()
                .build();
        args.put("questionId", String.valueOf(questionId));
        args.put("like", String.valueOf(value));
        return ApiFactory.getSpeechApi()
                .likeQuestion(args)
                .flatMap(ApiResponse::handleError)
                .flatMap(response -> Observable.just(null));
    }

    /**
     * Posts a new question to the server without changing the cache. Calling loadQuestions
     * afterwards brings the new question in.
     */
    @Override
    public Observable<Void> postQuestion(final int speechId, final String question) {
        ApiMap args = ApiMap.builder()
                .withLang()
                .withSession()
                .build();
        args.put("speechId", String.valueOf(speechId));
        args.put("question", question);
        return ApiFactory.getSpeechApi()
                .postQuestion(args)
                .flatMap(ApiResponse::handleError)
                .flatMap(response -> Observable.just(null));
    }

    /**
     * Returns the speech ids the current user marked as favorite, in the order Realm returns the
     * rows. The array is empty if there are none.
     */
    @Override
    public Integer[] getFavoriteIds() {
        Realm realm = Realm.getDefaultInstance();
        int userId = AccessManager.getInstance().getCurrentUserId();
        RealmResults<FavoriteSpeech> favorites = realm.where(FavoriteSpeech.class)
                .equalTo("userId", userId)
                .findAll();
        Integer[] result = new Integer[favorites.size()];
        for (int i = 0; i < favorites.size(); i++) {
            FavoriteSpeech favoriteSpeech = favorites.get(i);
            result[i] = favoriteSpeech.getSpeechId();
        }
        realm.close();
        return result;
    }

    /**
     * Lists the event's halls sorted by name. The id > 0 condition leaves out rows whose id is
     * zero or negative. getSections and getPlaces below follow the same pattern.
     */
    @Override
    public List<Hall> getHalls(int eventId) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Hall> halls = realm.where(Hall.class)
                .equalTo("eventId", eventId)
                .greaterThan("id", 0)
                .findAllSorted("name");
        List<Hall> result = realm.copyFromRealm(halls);
        realm.close();
        return result;
    }

    @Override
    public List<Section> getSections(int eventId) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Section> sections = realm.where(Section.class)
                .equalTo("eventId", eventId)
                .greaterThan("id", 0)
                .findAllSorted("name");
        List<Section> result = realm.copyFromRealm(sections);
        realm.close();
        return result;
    }

    @Override
    public List<Place> getPlaces(int eventId) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Place> places = realm.where(Place.class)
                .equalTo("eventId", eventId)
                .greaterThan("id", 0)
                .findAllSorted("name");
        List<Place> result = realm.copyFromRealm(places);
        realm.close();
        return result;
    }

    /**
     * Adds a favorite for the current user. It returns false without writing anything when that
     * user already has a row for the speech, so there is at most one row per user and speech.
     */
    @Override
    public boolean addToFavorites(int speechId) {
        Realm realm = Realm.getDefaultInstance();
        int userId = AccessManager.getInstance().getCurrentUserId();
        FavoriteSpeech store = realm.where(FavoriteSpeech.class)
                .equalTo("userId", userId)
                .equalTo("speechId", speechId)
                .findFirst();
        if (store != null) {
            realm.close();
            return false;
        }
        final FavoriteSpeech favorite = new FavoriteSpeech();
        // The next key is read before the transaction begins, so two writers calling this at the
        // same time could get the same key.
        favorite.setId(FavoriteSpeech.getNextKey(realm));
        favorite.setUserId(userId);
        favorite.setSpeechId(speechId);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(favorite);
            }
        });
        realm.close();
        return true;
    }

    /**
     * Deletes the current user's favorite row for the speech. It returns false when there is none.
     */
    @Override
    public boolean removeFromFavorites(int speechId) {
        Realm realm = Realm.getDefaultInstance();
        int userId = AccessManager.getInstance().getCurrentUserId();
        final FavoriteSpeech store = realm.where(FavoriteSpeech.class)
                .equalTo("userId", userId)
                .equalTo("speechId", speechId)
                .findFirst();
        if (store == null) {
            realm.close();
            return false;
        }
        // Deleting a managed object must happen inside a transaction on the instance that loaded
        // it. That is why store is captured here and realm is closed only afterwards.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                store.deleteFromRealm();
            }
        });
        realm.close();
        return true;
    }

    /**
     * Sends the user's rating to the server, and once the server accepts it, stores the rating on
     * the cached speech as yourRating.
     */
    @Override
    public Observable<Void> rate(final int speechId, final int rating) {
        ApiMap args = ApiMap.builder()
                .withLang()
                .withSession()
                .build();
        args.put("speechId", String.valueOf(speechId));
        args.put("rate", String.valueOf(rating));
        return ApiFactory.getSpeechApi()
                .rateSpeech(args)
                .flatMap(ApiResponse::handleError)
                .flatMap(new Func1<Object, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Object response) {
                        Realm realmInstance = Realm.getDefaultInstance();
                        final Speech storeSpeech = realmInstance.where(Speech.class)
                                .equalTo("id", speechId)
                                .findFirst();
                        // When the speech is not cached, the rating only exists on the server, and
                        // the stream still emits null.
                        if (storeSpeech != null) {
                            realmInstance.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    storeSpeech.setYourRating(rating);
                                }
                            });
                        }
                        realmInstance.close();
                        return Observable.just(null);
                    }
                });
    }

    /**
     * Fetches the speech's average rating from the server, saves it on the cached speech when
     * there is one, and emits the same string.
     */
    @Override
    public Observable<String> getRating(final int speechId) {
        ApiMap args = ApiMap.builder()
                .withLang()
                .withSession()
                .build();
        args.put("speechId", String.valueOf(speechId));
        return ApiFactory.getSpeechApi()
                .getSpeechRating(args)
                .flatMap(ApiResponse::handleError)
                .map(ApiResponse::getData)
                .flatMap(new Func1<SpeechRateResponse, Observable<String>>() {
                    @Override
                    public Observable<String> call(SpeechRateResponse speechRateResponse) {
                        Realm realmInstance = Realm.getDefaultInstance();
                        final Speech storeSpeech = realmInstance.where(Speech.class)
                                .equalTo("id", speechId)
                                .findFirst();
                        // The rating is read before the transaction so the final value can be
                        // captured by the inner class and returned afterwards, whether or not a
                        // speech is stored.
                        final String rating = speechRateResponse.getRating();
                        if (storeSpeech != null) {
                            realmInstance.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    storeSpeech.setAverageRating(rating);
                                }
                            });
                        }
                        realmInstance.close();
                        return Observable.just(rating);
                    }
                });
    }

    /**
     * Each call inserts a new Reminder row under a fresh key, for the current user. removeReminder
     * and getReminder work on the first row that matches the speech and user.
     */
    @Override
    public void addReminder(int speechId, int time) {
        Realm realmInstance = Realm.getDefaultInstance();
        final Reminder reminder = new Reminder();
        reminder.setId(Reminder.getNextKey(realmInstance));
        reminder.setSpeechId(speechId);
        reminder.setTime(time);
        int userId = AccessManager.getInstance().getCurrentUserId();
        reminder.setUserId(userId);
        realmInstance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(reminder);
            }
        });
        realmInstance.close();
    }

    /**
     * Deletes the current user's first reminder for the speech. It does nothing when none exists.
     */
    @Override
    public void removeReminder(int speechId) {
        Realm realmInstance = Realm.getDefaultInstance();
        final Reminder storeReminder = realmInstance.where(Reminder.class)
                .equalTo("speechId", speechId)
                .equalTo("userId", AccessManager.getInstance().getCurrentUserId())
                .findFirst();
        if (storeReminder == null) {
            realmInstance.close();
            return;
        }
        realmInstance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                storeReminder.deleteFromRealm();
            }
        });
        realmInstance.close();
    }

    /**
     * Returns a detached copy of the current user's reminder for the speech, or null if there is
     * none.
     */
    @Override
    public Reminder getReminder(int speechId) {
        Realm realmInstance = Realm.getDefaultInstance();
        Reminder storeReminder = realmInstance.where(Reminder.class)
                .equalTo("speechId", speechId)
                .equalTo("userId", AccessManager.getInstance().getCurrentUserId())
                .findFirst();
        if (storeReminder == null) {
            realmInstance.close();
            return null;
        }
        Reminder reminder = realmInstance.copyFromRealm(storeReminder);
        realmInstance.close();
        return reminder;
    }

    /**
     * Runs the full lookup and copy through getReminder, and reports only whether it found
     * something.
     */
    @Override
    public boolean hasReminder(int speechId) {
        return getReminder(speechId) != null;
    }

    @Override
    public Observable<ResponseBody> loadSpeechAttachment(final String url) {

        // Emits the response body once and completes. A non-2xx response or a failed request ends
        // with an error, so the caller's loading indicator is always released.
        return Observable.create(new Observable.OnSubscribe<ResponseBody>() {
            @Override
            public void call(final Subscriber<? super ResponseBody> subscriber) {
                Call<ResponseBody> call = ApiFactory.getSpeechApi().loadSpeechAttachment(url);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A non-2xx status becomes an HttpException that carries the response, and
                        // the return keeps the body from being emitted as well.
                        if (!response.isSuccessful()) {
                            subscriber.onError(new HttpException(response));
                            return;
                        }
                        // The body is handed over unread, so the subscriber is responsible for
                        // consuming and closing it.
                        subscriber.onNext(response.body());
                        subscriber.onCompleted();
                    }

                    // Transport failures, and failures of the request itself, reach the subscriber
                    // unchanged.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        subscriber.onError(t);
                    }
                });
            }
        });
    }
}
