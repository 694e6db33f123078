package pro.zensatro.zensatro.repository.interfaces;

import pro.zensatro.zensatro.models.content.consultations.ConsultationsResponse;

import rx.Observable;

/**
 * Contract for the consultation questions of an event: loading, the cached response, asking and
 * liking.
 */
public interface ConsultationRepository {
    Observable<Void> load(int eventId);

    /**
     * Emits null when nothing is cached for the current event.
     */
    Observable<ConsultationsResponse> loadCachedResponse();

    Observable<Void> post(String question);

    Observable<Void> like(int questionId, int value);
}
