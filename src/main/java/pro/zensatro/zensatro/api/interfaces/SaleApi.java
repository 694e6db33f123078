/*
 * Retrofit declarations for sale offers: loadSales fetches them, and sendSales submits its ApiMap
 * as query parameters of a GET with a Void-typed reply.
 */
package pro.zensatro.zensatro.api.interfaces;

import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.models.responses.SalesResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface SaleApi {

    @GET("loadSales")
    Observable<ApiResponse<SalesResponse>> loadSales(
            @QueryMap ApiMap params);

    @GET("sendSales")
    Observable<ApiResponse<Void>> sendSales(
            @QueryMap ApiMap params);
}
