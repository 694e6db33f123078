package pro.zensatro.zensatro.api;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import pro.zensatro.zensatro.support.utils.NetworkUtils;

/**
 * Fails a request at once when the device has no network, instead of waiting for a timeout.
 */
class ConnectivityInterceptor implements Interceptor {

    private final Context context;

    ConnectivityInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!NetworkUtils.isOnline(context)) {
            throw new NoConnectivityException();
        }
        return chain.proceed(chain.request());
    }

    public static class NoConnectivityException extends IOException {
    }
}
