package pro.zensatro.zensatro.support.widgets.chat;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter whose items fall into sections, each shown under a header. Consecutive items with
 * the same header id share one header.
 */
public interface StickyHeaderAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Fills the header of the section that the item at position belongs to.
     */
    void onBindHeaderViewHolder(VH holder, int position);
}
