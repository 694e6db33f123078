/*
 * Feeds a RecyclerView with quest questions. update swaps the whole list and redraws, and each
 * holder inflates the item_list_quest_question row. onBindViewHolder hands each question to
 * QuestQuestionHolder.setData and makes the row's root view report that question to the optional
 * click listener. areAllAnswered scans the same list, so the caller can tell whether every
 * question has an answer.
 */
package pro.zensatro.zensatro.screens.quest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.quest.QuestQuestion;

public class QuestQuestionAdapter extends RecyclerView.Adapter<QuestQuestionHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before the first update. update stores the caller's
     * list reference instead of copying it.
     */
    private List<QuestQuestion> items = new ArrayList<>();

    private ItemClickListener itemClickListener;

    public void update(List<QuestQuestion> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public QuestQuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_list_quest_question, parent, false);

        return new QuestQuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestQuestionHolder holder, int position) {
        holder.setData(items.get(position));
        holder.rootView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(items.get(position));
            }
        });
    }

    /**
     * Returns true for an empty list, because the loop never runs.
     */
    public boolean areAllAnswered() {
        for (QuestQuestion item : items) {
            if (!item.isAnswered()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    interface ItemClickListener {

        void onItemClick(QuestQuestion question);
    }
}
