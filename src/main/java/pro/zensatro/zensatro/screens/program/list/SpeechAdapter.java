/*
 * Holds the speeches of the program list, marks which ones are running at the moment of each
 * update, and binds them into speech holders while passing clicks on to a listener.
 */
package pro.zensatro.zensatro.screens.program.list;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

public class SpeechAdapter extends BaseAdapter<SpeechHolder> {

    private List<Speech> items = new ArrayList<>();

    private Listener listener;

    public void update(List<Speech> items) {
        this.items = items;

        // A speech counts as now when the current time lies within its start and end, both
        // included: start 10:00, end 10:45, now 10:45 gives true. The flag is computed only here,
        // so it stays fixed until the next update.
        long now = Calendar.getInstance().getTime().getTime();
        for (Speech item : items) {
            long startTime = item.getStartDate().getTime();
            long endTime = item.getEndDate().getTime();
            item.setNow(startTime <= now && now <= endTime);
        }
        notifyDataSetChanged();
    }

    @Override
    public SpeechHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SpeechHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(SpeechHolder holder, int position) {
        Speech item = items.get(position);
        holder.bind(item, position == items.size() - 1);

        // Listeners are set again on each bind because holders are reused; each lambda captures
        // this bind's item and position.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSpeechClick(item);
            }
        });
        holder.parallelCountView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onParallelCountClick(item);
            }
        });
        holder.favoriteIcon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFavoriteClick(item, position);
            }
        });
    }

    /**
     * Returns the index of the first running speech, or 0 when none is running, which cannot be
     * told apart from a running first item.
     */
    public int getFirstCurrentItem() {
        for (int i = 0; i < items.size(); i++) {
            Speech item = items.get(i);
            if (item.isNow()) {
                return i;
            }
        }
        return 0;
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

    interface Listener {
        void onSpeechClick(Speech item);
        void onParallelCountClick(Speech item);
        void onFavoriteClick(Speech item, int position);
    }
}
