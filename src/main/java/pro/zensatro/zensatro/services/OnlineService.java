/*
 * Background service that calls keepOnline on the user repository every 9 minutes while a user is
 * signed in, ignoring the result. onStartCommand starts the timer chain only when none is running,
 * and onDestroy unsubscribes it.
 */
package pro.zensatro.zensatro.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.UserRepository;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class OnlineService extends Service {

    private static final String TAG = "OnlineService";
    private Subscription subscription;
    private UserRepository repository = RepositoryProvider.provideUserRepository();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (subscription == null || subscription.isUnsubscribed()) {
            loadData();
        }

        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // never read, so a recreation with a null intent still starts the timer.
        return START_STICKY;
    }

    private void loadData() {
        final long DELAY = 9 * (60 * 1000); // 9 minutes

        // The first call happens one full delay after start. retry() resubscribes after any
        // failure, restarting that delay.
        subscription = Observable.interval(DELAY, TimeUnit.MILLISECONDS)
                .flatMap(times -> {
                    // Signed-out ticks emit a null instead of making a request, so the timer keeps
                    // running until a user signs in.
                    return !AccessManager.getInstance().isUserSignedIn() ? Observable.just(null)
                            : repository.keepOnline();
                })
                .subscribeOn(Schedulers.io())
                .retry()
                .subscribe(result -> {
                }, throwable -> {
                });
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
