package pro.zensatro.zensatro.repository.interfaces;

import rx.Observable;

public interface CustomSectionRepository {
    Observable<Boolean> isCustomSectionSet();
}
