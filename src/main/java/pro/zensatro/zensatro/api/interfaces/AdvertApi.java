package pro.zensatro.zensatro.api.interfaces;

import java.util.List;

import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.models.content.Advert;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AdvertApi {

    /**
     * The data field is a bare list of the event's adverts, not a response model.
     */
    @GET("loadAdverts")
    Observable<ApiResponse<List<Advert>>> loadAdverts(
            @QueryMap ApiMap params);

    @GET("readAdvert")
    Observable<ApiResponse<Void>> readAdvert(
            @QueryMap ApiMap params);
}
