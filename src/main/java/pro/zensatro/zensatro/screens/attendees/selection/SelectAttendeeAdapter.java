/*
 * Shows a list of attendees, binding each row through BaseAttendeeHolder and passing a tapped
 * row's attendee to an optional click listener. update swaps in a new list and redraws every row.
 */
package pro.zensatro.zensatro.screens.attendees.selection;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.screens.attendees.BaseAttendeeHolder;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

public class SelectAttendeeAdapter extends BaseAdapter<BaseAttendeeHolder> {

    private List<Attendee> items = new ArrayList<>();
    private OnClickListener onClickListener;

    /**
     * Keeps the caller's list object itself rather than a copy, then redraws all rows. A null list
     * would make getItemCount fail.
     */
    public void update(List<Attendee> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public BaseAttendeeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseAttendeeHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(BaseAttendeeHolder holder, int position) {
        final Attendee item = items.get(position);
        holder.bind(item);
        // The listener field is read at tap time, so a listener set after binding still receives
        // clicks. With no listener, taps are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onUserClick(item);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The row id is the attendee's own id.
        return items.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onUserClick(Attendee attendee);
    }
}
