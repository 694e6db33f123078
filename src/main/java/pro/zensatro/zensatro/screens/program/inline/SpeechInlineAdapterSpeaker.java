/*
 * Follows the same flow as the plain speech adapter, but builds SpeechInlineHolderSpeaker rows,
 * whose bind also shows the speech date. update, row taps and item ids work the same way.
 */
package pro.zensatro.zensatro.screens.program.inline;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

public class SpeechInlineAdapterSpeaker extends BaseAdapter<SpeechInlineHolderSpeaker> {

    public interface Listener {
        void onSpeechClick(Speech speech);
    }

    private List<Speech> items = new ArrayList<>();

    private Listener listener;

    public void update(List<Speech> items) {
        // Stores the given list itself, so later changes to it reach the screen only after another
        // update or notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public SpeechInlineHolderSpeaker onCreateViewHolder(ViewGroup parent, int viewType) {
        return SpeechInlineHolderSpeaker.create(parent);
    }

    @Override
    public void onBindViewHolder(SpeechInlineHolderSpeaker viewHolder, int position) {
        viewHolder.bind(items.get(position));
        viewHolder.itemView.setOnClickListener(v -> {
            // The index is the one seen at bind time, and the tap reads items at that index when
            // it happens.
            if (listener != null) listener.onSpeechClick(items.get(position));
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

}
