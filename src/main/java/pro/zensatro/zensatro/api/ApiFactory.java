/*
 * Builds Retrofit service clients for each server API. All of them share one OkHttp client with
 * fixed timeouts, a logging interceptor and a connectivity check. They also share one Gson
 * instance, which skips RealmObject's own fields and parses Date values and RealmList<RealmInt>
 * through custom adapters. Each get...Api call builds a fresh Retrofit around those shared objects
 * and returns a new service proxy whose methods may return RxJava types.
 */
package pro.zensatro.zensatro.api;

import android.support.annotation.NonNull;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pro.zensatro.zensatro.BuildConfig;
import pro.zensatro.zensatro.api.interfaces.AdvertApi;
import pro.zensatro.zensatro.api.interfaces.AttendeeApi;
import pro.zensatro.zensatro.api.interfaces.ChatApi;
import pro.zensatro.zensatro.api.interfaces.ConsultationApi;
import pro.zensatro.zensatro.api.interfaces.ContactsApi;
import pro.zensatro.zensatro.api.interfaces.CustomsApi;
import pro.zensatro.zensatro.api.interfaces.EventApi;
import pro.zensatro.zensatro.api.interfaces.InterviewApi;
import pro.zensatro.zensatro.api.interfaces.MapApi;
import pro.zensatro.zensatro.api.interfaces.PartnerApi;
import pro.zensatro.zensatro.api.interfaces.QuestApi;
import pro.zensatro.zensatro.api.interfaces.ReferenceApi;
import pro.zensatro.zensatro.api.interfaces.SaleApi;
import pro.zensatro.zensatro.api.interfaces.SpeechApi;
import pro.zensatro.zensatro.api.interfaces.TwitterApi;
import pro.zensatro.zensatro.api.interfaces.UserApi;
import pro.zensatro.zensatro.api.interfaces.VendorsApi;
import pro.zensatro.zensatro.api.serializers.GsonDateDeSerializer;
import pro.zensatro.zensatro.api.serializers.RealmIntTypeAdapter;
import pro.zensatro.zensatro.app.zensaTroApp;
import pro.zensatro.zensatro.support.realm.RealmInt;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiFactory {

    private static final String API_URL = "api2/";

    /**
     * HOST must end in a slash so that the joined path keeps one. Retrofit rejects a base URL that
     * does not end in a slash.
     */
    public static final String API_ENDPOINT = BuildConfig.HOST + API_URL;

    /**
     * Timeouts are in seconds, as passed to the client builder: 10 to connect, 20 to write a
     * request and 10 between reads.
     */
    private static final int CONNECT_TIMEOUT = 10;
    private static final int WRITE_TIMEOUT = 20;
    private static final int READ_TIMEOUT = 10;
    // Request bodies and query strings carry session ids, so they are only logged in debug builds
    private static final HttpLoggingInterceptor LOGGING_INTERCEPTOR = new HttpLoggingInterceptor().setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
    /**
     * Built once when the class loads. The connectivity interceptor takes
     * zensaTroApp.getInstance(), so that must already return the running app when this class is
     * first used. Interceptors run in the order they are added, so the logging interceptor sees
     * each request before the connectivity check does.
     */
    private static final OkHttpClient CLIENT =
            new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(LOGGING_INTERCEPTOR)
                    .addInterceptor(new ConnectivityInterceptor(zensaTroApp.getInstance()))
                    .build();

    /**
     * The exclusion strategy drops any field declared on RealmObject itself, so that base-class
     * state is neither written to JSON nor filled from it. Fields declared on model subclasses are
     * kept.
     */
    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getDeclaringClass().equals(RealmObject.class);
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .registerTypeAdapter(new TypeToken<RealmList<RealmInt>>(){}.getType(), new RealmIntTypeAdapter())
            .registerTypeAdapter(Date.class, new GsonDateDeSerializer())
            .create();


    /**
     * Each call returns a new service proxy. The getters below follow the same pattern, each with
     * its own interface.
     */
    public static EventApi getEventApi() {
        return getRetrofit().create(EventApi.class);
    }

    public static UserApi getUserApi() {
        return getRetrofit().create(UserApi.class);
    }

    public static SpeechApi getSpeechApi() {
        return getRetrofit().create(SpeechApi.class);
    }

    public static AttendeeApi getAttendeeApi() {
        return getRetrofit().create(AttendeeApi.class);
    }

    public static AdvertApi getAdvertApi() {
        return getRetrofit().create(AdvertApi.class);
    }

    public static ContactsApi getContactsApi() {
        return getRetrofit().create(ContactsApi.class);
    }

    public static CustomsApi getCustomSectionApi() {
        return getRetrofit().create(CustomsApi.class);
    }

    public static ChatApi getChatApi() {
        return getRetrofit().create(ChatApi.class);
    }

    public static PartnerApi getPartnerApi() {
        return getRetrofit().create(PartnerApi.class);
    }

    public static QuestApi getQuestApi() {
        return getRetrofit().create(QuestApi.class);
    }

    public static InterviewApi getInterviewApi() {
        return getRetrofit().create(InterviewApi.class);
    }

    public static SaleApi getSaleApi() {
        return getRetrofit().create(SaleApi.class);
    }

    public static ConsultationApi getConsultationApi() {
        return getRetrofit().create(ConsultationApi.class);
    }

    public static ReferenceApi getReferenceApi() {
        return getRetrofit().create(ReferenceApi.class);
    }

    public static MapApi getMapApi() {
        return getRetrofit().create(MapApi.class);
    }

    public static TwitterApi getTwitterApi() {
        return getRetrofit().create(TwitterApi.class);
    }

    public static VendorsApi getVendorsApi() {
        return getRetrofit().create(VendorsApi.class);
    }

    /**
     * A new Retrofit is built on every call, but it receives the shared static client and Gson.
     * Connection handling, timeouts and parsing are therefore the same for every service.
     */
    @NonNull
    private static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(API_ENDPOINT)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(CLIENT)
                .build();
    }
}
