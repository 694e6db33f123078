/*
 * Lists speeches for a program screen. update replaces the list and redraws it, each row is a
 * SpeechInlineHolder filled by bind, and tapping a whole row passes that speech to the listener if
 * one is set.
 */
package pro.zensatro.zensatro.screens.program.inline;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

public class SpeechInlineAdapter extends BaseAdapter<SpeechInlineHolder> {

    public interface Listener {
        void onSpeechClick(Speech speech);
    }

    private List<Speech> items = new ArrayList<>();

    private Listener listener;

    public void update(List<Speech> items) {
        // Keeps the caller's list rather than a copy, and it must not be null because getItemCount
        // calls size on it.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public SpeechInlineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SpeechInlineHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(SpeechInlineHolder viewHolder, int position) {
        viewHolder.bind(items.get(position));
        viewHolder.itemView.setOnClickListener(v -> {
            // The index is the one seen at bind time, and the speech is read at that index when
            // the tap happens.
            if (listener != null) listener.onSpeechClick(items.get(position));
        });
    }

    @Override
    public long getItemId(int position) {
        // Uses the speech's own id as the row id.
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
