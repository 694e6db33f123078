/*
 * Adapter for the compact speaker list. update swaps in a new list and redraws every row. Each
 * bound row forwards taps to the optional listener, passing its holder and its speaker, and item
 * ids come from the speaker ids.
 */
package pro.zensatro.zensatro.screens.speakers.inline;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

public class SpeakersInlineAdapter extends BaseAdapter<SpeakerInlineHolder> {

    private List<Speaker> items = new ArrayList<>();
    private Listener listener;

    public void update(List<Speaker> data) {
        // The list is held by reference, not copied, so changes the caller makes to it later show
        // up at the next bind.
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public SpeakerInlineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SpeakerInlineHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(SpeakerInlineHolder holder, int position) {
        Speaker item = this.items.get(position);
        holder.bind(item);

        // The listener is read when the tap happens, so setListener may be called before or after
        // binding; with no listener set, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSpeakerClick(holder, item);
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
        void onSpeakerClick(SpeakerInlineHolder speakerInlineHolder, Speaker speaker);
    }
}
