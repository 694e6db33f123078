/*
 * Asks the contacts API whether contacts are set for the event id the builder supplies, and emits
 * that flag as a single Boolean.
 */
package pro.zensatro.zensatro.repository.implementations;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.repository.interfaces.ContactsRepository;

import rx.Observable;

public class DefaultContactsRepository implements ContactsRepository {
    public DefaultContactsRepository() {
    }

    @Override
    public Observable<Boolean> isContactsSet() {
        ApiMap args = ApiMap.builder()
                .withEventId()
                .build();

        // The final flatMap only rewraps each flag, so the stream emits exactly the value returned
        // by isContactsSet.
        return ApiFactory.getContactsApi()
                .isContactsSet(args)
                .flatMap(response -> response.handleError())
                .map(response -> response.getData())
                .map(response -> response.isContactsSet())
                .flatMap(response -> Observable.just(response));
    }
}
