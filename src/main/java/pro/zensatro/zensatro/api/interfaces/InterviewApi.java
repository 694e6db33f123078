/*
 * Retrofit declarations for loading an interview, a survey and its results, voting, and loading
 * and completing questionnaires. Every call is a GET whose ApiMap goes out as query parameters.
 */
package pro.zensatro.zensatro.api.interfaces;

import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.models.responses.InterviewResponse;
import pro.zensatro.zensatro.models.responses.QuestionnairesResponse;
import pro.zensatro.zensatro.models.responses.SurveyResponse;
import pro.zensatro.zensatro.models.responses.SurveyResultsResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Surveys and questionnaires. A survey is sent to the server as "questionId".
 */
public interface InterviewApi {

    @GET("loadInterview")
    Observable<ApiResponse<InterviewResponse>> loadInterview(
            @QueryMap ApiMap params);

    @GET("loadSurvey")
    Observable<ApiResponse<SurveyResponse>> loadSurvey(
            @QueryMap ApiMap params);

    /**
     * Results are a separate response model from the survey itself, so loading a survey and
     * loading its results are two calls.
     */
    @GET("loadSurveyResults")
    Observable<ApiResponse<SurveyResultsResponse>> loadSurveyResults(
            @QueryMap ApiMap params);

    /**
     * vote and completeQuestionnaire are typed with Void, so no data payload is parsed from their
     * replies.
     */
    @GET("vote")
    Observable<ApiResponse<Void>> vote(
            @QueryMap ApiMap params);

    @GET("completeQuestionnaire")
    Observable<ApiResponse<Void>> completeQuestionnaire(
            @QueryMap ApiMap params);

    @GET("loadQuestionnaires")
    Observable<ApiResponse<QuestionnairesResponse>> loadQuestionnaires(
            @QueryMap ApiMap params);
}
