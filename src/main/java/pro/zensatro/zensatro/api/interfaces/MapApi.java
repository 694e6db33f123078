package pro.zensatro.zensatro.api.interfaces;

import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.models.responses.MapsResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface MapApi {

    /**
     * The method name is spelled as its callers use it, and so is the endpoint.
     */
    @GET("laodMaps")
    Observable<ApiResponse<MapsResponse>> laodMaps(
            @QueryMap ApiMap params);
}
