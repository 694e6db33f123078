package pro.zensatro.zensatro.repository.implementations;

import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.models.responses.CustomResponse;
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

        // Emits the server's flag; data that is not a CustomResponse fails the stream with a
        // ClassCastException.
        return ApiFactory.getCustomSectionApi()
                .isCustomSectionSet(args)
                .flatMap(response -> response.handleError())
                .map(response -> response.getData())
                .map(response -> ((CustomResponse) response).isCustomSectionSet())
                .flatMap(response -> Observable.just((Boolean) response));
    }
}
