package pro.zensatro.zensatro.api.interfaces;

import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.models.responses.AttendeesResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AttendeeApi {

    /**
     * An optional "usersIds" parameter (comma-joined ids) limits the answer to those attendees.
     */
    @GET("getAttendees")
    Observable<ApiResponse<AttendeesResponse>> getAttendees(
            @QueryMap ApiMap params);
}
