package pro.zensatro.zensatro.repository.interfaces;

import java.util.List;

import pro.zensatro.zensatro.models.content.reference.Record;
import pro.zensatro.zensatro.models.content.reference.Reference;

import rx.Observable;

/**
 * Contract for the event catalogue: loading and reading references and their records from the
 * cache.
 */
public interface ReferenceRepository {
    Observable<Void> load(int eventId);

    Observable<List<Reference>> loadCachedList();

    /**
     * Emits null when the reference is not cached.
     */
    Observable<List<Record>> loadCachedRecords(int referenceId);
}
