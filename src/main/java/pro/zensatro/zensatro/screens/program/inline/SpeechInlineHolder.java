/*
 * Fills one speech row with the formatted time, the title, the hall and a comma-joined line of
 * speaker names, hiding the hall and speaker blocks when there is nothing to show. Rows are
 * recycled, so each optional block has its visibility set in both branches and a previous speech's
 * state never carries over. create inflates item_list_speech_inline and bind does the rest.
 */
package pro.zensatro.zensatro.screens.program.inline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.DateUtils;
import pro.zensatro.zensatro.support.utils.StringUtils;

public class SpeechInlineHolder extends BaseViewHolder {

    @BindView(R.id.speech_time)
    TextView timeView;
    @BindView(R.id.speech_title)
    TextView titleView;
    @BindView(R.id.speech_speakers_line)
    TextView speakersLineView;
    @BindView(R.id.speech_speakers_layout)
    View speakersLayout;
    @BindView(R.id.speech_hall)
    TextView hallView;
    @BindView(R.id.speech_hall_layout)
    View hallLayout;
    @BindView(R.id.speech_parallel_count)
    TextView parallelCountView;

    public SpeechInlineHolder(View itemView) {
        super(itemView);
    }

    public void bind(Speech item) {
        Context context = itemView.getContext();
        timeView.setText(DateUtils.formatSpeechTime(item));
        titleView.setText(item.getName());
        String hallName = item.getHallName();
        // An empty hall name, as judged by StringUtils.isEmpty, hides the whole hall block, not
        // just the text.
        if (StringUtils.isEmpty(hallName)) {
            hallLayout.setVisibility(View.GONE);
        } else {
            hallLayout.setVisibility(View.VISIBLE);
            hallView.setText(hallName);
        }
        // getSpeakers must return a list, possibly empty, because size is called on it; an empty
        // list hides the speakers block.
        List<Speaker> speakers = item.getSpeakers();
        if (speakers.size() == 0) {
            speakersLayout.setVisibility(View.GONE);
        } else {
            speakersLayout.setVisibility(View.VISIBLE);
            speakersLineView.setText(getSpeakersLine(speakers));
        }
        // A count of 0 hides the parallel-count label, while a positive count would be formatted
        // through the template string.
        int speechGroupsCount = 0;
        if (speechGroupsCount == 0) {
            parallelCountView.setVisibility(View.GONE);
        } else {
            parallelCountView.setVisibility(View.VISIBLE);
            parallelCountView.setText(context.getString(R.string.speech_parallel_count_template,
                speechGroupsCount));
        }
    }

    /**
     * Joins names with ", " between them and none after the last: [A, B, C] gives "A, B, C", one
     * speaker gives just the name, and no speakers gives an empty string.
     */
    private String getSpeakersLine(List<Speaker> speakers) {
        StringBuilder builder = new StringBuilder();
        int count = speakers.size();
        for (int i = 0; i < count; i++) {
            builder.append(speakers.get(i).getName());
            if (count > 1 && i < count - 1) builder.append(", ");
        }
        return builder.toString();
    }

    public static SpeechInlineHolder create(ViewGroup parent) {
        return new SpeechInlineHolder(generateView(parent, R.layout.item_list_speech_inline));
    }

}
