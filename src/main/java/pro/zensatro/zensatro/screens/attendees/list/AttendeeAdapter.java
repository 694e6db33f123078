/*
 * Feeds a list of attendees to a RecyclerView, creating AttendeeHolder rows and passing row taps
 * and star taps to a single listener. update swaps the whole list and redraws every row. Item ids
 * come from each attendee.
 */
package pro.zensatro.zensatro.screens.attendees.list;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

public class AttendeeAdapter extends BaseAdapter<AttendeeHolder> {

    private Listener listener;

    private List<Attendee> items = new ArrayList<>();

    /**
     * The given list is used as passed, and every row is rebound.
     */
    public void update(List<Attendee> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public AttendeeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AttendeeHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(final AttendeeHolder holder, final int position) {
        final Attendee item = items.get(position);

        holder.bind(item);

        holder.itemView.setOnClickListener(view -> {
            // With no listener set, taps are ignored.
            if (listener != null){
                listener.onItemClick(item);
            }
        });

        holder.favoriteIcon.setOnClickListener(
                view -> {
                    if (listener != null){
                        listener.onFavoriteClick(item, position);
                    }
                }
        );
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onItemClick(Attendee item);
        void onFavoriteClick(Attendee item, int position);
    }

}
