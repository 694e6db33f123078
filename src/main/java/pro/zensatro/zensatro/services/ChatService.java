/*
 * Background service that polls chats every 5 seconds while both an event and a user are signed
 * in. It announces each poll on the default EventBus with a ChatsUpdatedEvent. Each tick first
 * asks the repository which chat ids to fetch, then loads those chats for the current event.
 * onStartCommand starts the chain only when none is active and takes a fresh repository at that
 * point; onDestroy unsubscribes.
 */
package pro.zensatro.zensatro.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pro.zensatro.zensatro.events.ChatsUpdatedEvent;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.ChatRepository;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class ChatService extends Service {

    private static final String TAG = "ChatService";
    private Subscription subscription;
    private ChatRepository repository;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (subscription == null || subscription.isUnsubscribed()) {
            repository = RepositoryProvider.provideChatRepository();
            loadChats();
        }

        return START_STICKY;
    }

    private void loadChats() {
        final long DELAY = 5 * 1000; // 5 seconds

        // retry() resubscribes on any error and restarts the 5-second timer, so polling continues
        // after failures.
        subscription = Observable.interval(DELAY, TimeUnit.MILLISECONDS)
                .flatMap(time -> {
                    Observable observable;
                    if (AccessManager.getInstance().isEventSignedIn() && AccessManager.getInstance().isUserSignedIn()) {
                        int eventId = AccessManager.getInstance().getCurrentEventId();
                        List<Integer> chatIds = new ArrayList<>();
                        // Blocks the io thread until checkChats finishes, so chatIds is filled
                        // before loadChats is built. The collected ids are the only output used;
                        // the emitted null is ignored.
                        repository.checkChats(eventId).flatMap(ids -> {
                            chatIds.addAll(ids);
                            return Observable.just(null);
                        }).toBlocking().subscribe();

                        observable = repository.loadChats(eventId, chatIds)
                                .doOnSubscribe(() -> Log.d(TAG, "Chats loading..."));
                    } else {
                        observable = Observable.just(null);
                    }

                    return observable;
                })
                .subscribeOn(Schedulers.io())
                .retry()
                .subscribe(result -> {
                    Log.d(TAG, "Chats success loaded");
                    // Runs for every item the inner observables emit, including the null from the
                    // signed-out branch. Subscribers are therefore notified on each tick even when
                    // nothing was loaded.
                    EventBus.getDefault().post(new ChatsUpdatedEvent());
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
