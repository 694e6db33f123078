/*
 * Supplies chat room messages to a RecyclerView, along with sticky day headers and the position of
 * the first unread message. update swaps in a new message list and unread index, then redraws
 * everything; every other method reads that list by position. Each message is shown as mine or
 * other by comparing its sender with the user id read once at construction. Consecutive messages
 * from one sender are grouped so that holders can style the first and last message of a run.
 */
package pro.zensatro.zensatro.screens.chat.room;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.chat.ChatMessage;
import pro.zensatro.zensatro.models.content.chat.ChatMessagesData;
import pro.zensatro.zensatro.screens.attendees.AttendeeActivity;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.screens.chat.room.holders.ChatMessageHeaderHolder;
import pro.zensatro.zensatro.screens.chat.room.holders.ChatMessageHolder;
import pro.zensatro.zensatro.screens.chat.room.holders.ChatMessageMineHolder;
import pro.zensatro.zensatro.screens.chat.room.holders.ChatMessageOtherHolder;
import pro.zensatro.zensatro.support.utils.DateUtils;
import pro.zensatro.zensatro.support.widgets.chat.ChatNewMessages;
import pro.zensatro.zensatro.support.widgets.chat.StickyHeaderAdapter;

public class ChatMessagesAdapter
        extends BaseAdapter<BaseViewHolder>
        implements StickyHeaderAdapter<ChatMessageHeaderHolder>,
        ChatNewMessages {

    private static final int TYPE_MINE = 0;
    private static final int TYPE_OTHER = 1;

    private List<ChatMessage> items = new ArrayList<>();
    /**
     * Stays -1 until the first update and is returned as the new messages position.
     */
    private int firstUnreadIndex = -1;

    private int currentUserId;

    public ChatMessagesAdapter() {
        this.currentUserId = AccessManager.getInstance().getCurrentUserId();
    }

    public void update(ChatMessagesData data) {
        this.items = data.getMessages();
        this.firstUnreadIndex = data.getFirstUnreadIndex();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatMessageHolder holder = null;
        switch (viewType) {
            case TYPE_MINE:
                holder = ChatMessageMineHolder.create(parent);
                break;
            case TYPE_OTHER:
                holder = ChatMessageOtherHolder.create(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Both group edges default to true, so the first and last list positions always close a
        // group. Example with senders 5, 5, 7: position 1 has the same sender as position 0, so it
        // is not first; position 2 has a different sender, so position 1 is last.
        boolean isFirstGroupItem = true;
        boolean isLastGroupItem = true;
        ChatMessage item = items.get(position);
        if (position > 0) {
            ChatMessage previousMessage = items.get(position - 1);
            isFirstGroupItem = item.getSenderId() != previousMessage.getSenderId();
        }
        if (position < items.size() - 1) {
            ChatMessage nextMessage = items.get(position + 1);
            isLastGroupItem = item.getSenderId() != nextMessage.getSenderId();
        }
        switch (getItemViewType(position)) {
            case TYPE_MINE: {
                ChatMessageMineHolder typedHolder = (ChatMessageMineHolder) holder;
                typedHolder.bind(item, isLastGroupItem);
                break;
            }
            case TYPE_OTHER: {
                ChatMessageOtherHolder typedHolder = (ChatMessageOtherHolder) holder;
                typedHolder.bind(item, isFirstGroupItem, isLastGroupItem);
                // Opens the sender's attendee screen. The listener is set again on each bind, so a
                // recycled holder always points at its current message.
                typedHolder.setAvatarClickListener(() -> AttendeeActivity.startActivity(typedHolder.getContext(), item.getSenderId()));
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage item = items.get(position);
        // Compares against the id captured in the constructor, so a later change of the current
        // user is not seen by this adapter.
        return item.getSenderId() == currentUserId ? TYPE_MINE : TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Converts the UTC date to local time and resets the time of day. All messages of one
        // local day therefore share one header id: that day's reset timestamp in milliseconds.
        ChatMessage chatMessage = items.get(position);
        Date localTime = DateUtils.utcToLocal(chatMessage.getDate());
        Date time = DateUtils.resetTimeOfDate(localTime);
        return time.getTime();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    public boolean isMessageRead(int position) {
        ChatMessage chatMessage = items.get(position);
        return chatMessage.isRead();
    }

    /**
     * Marks the message object itself as read; nothing is redrawn or notified here.
     */
    public void setMessageRead(int position) {
        ChatMessage chatMessage = items.get(position);
        chatMessage.setRead(true);
    }

    @Override
    public ChatMessageHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return ChatMessageHeaderHolder.create(parent);
    }

    @Override
    public void onBindHeaderViewHolder(ChatMessageHeaderHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getNewMessagesPosition() {
        return firstUnreadIndex;
    }

}
