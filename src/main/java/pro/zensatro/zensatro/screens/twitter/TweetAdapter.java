/*
 * Feeds a RecyclerView with tweets, each drawn by a TweetHolder in its compact list form. update
 * swaps in the whole list and redraws everything. Item ids come from tweet ids, and taps are
 * reported through the optional Listener.
 */
package pro.zensatro.zensatro.screens.twitter;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.Tweet;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

public class TweetAdapter extends BaseAdapter<TweetHolder> {

    public interface Listener {

        void onItemClick(Tweet tweet);

    }

    private List<Tweet> items;
    private Listener listener;

    public TweetAdapter() {
        super();
        // Starting with an empty list keeps getItemCount at 0 until the first update.
        items = new ArrayList<>();
    }

    public void update(List<Tweet> list) {
        // The given list itself is kept, not a copy.
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public TweetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TweetHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(TweetHolder holder, int position) {
        Tweet tweet = items.get(position);
        holder.bind(tweet, false);

        // The listener is read at tap time, so a setListener call made after binding still takes
        // effect, and a null listener ignores the tap.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(tweet);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the tweet, which suits an adapter that has stable ids turned on.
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
