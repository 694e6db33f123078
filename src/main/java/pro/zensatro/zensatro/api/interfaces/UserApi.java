package pro.zensatro.zensatro.api.interfaces;

import okhttp3.MultipartBody;

import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.api.response.ApiResponse;
import pro.zensatro.zensatro.models.content.users.User;
import pro.zensatro.zensatro.models.responses.UserInfoResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit interface for sign-in, registration, password reset and the user's own profile. The
 * session travels as the sessionId query parameter.
 */
public interface UserApi {

    @GET("auth")
    Observable<ApiResponse<UserInfoResponse>> auth(
            @QueryMap ApiMap params);

    @GET("authByPromo")
    Observable<ApiResponse<UserInfoResponse>> authByPromo(
            @QueryMap ApiMap params);

    /**
     * Without a "secret" parameter the response carries only the secret for the e-mail; with it
     * the user is signed in.
     */
    @GET("authSocial")
    Observable<ApiResponse<UserInfoResponse>> authSocial(
            @QueryMap ApiMap params);

    @GET("register")
    Observable<ApiResponse<UserInfoResponse>> register(
            @QueryMap ApiMap params);

    @GET("getProfile")
    Observable<ApiResponse<User>> getProfile(
            @QueryMap ApiMap params);

    @GET("setProfile")
    Observable<ApiResponse<Void>> setProfile(
            @QueryMap ApiMap params);

    /**
     * Uploads a new avatar as the multipart part "avatar".
     */
    @POST("changeAvatar")
    Observable<ApiResponse<Void>> changeAvatar(
            @QueryMap ApiMap params,
            @Body MultipartBody body);

    /**
     * Without a file the avatar is removed.
     */
    @GET("changeAvatar")
    Observable<ApiResponse<Void>> changeAvatar(
            @QueryMap ApiMap params);

    @GET("resetPass")
    Observable<ApiResponse<Void>> resetPass(
            @QueryMap ApiMap params);

    @GET("confirmResetPass")
    Observable<ApiResponse<UserInfoResponse>> confirmResetPass(
            @QueryMap ApiMap params);

    @GET("keepOnline")
    Observable<ApiResponse<Void>> keepOnline(
            @QueryMap ApiMap params);
}
