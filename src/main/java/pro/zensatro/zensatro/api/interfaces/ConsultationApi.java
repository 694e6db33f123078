/*
 * Retrofit declarations for consultations; each call sends its ApiMap as query parameters and
 * emits an ApiResponse wrapping ConsultationsResponse.
 */
package pro.zensatro.zensatro.api.interfaces;

import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.models.content.consultations.ConsultationsResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ConsultationApi {

    /**
     * Not "getQuestions": that path already belongs to the speech questions in SpeechApi.
     */
    @GET("getConsultations")
    Observable<ApiResponse<ConsultationsResponse>> getQuestions(
            @QueryMap ApiMap params);

    /**
     * Despite its name, post is sent as an HTTP GET with query parameters, like every call here.
     */
    @GET("post")
    Observable<ApiResponse<ConsultationsResponse>> post(
            @QueryMap ApiMap params);

    @GET("like")
    Observable<ApiResponse<ConsultationsResponse>> like(
            @QueryMap ApiMap params);
}
