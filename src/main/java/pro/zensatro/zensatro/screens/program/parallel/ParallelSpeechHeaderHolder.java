/*
 * Holds one header row of the parallel-speech list: create inflates the header layout through
 * generateView, and bind puts the text chosen by the adapter into the title view.
 */
package pro.zensatro.zensatro.screens.program.parallel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class ParallelSpeechHeaderHolder extends BaseViewHolder {

    @BindView(R.id.header_title) TextView titleView;

    public ParallelSpeechHeaderHolder(View itemView) {
        super(itemView);
    }

    public void bind(String text) {
        titleView.setText(text);
    }

    public static ParallelSpeechHeaderHolder create(ViewGroup parent) {
        // Inflates item_list_speech_parallel_header for the given parent, which the
        // ParallelSpeechHeaderHolder constructor then wraps.
        return new ParallelSpeechHeaderHolder(generateView(parent, R.layout.item_list_speech_parallel_header));
    }
}
