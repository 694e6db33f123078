/*
 * Polls for adverts and banners of the current event every 30 seconds while the service runs, and
 * posts an AdvertsLoadedEvent to the default EventBus after each tick. onStartCommand starts the
 * polling chain only when no live subscription exists, the subscription field holds that chain,
 * and onDestroy unsubscribes it so polling stops with the service.
 */
package pro.zensatro.zensatro.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pro.zensatro.zensatro.events.AdvertsLoadedEvent;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.repository.RepositoryProvider;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class UpdateService extends Service {

    private static final String TAG = "UpdateService";

    /**
     * Holds the polling chain; null or unsubscribed means no polling is running.
     */
    private Subscription subscription;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only by start
        // requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start requests reuse the running chain instead of stacking a second 30-second
        // poll.
        if (subscription == null || subscription.isUnsubscribed()) {
            loadData();
        }
        return START_STICKY;
    }

    private void loadData() {
        // interval emits its first tick after 30000 ms; an error anywhere in the chain makes
        // retry() resubscribe, which restarts that wait.
        subscription = Observable.interval(30000, TimeUnit.MILLISECONDS)
                .flatMap(tick -> {
                    Observable observable;
                    // When no event is signed in, the tick still emits null, so the event is
                    // posted without anything being loaded.
                    if (!AccessManager.getInstance().isEventSignedIn()) {
                        observable = Observable.just(null);
                    } else {
                        int eventId = AccessManager.getInstance().getCurrentEventId();
                        List<Observable<?>> observables = new ArrayList<>();
                        observables.add(RepositoryProvider.provideAdvertRepository().load(eventId));
                        observables.add(RepositoryProvider.provideEventRepository().loadBanners(eventId));
                        // zip emits once both loads have emitted and maps their results to null,
                        // because the subscriber only needs the signal.
                        observable = Observable.zip(observables, os -> null);
                    }
                    return observable;
                })
                .subscribeOn(Schedulers.io())
                .retry()
                .subscribe(result -> EventBus.getDefault().post(new AdvertsLoadedEvent()),
                        throwable -> {});
    }

    private void clearSubscription() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearSubscription();
    }
}
