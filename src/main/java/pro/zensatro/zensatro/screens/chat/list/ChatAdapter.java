/*
 * Feeds a sorted list of Chat objects to a RecyclerView and picks one of three holder kinds per
 * row from the row's chatmate data. Row taps go to an optional Listener. update replaces the whole
 * list, sorts it by Chat's natural ordering and redraws every row. The view type codes that
 * getItemViewType returns must match the cases in onCreateViewHolder.
 */
package pro.zensatro.zensatro.screens.chat.list;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pro.zensatro.zensatro.models.content.chat.Chat;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;
import pro.zensatro.zensatro.screens.chat.list.holders.ChatGeneralHolder;
import pro.zensatro.zensatro.screens.chat.list.holders.ChatHolder;
import pro.zensatro.zensatro.screens.chat.list.holders.ChatSimpleHolder;
import pro.zensatro.zensatro.screens.chat.list.holders.ChatUnknownHolder;

public class ChatAdapter extends BaseAdapter<ChatHolder> {
    private static final int TYPE_GENERAL = 0;
    private static final int TYPE_SIMPLE = 1;
    private static final int TYPE_UNKNOWN = 2;

    private List<Chat> items = new ArrayList<>();

    private Listener listener;

    public void update(List<Chat> chats) {
        // The caller's list becomes the backing list and is sorted in place, so the caller sees it
        // reordered and later changes to it show through here.
        items = chats;
        Collections.sort(items);
        notifyDataSetChanged();
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the three constants, which are the only values
        // getItemViewType returns.
        ChatHolder holder = null;
        switch (viewType) {
            case TYPE_GENERAL:
                holder = ChatGeneralHolder.create(parent);
                break;
            case TYPE_SIMPLE:
                holder = ChatSimpleHolder.create(parent);
                break;
            case TYPE_UNKNOWN:
                holder = ChatUnknownHolder.create(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        Chat item = items.get(position);
        holder.bind(item);
        // Set on every bind because holders are recycled. It captures this row's item, and
        // listener is read at click time, so a listener set later still receives clicks.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        Chat chat = items.get(position);
        // A chatmate id of 0 marks the general chat whatever the chatmate is. Otherwise a missing
        // chatmate object gives TYPE_UNKNOWN. For example, id 42 with a null chatmate yields
        // TYPE_UNKNOWN, and with a chatmate it yields TYPE_SIMPLE.
        return chat.getChatmateId() == 0 ? TYPE_GENERAL : chat.getChatmate() == null ? TYPE_UNKNOWN : TYPE_SIMPLE;
    }

    @Override
    public long getItemId(int position) {
        // With stable ids on, rows are told apart by chatmate id, so each chatmate id should
        // appear once. The general chat uses id 0.
        return items.get(position).getChatmateId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    interface Listener {
        void onItemClick(Chat item);
    }
}
