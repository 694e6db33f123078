package pro.zensatro.zensatro.api.interfaces;

import java.util.List;

import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.models.content.vendors.Invite;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface VendorsApi {

    /**
     * The data field is a bare list of invites, not a response model.
     */
    @GET("getMeetings")
    Observable<ApiResponse<List<Invite>>> load(
            @QueryMap ApiMap params);

    @GET("setState")
    Observable<ApiResponse<Void>> setState(
            @QueryMap ApiMap params);
}
