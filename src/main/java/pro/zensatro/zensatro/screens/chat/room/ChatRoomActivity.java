/*
 * Shows one chat conversation, with id 0 standing for the common chat, by loading messages from
 * the repository cache into a list that scrolls to the first unread message, to the bottom, or
 * stays put. A scroll listener collects the ids of newly visible unread messages, its signals are
 * debounced, and readMessages sends the batch to the repository, whose returned count drives the
 * badge on the scroll button. Sending is limited to one request at a time by a lock-guarded busy
 * flag, and a successful send reloads the cache scrolled to the bottom. A ChatMessagesLoadedEvent
 * for this chatmate also triggers a reload. firstUnreadId and unreadCount carry state from one
 * load to the next.
 */
package pro.zensatro.zensatro.screens.chat.room;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.events.ChatMessagesLoadedEvent;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.ChatRepository;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.support.utils.StringUtils;
import pro.zensatro.zensatro.support.widgets.CounterFab;
import pro.zensatro.zensatro.support.widgets.chat.ChatNewMessagesDecoration;
import pro.zensatro.zensatro.support.widgets.chat.StickyHeaderDecoration;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatRoomActivity extends BaseActivity implements Tracking {

    /**
     * Scroll modes passed to loadFromCache, restricted by the ScrollBehavior annotation at the end
     * of the class.
     */
    private static final int SCROLL_NONE = 0;
    private static final int SCROLL_BOTTOM = 1;
    private static final int SCROLL_BOTTOM_SMOOTH = 2;
    private static final int SCROLL_FIRST_UNREAD = 3;

    private ChatMessagesAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ChatRepository repository;
    private int chatmateId;
    /**
     * -1 means unset; the scroll listener then takes the first fully visible item, while the fab
     * click presets it so a jump marks everything it skips.
     */
    private int startReadPosition = -1;
    /**
     * Synchronized because it is filled by the scroll listener and emptied when a read request is
     * subscribed.
     */
    private final List<Integer> idsForRead = Collections.synchronizedList(new ArrayList<>());
    /**
     * Passed to getMessagesFromCache; taken from the data only on a SCROLL_FIRST_UNREAD load and
     * set to -1 after a successful send.
     */
    private int firstUnreadId;
    /**
     * Last known unread count, compared with each new load's count to decide whether to play the
     * notification sound.
     */
    private int unreadCount;

    private final Object lock = new Object();
    /**
     * True while a send request is running; read and written only under lock.
     */
    private volatile boolean busy;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.send_input)
    EditText inputView;

    @BindView(R.id.chat_scroll_fab)
    CounterFab fab;

    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which getSimpleName reports as the common chat.
        chatmateId =  getIntent().getIntExtra(Extras.ExtrasChat.EXTRA_CHATMATE_ID, 0);
        String title = getIntent().getStringExtra(Extras.ExtrasChat.EXTRA_CHAT_TITLE);
        setTitle(title);

        repository = RepositoryProvider.provideChatRepository();
        adapter = new ChatMessagesAdapter();
        // Item ids are read back as message ids when marking messages read.
        adapter.setHasStableIds(true);
        layoutManager = new LinearLayoutManager(this);
        // Keeps a short conversation pinned to the bottom of the screen, as in a chat.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));
        recyclerView.addItemDecoration(new ChatNewMessagesDecoration(adapter));
        recyclerView.setAdapter(adapter);

        inputView.requestFocus();

        // The read listener is installed before the first load so messages shown by that load can
        // be marked read.
        initReadMessagesObservable();
        loadFromCache(SCROLL_FIRST_UNREAD, true);
    }

    @OnClick(R.id.chat_scroll_fab)
    public void onFabClick() {
        // Remembering the first visible position makes the next onScrolled mark every item from
        // here to the end as read; e.g. first visible 10 in 50 items marks 10 to 49.
        startReadPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void initReadMessagesObservable() {
        // On subscription it registers the scroll listener and emits once at once, so a read
        // request is made even before the user scrolls.
        Observable<Void> readObservable = Observable.create(subscriber -> {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (startReadPosition == -1) {
                            startReadPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        }
                        int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        // Reaches one item past the last fully visible one, capped at the last
                        // index: last visible 7 of 10 items gives 8, last visible 9 stays 9.
                        lastItemPosition = Math.min(lastItemPosition + 1, adapter.getItemCount() - 1);

                        for (int i = startReadPosition; i <= lastItemPosition; i++) {
                            // Skips the whole range when no item was fully visible and the
                            // position came back negative.
                            if (startReadPosition < 0) {
                                continue;
                            }
                            if (!adapter.isMessageRead(i)) {
                                int id = (int) adapter.getItemId(i);
                                idsForRead.add(id);
                                adapter.setMessageRead(i);
                            }
                        }
                        // Reset so the next scroll recomputes the range from the new viewport.
                        startReadPosition = -1;
                        subscriber.onNext(null);
                        // With the +1 above, the fab hides once the second-to-last item is fully
                        // visible; e.g. 10 items, last visible 7 gives 8 < 9, so it shows.
                        if (lastItemPosition < adapter.getItemCount() - 1) {
                            handler.post(() -> { fab.show(); });
                        } else {
                            handler.post(() -> { fab.hide(); });
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                });
                subscriber.onNext(null);
        });
        // Debouncing collapses a burst of scroll events into one read request 300 ms after
        // scrolling stops; the result is handled on the main thread.
        compositeSubscription.add(
                readObservable
                        .debounce(300, TimeUnit.MILLISECONDS)
                        .onBackpressureLatest()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aVoid -> {
                            readMessages();
                        }, throwable -> {
                            handleError(throwable);
                        })
        );
    }

    private void readMessages() {
        // Takes a snapshot of the collected ids; the list is cleared when the request is
        // subscribed, and an empty batch is still sent.
        Integer[] ids = idsForRead.toArray(new Integer[idsForRead.size()]);
        compositeSubscription.add(
                repository
                        .readMessages(ids, chatmateId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(idsForRead::clear)
                        .subscribe(count -> {
                            // The repository's returned count replaces the unread count and badge.
                            updateUnreadCount(count);
                        },
                                throwable -> {
                                    handleError(throwable);
                                })
        );
    }

    private void loadFromCache(@ScrollBehavior int scrollBehavior, boolean force) {
        compositeSubscription.add(
                repository
                        .getMessagesFromCache(chatmateId, firstUnreadId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(() -> {
                            // Only forced loads show the loading indicator; event-driven reloads
                            // update silently.
                            if (force) {
                                showLoading();
                            }
                        })
                        .doOnEach(notification -> {
                            // Runs for each notification, including errors and completion, so the
                            // indicator never stays visible.
                            hideLoading();
                        })
                        .subscribe(chatMessagesData -> {
                                    if (scrollBehavior == SCROLL_FIRST_UNREAD) {
                                        firstUnreadId = chatMessagesData.getFirstUnreadId();
                                    }
                                    adapter.update(chatMessagesData);
                                    int newUnreadCount = chatMessagesData.getUnreadCount();
                                    // The sound plays only when the count rises after the initial
                                    // load; e.g. 2 unread becoming 3 on an event reload plays it.
                                    if (newUnreadCount > unreadCount && scrollBehavior != SCROLL_FIRST_UNREAD) {
                                        playNotificationSound();
                                    }
                                    updateUnreadCount(newUnreadCount);
                                    int scrollIndex;
                                    // SCROLL_NONE has no case, so the current position is kept.
                                    switch (scrollBehavior) {
                                        case SCROLL_BOTTOM:
                                        case SCROLL_BOTTOM_SMOOTH:
                                            scrollIndex = chatMessagesData.getMessages().size() - 1;
                                            // An empty message list gives -1 and no scroll.
                                            if (scrollIndex >= 0) {
                                                if (scrollBehavior == SCROLL_BOTTOM) {
                                                    recyclerView.scrollToPosition(scrollIndex);
                                                } else {
                                                    recyclerView.smoothScrollToPosition(scrollIndex);
                                                }
                                            }
                                            break;
                                        case SCROLL_FIRST_UNREAD:
                                            int firstUnreadIndex = chatMessagesData.getFirstUnreadIndex();
                                            // -1 means nothing is unread, so the view falls back
                                            // to the last message; offset 0 puts the chosen
                                            // message at the top.
                                            if (firstUnreadIndex == -1) {
                                                scrollIndex = chatMessagesData.getMessages().size() - 1;
                                            } else {
                                                scrollIndex = firstUnreadIndex;
                                            }
                                            layoutManager.scrollToPositionWithOffset(scrollIndex, 0);
                                            break;
                                    }
                                },
                                throwable -> {
                                    handleError(throwable);
                                })
        );
    }

    /**
     * Shared by cache loads and read requests so the badge and the stored count stay in step.
     */
    final void updateUnreadCount(int unreadCount) {
        fab.setCount(unreadCount);
        this.unreadCount = unreadCount;

    }

    @OnClick(R.id.send_button)
    public void onSendClick() {
        String message = inputView.getText().toString();
        // Blank input is dropped before the lock is taken.
        if (StringUtils.isEmpty(message)) {
            return;
        }
        // Checking and setting busy together under the lock stops a double tap from sending the
        // same message twice.
        synchronized (lock) {
            if (busy) {
                return;
            }
            busy = true;
        }
        compositeSubscription.add(
                repository
                        .send(chatmateId, StringUtils.trimMessage(message))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .subscribe(result -> {
                                    inputView.setText("");
                                    // Resetting before the reload means the stored first-unread id
                                    // is no longer used after the user has replied.
                                    firstUnreadId = -1;
                                    // This forced load hides the indicator shown by the send
                                    // through its own doOnEach.
                                    loadFromCache(SCROLL_BOTTOM, true);
                                    releaseSending();
                                },
                                throwable -> {
                                    handleError(throwable);
                                    // No reload follows a failure, so the indicator is hidden
                                    // here; busy is released on both paths so sending can resume.
                                    hideLoading();
                                    releaseSending();
                                }));
    }

    private void releaseSending() {
        synchronized (lock) {
            busy = false;
        }
    }

    @Subscribe
    public void onMessagesLoaded(ChatMessagesLoadedEvent event) {
        // Events for other conversations are ignored.
        if (event.getChatmateId() == chatmateId) {
            // Follows new messages with a smooth scroll only if the last item was fully visible,
            // leaving the position alone while the user reads older messages.
            int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            loadFromCache(
                    lastItemPosition == adapter.getItemCount() - 1
                            ? SCROLL_BOTTOM_SMOOTH
                            : SCROLL_NONE
                    , false);
        }
    }

    private void playNotificationSound() {
        // Any failure in looking up or playing the ringtone is caught and printed, so the message
        // update is not interrupted.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSimpleName() {
        // Chatmate 0 is tracked as the common chat, any other id as a private chat.
        return chatmateId == 0 ? R.string.track_common_chat : R.string.track_private_chat;
    }

    //Context helpers
    public static void startActivity(Context context, int chatmateId, boolean newTask) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        // The title comes from the cached attendee, with a fallback string when that id is not
        // cached.
        Attendee attendee = RepositoryProvider.provideAttendeeRepository().getCachedObjectSync(chatmateId);
        intent.putExtra(Extras.ExtrasChat.EXTRA_CHATMATE_ID, chatmateId);
        String title = attendee == null
                ? context.getString(R.string.chat_unknown_user)
                : attendee.getName();
        intent.putExtra(Extras.ExtrasChat.EXTRA_CHAT_TITLE, title);
        if (newTask) {
            // Android requires this flag when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Attendee attendee) {
        startActivity(context, attendee.getId(), false);
    }

    public static void startActivity(Context context, int attendeeId) {
        startActivity(context, attendeeId, false);
    }

    /**
     * Opens the common chat, using chatmate id 0 and the general title.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra(Extras.ExtrasChat.EXTRA_CHATMATE_ID, 0);
        intent.putExtra(Extras.ExtrasChat.EXTRA_CHAT_TITLE, context.getString(R.string.chat_general_title));
        context.startActivity(intent);
    }

    /**
     * Restricts scroll mode arguments to the four constants at lint time; source retention keeps
     * it out of the compiled class.
     */
    @IntDef({SCROLL_NONE, SCROLL_BOTTOM, SCROLL_BOTTOM_SMOOTH, SCROLL_FIRST_UNREAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollBehavior {}
}
