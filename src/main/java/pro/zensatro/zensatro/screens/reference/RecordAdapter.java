/*
 * Lists reference records in a RecyclerView. update replaces the list and redraws everything,
 * RecordHolder.create builds each row, and bind fills it with one Record.
 */
package pro.zensatro.zensatro.screens.reference;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.reference.Record;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

public class RecordAdapter extends BaseAdapter<RecordHolder> {

    /**
     * Empty until the first update, so no rows show and getItemCount is 0.
     */
    private List<Record> items = new ArrayList<>();

    public void update(List<Record> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecordHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        Record item = items.get(position);
        holder.bind(item);
        holder.itemView.setOnClickListener(v -> {

        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
