package pro.zensatro.zensatro.repository.interfaces;

import rx.Observable;

public interface ContactsRepository {
    Observable<Boolean> isContactsSet();
}
