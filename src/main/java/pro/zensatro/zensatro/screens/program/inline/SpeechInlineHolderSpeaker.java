/*
 * A variant of the speech row used with SpeechInlineAdapterSpeaker. It fills time, title, hall and
 * speakers the same way, but turns the parallel-count label into a date line. It inflates the same
 * item_list_speech_inline layout as SpeechInlineHolder, so the two holders differ only in how bind
 * uses that label.
 */
package pro.zensatro.zensatro.screens.program.inline;

import android.content.Context;
import android.util.TypedValue;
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

public class SpeechInlineHolderSpeaker extends BaseViewHolder {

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

    public SpeechInlineHolderSpeaker(View itemView) {
        super(itemView);
    }

    public void bind(Speech item) {
        Context context = itemView.getContext();
        timeView.setText(DateUtils.formatSpeechTime(item));
        titleView.setText(item.getName());
        String hallName = item.getHallName();
        // Hall visibility follows the name on every bind, because the row may come from another
        // speech.
        if (StringUtils.isEmpty(hallName)) {
            hallLayout.setVisibility(View.GONE);
        } else {
            hallLayout.setVisibility(View.VISIBLE);
            hallView.setText(hallName);
        }
        List<Speaker> speakers = item.getSpeakers();
        // The speakers block is shown or hidden on every bind for the same recycling reason.
        if (speakers.size() == 0) {
            speakersLayout.setVisibility(View.GONE);
        } else {
            speakersLayout.setVisibility(View.VISIBLE);
            speakersLineView.setText(getSpeakersLine(speakers));
        }
        // A count of 0 reuses the parallel-count label to show the start date at 18sp, while any
        // other count shows the count through the template.
        int speechGroupsCount = 0;
        if (speechGroupsCount == 0) {
            parallelCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            parallelCountView.setVisibility(View.VISIBLE);
            parallelCountView.setText(DateUtils.formatSpeechDate(item.getStartDate()));
        } else {
            parallelCountView.setVisibility(View.VISIBLE);
            parallelCountView.setText(context.getString(R.string.speech_parallel_count_template,
                    speechGroupsCount));
        }
    }

    /**
     * Builds the comma-separated speaker line: for three names A, B and C the separator follows
     * only i = 0 and i = 1, giving "A, B, C".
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

    public static SpeechInlineHolderSpeaker create(ViewGroup parent) {
        return new SpeechInlineHolderSpeaker(generateView(parent, R.layout.item_list_speech_inline));
    }

}
