package pro.zensatro.zensatro.api.interfaces;

import java.util.List;

import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.models.content.chat.ChatMessage;
import pro.zensatro.zensatro.models.responses.ChatMessagesResponse;
import pro.zensatro.zensatro.models.responses.ChatsResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ChatApi {

    /**
     * The data field is a bare list of chatmate ids (0 = general chat) with messages newer than
     * "biggerMessageIdHas".
     */
    @GET("check")
    Observable<ApiResponse<List<Integer>>> check(
            @QueryMap ApiMap params);

    @GET("loadChats")
    Observable<ApiResponse<ChatsResponse>> loadChats(
            @QueryMap ApiMap params);

    /**
     * Messages of one conversation ("chatmateId", 0 = general chat) newer than
     * "latestMessageIdIHave", plus the ids of deleted messages.
     */
    @GET("loadMessages")
    Observable<ApiResponse<ChatMessagesResponse>> loadMessages(
            @QueryMap ApiMap params);

    /**
     * The data field is the stored message.
     */
    @GET("send")
    Observable<ApiResponse<ChatMessage>> send(
            @QueryMap ApiMap params);
}
