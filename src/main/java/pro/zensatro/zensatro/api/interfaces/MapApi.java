/*
 * Declares one Retrofit GET call, loadMaps, which sends its ApiMap as query parameters and emits
 * the wrapped MapsResponse.
 */
package pro.zensatro.zensatro.api.interfaces;

import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.models.responses.MapsResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface MapApi {

    @GET("loadMaps")
    Observable<ApiResponse<MapsResponse>> loadMaps(
            @QueryMap ApiMap params);
}
