/*
 * Feeds a list of surveys to a RecyclerView: update swaps in a new list and redraws every row,
 * each row is bound from its survey and forwards taps to an optional listener, and row ids come
 * from survey ids.
 */
package pro.zensatro.zensatro.screens.interview.surveys;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.surveys.Survey;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

public class SurveysAdapter extends BaseAdapter<SurveyHolder> {

    private List<Survey> items = new ArrayList<>();
    private Listener listener;

    public void update(List<Survey> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public SurveyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SurveyHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(SurveyHolder holder, int position) {
        final Survey item = items.get(position);
        holder.bind(item);
        // The handler captures the survey bound at this moment, and with no listener set the tap
        // is ignored.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) listener.onItemClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onItemClick(Survey item);
    }

    @Override
    public long getItemId(int position) {
        // With stable ids enabled, RecyclerView uses this survey id to track the row across
        // updates.
        return items.get(position).getId();
    }
}
