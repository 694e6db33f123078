/*
 * Feeds a list of speech attachments to the screen. update swaps in a new list and redraws every
 * row, and onCreateViewHolder inflates an inline holder. onBindViewHolder fills that holder and
 * wires two taps to the listener: the row body sends an open request and the share icon sends a
 * share request, each for the attachment at the bound position.
 */
package pro.zensatro.zensatro.screens.program.attachment;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.speech.SpeechAttachment;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

public class SpeechAttachmentInlineAdapter extends BaseAdapter<SpeechAttachmentInlineHolder> {

    public interface Listener {
        void onSpeechAttachmentClick(SpeechAttachment speechAttachment);

        void onShareSpeechAttachmentClick(SpeechAttachment speechAttachment);
    }

    /**
     * Starts empty, so getItemCount is 0 before the first update. update stores the caller's list
     * itself, so that list must not be null.
     */
    private List<SpeechAttachment> items = new ArrayList<>();

    /**
     * May stay null, in which case both taps are ignored.
     */
    private Listener listener;

    public void update(List<SpeechAttachment> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public SpeechAttachmentInlineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SpeechAttachmentInlineHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(SpeechAttachmentInlineHolder viewHolder, int position) {
        viewHolder.bind(items.get(position));
        // position is captured when the row is bound, and the attachment is looked up at that
        // index only when the tap happens.
        viewHolder.attachmentView.setOnClickListener(v -> {
            if (listener != null) listener.onSpeechAttachmentClick(items.get(position));
        });
        viewHolder.attachmentShareView.setOnClickListener(v -> {
            if (listener != null) listener.onShareSpeechAttachmentClick(items.get(position));
        });
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

}
