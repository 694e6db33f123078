/*
 * Retrofit declarations for an event's partners: loadPartners fetches them, while viewPartner and
 * viewPartnerMap report views and get Void-typed replies.
 */
package pro.zensatro.zensatro.api.interfaces;

import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.models.responses.PartnersResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface PartnerApi {

    @GET("loadPartners")
    Observable<ApiResponse<PartnersResponse>> loadPartners(
            @QueryMap ApiMap params);

    /**
     * Statistics only; the reply is ignored.
     */
    @GET("viewPartner")
    Observable<ApiResponse<Void>> viewPartner(
            @QueryMap ApiMap params);

    /**
     * Typed with Void like viewPartner, so no data is parsed from its reply.
     */
    @GET("viewPartnerMap")
    Observable<ApiResponse<Void>> viewPartnerMap(
            @QueryMap ApiMap params);
}
