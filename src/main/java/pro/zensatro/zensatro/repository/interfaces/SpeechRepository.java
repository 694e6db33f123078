/*
 * Declares the speech operations for an event. It mixes Observable calls with synchronous ones
 * that return values directly, such as favorites, reminders, sections, halls and places. load and
 * loadQuestions emit Void and carry no data, while the getCached methods emit lists or single
 * speeches and questions.
 */
package pro.zensatro.zensatro.repository.interfaces;

import java.util.List;

import okhttp3.ResponseBody;

import pro.zensatro.zensatro.models.content.speech.Hall;
import pro.zensatro.zensatro.models.content.speech.ParallelSpeechesData;
import pro.zensatro.zensatro.models.content.speech.Place;
import pro.zensatro.zensatro.models.content.speech.Reminder;
import pro.zensatro.zensatro.models.content.speech.Section;
import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.models.content.speech.SpeechQuestion;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.sorters.Sorter;

import rx.Observable;

public interface SpeechRepository {
    Observable<Void> load(int eventId);

    Observable<List<Speech>> getCachedList(Filter<Speech> filter, Sorter<Speech> sorter);

    /**
     * Overload that takes only a filter and no sorter.
     */
    Observable<List<Speech>> getCachedList(Filter<Speech> filter);

    Observable<Speech> getCachedObject(int speechId);

    boolean addToFavorites(int speechId);

    boolean removeFromFavorites(int speechId);

    Integer[] getFavoriteIds();

    /**
     * A reminder is set by speech id and a number of minutes, but removeReminder, hasReminder and
     * getReminder take only the speech id.
     */
    void addReminder(int speechId, int minutes);
    void removeReminder(int speechId);
    boolean hasReminder(int speechId);
    Reminder getReminder(int speechId);

    Observable<String> getRating(int speechId);

    Observable<Void> rate(int speechId, int value);

    Observable<Void> loadQuestions(int speechId);

    Observable<List<SpeechQuestion>> getCachedQuestions(int speechId);

    Observable<Void> postQuestion(int speechId, String question);

    Observable<Void> likeQuestion(int questionId, int value);

    List<Section> getSections(int eventId);

    List<Hall> getHalls(int eventId);

    List<Place> getPlaces(int eventId);

    Observable<ParallelSpeechesData> getParallelSpeeches(int speechId);

    Observable<Void> getSpeechesForSpeech(int speechId);

    /**
     * Takes a URL rather than a speech id and emits the raw response body.
     */
    Observable<ResponseBody> loadSpeechAttachment(String url);
}
