/*
 * Feeds a list of events to a RecyclerView, creating EventHolder rows, binding each by position
 * and passing row taps to one optional listener. update swaps in a whole new list and redraws
 * every row.
 */
package pro.zensatro.zensatro.screens.events.list;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

public class EventsAdapter extends BaseAdapter<EventHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before the first update.
     */
    private List<Event> items = new ArrayList<>();
    private OnClickListener listener;

    public void update(List<Event> events) {
        items = events;
        notifyDataSetChanged();
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return EventHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(EventHolder holder, int position) {
        holder.bind(items.get(position));

        // Set again on each bind so a reused row reports the event at its current position; taps
        // before setListener is called do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEventClick(items.get(position));
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The event id serves as the row id, which the fragment relies on when it turns on stable
        // ids.
        return items.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    interface OnClickListener {
        void onEventClick(Event event);
    }
}
