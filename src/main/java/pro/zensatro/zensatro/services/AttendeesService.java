/*
 * Background service that reloads the attendee list for the current event every 20 minutes while
 * an event is signed in, discarding the results. One interval chain runs at a time: onStartCommand
 * starts it only when none is active, and onDestroy unsubscribes it.
 */
package pro.zensatro.zensatro.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.AttendeeRepository;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class AttendeesService extends Service {

    private static final String TAG = "AttendeesService";
    private Subscription subscription;
    private AttendeeRepository repository  = RepositoryProvider.provideAttendeeRepository();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands reuse the running chain instead of stacking a second timer.
        if (subscription == null || subscription.isUnsubscribed()) {
            loadData();
        }

        return START_STICKY;
    }

    private void loadData() {
        final long DELAY = 20 * (60 * 1000); // 20 minutes

        // interval first emits after one full delay, so nothing loads right at start. retry()
        // resubscribes on any error, which restarts the timer from zero, so the empty error
        // handler is never reached.
        subscription = Observable.interval(DELAY, TimeUnit.MILLISECONDS)
                .flatMap(time -> {
                    Observable observable;
                    if (!AccessManager.getInstance().isEventSignedIn()) {
                        // Emits a single null so the tick finishes without a request.
                        observable = Observable.just(null);
                    } else {
                        int eventId = AccessManager.getInstance().getCurrentEventId();
                        observable = repository.load(eventId);
                    }

                    return observable;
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
