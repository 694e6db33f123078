/*
 * Adapter for the full speaker list. update swaps the whole list and redraws every row. Each bound
 * row sends two kinds of tap to the optional listener: one for the row itself and one for its
 * favorite star.
 */
package pro.zensatro.zensatro.screens.speakers.list;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

public class SpeakersAdapter extends BaseAdapter<SpeakerHolder> {

    private List<Speaker> items = new ArrayList<>();
    private Listener listener;

    public void update(List<Speaker> data) {
        // The caller's list is kept by reference rather than copied.
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public SpeakerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SpeakerHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(SpeakerHolder holder, int position) {
        Speaker item = this.items.get(position);
        holder.bind(item);

        // The listener is read at tap time, so it may be set after rows are bound; with none set,
        // taps are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });

        // The position passed on is the one captured at bind time. For example, a tap on the third
        // row's star reports 2.
        holder.favoriteIcon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFavoriteClick(item, position);
            }
        });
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

        void onFavoriteClick(Speaker item, int position);

        void onItemClick(Speaker item);
    }
}
