package pro.zensatro.zensatro.repository.interfaces;

import pro.zensatro.zensatro.models.content.quest.QuestQuestion;
import pro.zensatro.zensatro.models.responses.QuestDataResponse;

import rx.Observable;

/**
 * Contract for the event quest: loading, answering by QR code and cached reads.
 */
public interface QuestRepository {
    Observable<Void> load(int eventId);

    Observable<Void> answerQuest(int eventId, int questionId, String password);

    Observable<QuestDataResponse> loadFromCache();

    Observable<QuestQuestion> loadObjectFromCache(int questionId);
}
