/*
 * Feeds a list of adverts to a RecyclerView, one AdvertHolder per item, and forwards row taps to
 * an optional Listener. The list is replaced as a whole by update, which redraws every row.
 */
package pro.zensatro.zensatro.screens.ads;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.Advert;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

public class AdvertsAdapter extends BaseAdapter<AdvertHolder> {

    private List<Advert> items = new ArrayList<>();
    private Listener listener;

    public void update(final List<Advert> items) {
        // The list is kept by reference and must not be null, since getItemCount calls size on it.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public AdvertHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return AdvertHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(final AdvertHolder holder, final int position) {
        final Advert item = items.get(position);

        holder.bind(item);

        // The listener is read when the tap happens, so one set after binding still works; with
        // none set a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdvertClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(final int position) {
        // Row ids come from advert ids, which lets the fragment enable stable ids.
        return items.get(position).getId();
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    interface Listener {
        void onAdvertClick(Advert advert);
    }
}
