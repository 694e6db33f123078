/*
 * Shows a list of questionnaires in a RecyclerView and reports taps to a listener. update swaps in
 * the whole list and redraws every row. Each bound row gets a click handler that passes the
 * questionnaire captured at bind time to the listener, if one is set.
 */
package pro.zensatro.zensatro.screens.interview.questionnaires;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.surveys.Questionnaire;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

public class QuestionnairesAdapter extends BaseAdapter<QuestionnaireHolder> {
    private List<Questionnaire> items = new ArrayList<>();
    private Listener listener;

    @Override
    public QuestionnaireHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return QuestionnaireHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(QuestionnaireHolder holder, int position) {
        Questionnaire item = items.get(position);
        holder.bind(item);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the questionnaire itself, which is what lets the fragment enable stable
        // ids so rows keep their identity across full refreshes.
        return items.get(position).getId();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void update(List<Questionnaire> items) {
        // The given list is kept by reference, not copied. Later changes to it show up only after
        // another notify.
        this.items = items;
        notifyDataSetChanged();
    }

    interface Listener {
        void onItemClick(Questionnaire item);
    }
}
