/*
 * Feeds a flat list of partners to a RecyclerView, where each entry is either a group header or a
 * clickable partner row. getItemViewType picks the row type from isGroup, onCreateViewHolder
 * builds the matching holder, and onBindViewHolder casts to that holder and binds the partner.
 * Clicks on plain rows go to the optional listener.
 */
package pro.zensatro.zensatro.screens.partners.list;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.Partner;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class PartnersAdapter extends BaseAdapter<BaseViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_SIMPLE = 1;

    private Listener listener;
    private List<Partner> items = new ArrayList<>();

    public void update(List<Partner> partners) {
        // The given list is stored by reference rather than copied, and every row is redrawn. A
        // null list would make getItemCount throw.
        this.items = partners;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        BaseViewHolder holder = null;
        switch (type) {
            case TYPE_GROUP:
                holder = PartnerGroupHolder.create(parent);
                break;
            case TYPE_SIMPLE:
                holder = PartnerSimpleHolder.create(parent);
                break;
            default:
                break;
        }
        // Stays null for any type other than the two constants, but getItemViewType only ever
        // returns those two.
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        int type = getItemViewType(position);
        final Partner item = items.get(position);
        switch (type) {
            case TYPE_GROUP:
                PartnerGroupHolder groupHolder = (PartnerGroupHolder) baseHolder;
                groupHolder.bindView(item);
                break;
            case TYPE_SIMPLE:
                PartnerSimpleHolder simpleHolder = (PartnerSimpleHolder) baseHolder;
                simpleHolder.bindView(item);
                // listener is read at click time, so a listener set after binding still gets
                // clicks. item is captured on each bind, so a recycled row reports the partner it
                // was last bound to.
                simpleHolder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Partner ids serve as the stable ids that PartnersFragment turns on with setHasStableIds.
        return items.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isGroup() ? TYPE_GROUP : TYPE_SIMPLE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    interface Listener {
        void onItemClick(Partner item);
    }

}
