/*
 * Asks the custom section API whether a custom section is set for the event id the builder
 * supplies, and emits that flag as a Boolean.
 */
package pro.zensatro.zensatro.repository.implementations;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.repository.interfaces.CustomSectionRepository;

import rx.Observable;

public class DefaultCustomSectionRepository implements CustomSectionRepository {
    public DefaultCustomSectionRepository() {
    }

    @Override
    public Observable<Boolean> isCustomSectionSet() {
        ApiMap args = ApiMap.builder()
                .withEventId()
                .build();

        // The error check runs before getData, and the final flatMap only rewraps the flag, adding
        // no extra step.
        return ApiFactory.getCustomSectionApi()
                .isCustomSectionSet(args)
                .flatMap(response -> response.handleError())
                .map(response -> response.getData())
                .map(response -> response.isCustomSectionSet())
                .flatMap(response -> Observable.just(response));
    }
}
