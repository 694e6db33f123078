/*
 * Gson-mapped envelope holding either data or an error, where success means only that error is
 * null.
 */
package pro.zensatro.zensatro.api.response;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import rx.Observable;

public class ApiResponse<T> {

    @SerializedName("data")
    @Nullable
    private T data;

    @SerializedName("error")
    private ApiError error;

    @Nullable
    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public ApiError getError() {
        return error;
    }

    /**
     * A failed reply becomes an Observable error carrying the ApiError, which must therefore be a
     * Throwable. Success passes this object through even when data is null.
     */
    public Observable<ApiResponse<T>> handleError() {
        return isSuccess() ? Observable.just(this) : Observable.error(error);
    }
}
