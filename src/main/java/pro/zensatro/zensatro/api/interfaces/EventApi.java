/*
 * Declares the Retrofit endpoints for events, the user's schedule, banners and the selfie. Each
 * method sends a GET to a path relative to the base URL, takes its query parameters from the given
 * ApiMap, and returns an RxJava Observable of the ApiResponse envelope. Calls typed Void carry no
 * payload, so callers read only the error from them.
 */
package pro.zensatro.zensatro.api.interfaces;

import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.models.responses.BannersResponse;
import pro.zensatro.zensatro.models.responses.EventsResponse;
import pro.zensatro.zensatro.models.responses.SelfieResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface EventApi {

    @GET("getEvents")
    Observable<ApiResponse<EventsResponse>> getEvents(
            @QueryMap ApiMap params);

    /**
     * Path strings are sent exactly as written, so they must match the server's names as spelled
     * here.
     */
    @GET("addMyShedule")
    Observable<ApiResponse<Void>> addInSchedule(
            @QueryMap ApiMap params);

    @GET("removeFromMyShedule")
    Observable<ApiResponse<Void>> removeFromSchedule(
            @QueryMap ApiMap params);

    @GET("getBanners")
    Observable<ApiResponse<BannersResponse>> loadBanners(
            @QueryMap ApiMap params);

    @GET("bannerFollow")
    Observable<ApiResponse<Void>> followBanner(
            @QueryMap ApiMap params);

    @GET("bannerView")
    Observable<ApiResponse<Void>> viewBanner(
            @QueryMap ApiMap params);

    @GET("bannerClick")
    Observable<ApiResponse<Void>> clickBanner(
            @QueryMap ApiMap params);

    @GET("getSelfie")
    Observable<ApiResponse<SelfieResponse>> loadSelfie(
            @QueryMap ApiMap params);
}
