/*
 * Retrofit declarations for the quest: loadQuestData fetches its data and answerQuest sends an
 * answer, both as GET calls with ApiMap query parameters.
 */
package pro.zensatro.zensatro.api.interfaces;

import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.models.responses.QuestDataResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface QuestApi {

    @GET("loadQuestData")
    Observable<ApiResponse<QuestDataResponse>> loadQuestData(
            @QueryMap ApiMap params);

    @GET("answerQuest")
    Observable<ApiResponse<Void>> answerQuest(
            @QueryMap ApiMap params);
}
