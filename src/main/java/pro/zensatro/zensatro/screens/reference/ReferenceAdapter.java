/*
 * Lists references in a RecyclerView and reports the Reference of a tapped row to an optional
 * Listener. update replaces the list and redraws every row.
 */
package pro.zensatro.zensatro.screens.reference;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.reference.Reference;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

public class ReferenceAdapter extends BaseAdapter<ReferenceHolder> {

    private List<Reference> items = new ArrayList<>();
    private Listener listener;

    public void update(List<Reference> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ReferenceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ReferenceHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(ReferenceHolder holder, int position) {
        Reference item = items.get(position);
        holder.bind(item);
        // The lambda captures the Reference bound here, so a click reports the item this holder
        // currently shows. When no listener is set, the click is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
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

        void onItemClick(Reference reference);
    }
}
