/*
 * Builds a fixed four-part list from one ParallelSpeechesData: position 0 is the header for the
 * current speech, 1 the current speech, 2 the header for the other speeches, and 3 onward the
 * parallel speeches. Until update supplies data the list is empty; after that it always has three
 * rows plus one per parallel speech. Both header types share ParallelSpeechHeaderHolder and both
 * speech types share SpeechInlineHolder. onBindViewHolder tells the types apart to pick the header
 * text or the speech. Row clicks are forwarded to the Listener.
 */
package pro.zensatro.zensatro.screens.program.parallel;

import android.view.ViewGroup;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.speech.ParallelSpeechesData;
import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.screens.program.inline.SpeechInlineHolder;

public class ParallelSpeechAdapter extends BaseAdapter<BaseViewHolder> {

    /**
     * The view type values only need to be distinct from each other.
     */
    private static final int TYPE_HEADER_MAIN = 1;
    private static final int TYPE_HEADER_PARALLEL = 2;
    private static final int TYPE_SPEECH_MAIN = 11;
    private static final int TYPE_SPEECH_PARALLEL = 12;

    /**
     * Null until the first update, which getItemCount relies on to report zero rows.
     */
    private ParallelSpeechesData data;
    private Listener listener;


    public void update(ParallelSpeechesData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for any other view type, but getItemViewType only ever returns the four
        // values handled below.
        BaseViewHolder holder = null;
        switch (viewType){
            case TYPE_HEADER_MAIN:
            case TYPE_HEADER_PARALLEL:
                holder = ParallelSpeechHeaderHolder.create(parent);
                break;
            case TYPE_SPEECH_MAIN:
            case TYPE_SPEECH_PARALLEL:
                holder = SpeechInlineHolder.create(parent);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType){
            case TYPE_HEADER_MAIN:
            case TYPE_HEADER_PARALLEL:
                // The same holder class serves both headers, so the item type picks which string
                // it shows.
                String text = holder.getContext().getString(itemType == TYPE_HEADER_MAIN ? R.string.speech_parallel_header_current : R.string.speech_parallel_header_other);
                ParallelSpeechHeaderHolder actualHolder = (ParallelSpeechHeaderHolder) holder;

                actualHolder.bind(text);
                break;
            case TYPE_SPEECH_MAIN:
            case TYPE_SPEECH_PARALLEL:
                Speech item;
                if (itemType == TYPE_SPEECH_MAIN){
                    item = data.getCurrentSpeech();
                } else {
                    // Parallel rows start after the three fixed rows, so position 3 maps to index
                    // 0 and position 5 to index 2.
                    item = data.getParallelSpeeches().get(position - 3);
                }

                SpeechInlineHolder inlineHolder = (SpeechInlineHolder) holder;
                inlineHolder.bind(item);
                // The listener is read when the click happens, so a listener set after binding
                // still receives it. The lambda captures the speech bound to this row.
                inlineHolder.itemView.setOnClickListener(view -> {
                    if (listener != null) listener.onSpeechClick(item);
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return TYPE_HEADER_MAIN;
        } else if (position == 1){
            return TYPE_SPEECH_MAIN;
        } else if (position == 2){
            return TYPE_HEADER_PARALLEL;
        }

        return TYPE_SPEECH_PARALLEL;
    }

    @Override
    public int getItemCount() {
        // For example, two parallel speeches give 2 + 3 = 5 rows.
        return data == null ? 0 : (data.getParallelSpeeches().size() + 3);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onSpeechClick(Speech item);
    }
}
