/*
 * Declares one Retrofit GET call, isContactsSet, which sends its ApiMap as query parameters and
 * emits the wrapped ContactsResponse.
 */
package pro.zensatro.zensatro.api.interfaces;

import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.models.responses.ContactsResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ContactsApi {

    @GET("isContactsSet")
    Observable<ApiResponse<ContactsResponse>> isContactsSet(
            @QueryMap ApiMap params);
}
