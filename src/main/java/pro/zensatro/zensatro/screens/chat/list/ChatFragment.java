/*
 * Lists the user's chats. Each resume reads chats from the repository cache on an io thread and
 * shows them on the main thread. It then asks the attendee repository to load the chatmates of
 * those chats and reads the cache again once that load completes. Event-bus events about updated
 * chats or loaded messages also re-read the cache. Tapping a row opens the chat room, and the
 * menu's add action opens attendee selection. Every subscription is added to
 * compositeSubscription.
 */
package pro.zensatro.zensatro.screens.chat.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.events.ChatMessagesLoadedEvent;
import pro.zensatro.zensatro.events.ChatsUpdatedEvent;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.chat.Chat;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.ChatRepository;
import pro.zensatro.zensatro.screens.attendees.selection.SelectAttendeeActivity;
import pro.zensatro.zensatro.screens.base.fragments.BaseRefreshableFragment;
import pro.zensatro.zensatro.screens.base.interfaces.ShowCase;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.screens.chat.room.ChatRoomActivity;
import pro.zensatro.zensatro.screens.showcase.ShowcaseChat;
import pro.zensatro.zensatro.support.showcase.ShowCaseLayout;
import pro.zensatro.zensatro.support.utils.NetworkUtils;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatFragment extends BaseRefreshableFragment<ChatAdapter> implements ChatAdapter.Listener, ShowCase, Tracking {
    private ChatRepository repository;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default_with_refreshing;
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.placeholder_chat;
    }

    @Override
    public int getEmptyText() {
        return R.string.chat_empty;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // Assigned here, before the onResume load that first uses it.
        repository = RepositoryProvider.provideChatRepository();

        adapter = new ChatAdapter();
        // Stable ids must be enabled before setAdapter registers the RecyclerView as an observer,
        // otherwise the adapter throws IllegalStateException.
        adapter.setHasStableIds(true);
        adapter.setListener(this);

        recyclerView.addItemDecoration(new SeparatorDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFromCache(true);
    }

    /**
     * needUpdateUsers is true only from onResume and onRefresh. The re-read after the attendee
     * load passes false, which ends the chain: loadFromCache(true) leads to updateUsers, which
     * leads to loadFromCache(false) and stops there.
     */
    private void loadFromCache(boolean needUpdateUsers) {
        compositeSubscription.add(repository.getChatsFromCache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chats -> {
                    adapter.update(chats);
                    // Runs after adapter.update so the empty-state fade sees the new item count.
                    updateEmptyVisibility();
                    if (needUpdateUsers) {
                        updateUsers(chats);
                    }
                }, this::handleError));
    }

    private void updateUsers(List<Chat> chats) {
        int eventId = AccessManager.getInstance().getCurrentEventId();
        List<Integer> userIds = new ArrayList<>();
        for (Chat chat : chats) {
            int chatmateId = chat.getChatmateId();
            // Leaves out the general chat's id of 0 and any negative ids. For chats with ids 0, 5
            // and 7, userIds becomes [5, 7].
            if (chatmateId > 0) {
                userIds.add(chatmateId);
            }
        }
        compositeSubscription.add(RepositoryProvider.provideAttendeeRepository().load(eventId, userIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nothing -> loadFromCache(false), this::handleError));
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared at once. A refresh only re-reads the cache and reloads chatmates,
        // and only when the online check passes.
        swipeRefreshLayout.setRefreshing(false);
        if (NetworkUtils.isOnlineWithMessage(getContext())) {
            loadFromCache(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.chat, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Starts attendee selection, then still falls through to super, whose result is
            // returned.
            case R.id.action_chat_add:
                Intent intent = new Intent(getContext(), SelectAttendeeActivity.class);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(Chat item) {
        int chatmateId = item.getChatmateId();
        // Id 0 is the general chat, so the room is opened without a chatmate argument.
        if (chatmateId == 0) {
            ChatRoomActivity.startActivity(getContext());
        } else {
            ChatRoomActivity.startActivity(getContext(), chatmateId);
        }
    }

    @Subscribe
    public void onChatsUpdated(ChatsUpdatedEvent event) {
        loadFromCache(false);
    }

    @Subscribe
    public void onChatMessagesLoaded(ChatMessagesLoadedEvent event) {
        loadFromCache(false);
    }

    @Override
    public int getShowCaseId() {
        return R.id.id_showcase_chat;
    }

    @Override
    public ShowCaseLayout getShowCaseLayout(Context context) {
        return new ShowcaseChat(context);
    }

    @Override
    public int getSimpleName() {
        return R.string.track_chats;
    }
}
