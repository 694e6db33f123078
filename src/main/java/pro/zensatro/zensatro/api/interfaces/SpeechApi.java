/*
 * Declares the Retrofit endpoints for speeches, their ratings, attachments and audience questions.
 * Most calls send a GET whose query comes from the given ApiMap and deliver the ApiResponse
 * envelope as an RxJava Observable.
 */
package pro.zensatro.zensatro.api.interfaces;

import java.util.List;

import okhttp3.ResponseBody;

import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.models.content.speech.SpeechQuestion;
import pro.zensatro.zensatro.models.responses.SpeechRateResponse;
import pro.zensatro.zensatro.models.responses.SpeechesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface SpeechApi {

    @GET("getSpeeches")
    Observable<ApiResponse<SpeechesResponse>> getSpeeches(
            @QueryMap ApiMap params);

    /**
     * The raw ApiResponse type makes getData() return Object here, so callers must cast the
     * result.
     */
    @GET("rateSpeech")
    Observable<ApiResponse> rateSpeech(
            @QueryMap ApiMap params);

    @GET("getSpeechRate")
    Observable<ApiResponse<SpeechRateResponse>> getSpeechRating(
            @QueryMap ApiMap params);

    @GET
    Call<ResponseBody> loadSpeechAttachment(
            @Url String fileUrl);

    @GET("getQuestions")
    Observable<ApiResponse<List<SpeechQuestion>>> loadQuestions(
            @QueryMap ApiMap params);

    @GET("addQuestion")
    Observable<ApiResponse<Void>> postQuestion(
            @QueryMap ApiMap params);

    @GET("rateQuestion")
    Observable<ApiResponse<Void>> likeQuestion(
            @QueryMap ApiMap params);
}
