/*
 * Renders one row of the program list: time, title, group marker, hall, speakers, parallel-speech
 * count and favorite star. While the speech is running, the time and the count are tinted red. The
 * views are filled by the generated binding before bind runs. bind sets the visibility of every
 * optional part on each call, so a reused holder never keeps parts of an earlier speech visible.
 */
package pro.zensatro.zensatro.screens.program.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.DateUtils;
import pro.zensatro.zensatro.support.utils.StringUtils;

public class SpeechHolder extends BaseViewHolder {

    @BindView(R.id.speech_time)
    TextView timeView;
    @BindView(R.id.speech_title)
    TextView titleView;
    @BindView(R.id.speech_title_group)
    View groupIcon;
    @BindView(R.id.speech_speakers_line)
    TextView speakersLineView;
    @BindView(R.id.speech_speakers_layout)
    View speakersLayout;
    @BindView(R.id.speech_hall_layout)
    View hallLayout;
    @BindView(R.id.speech_hall)
    TextView hallView;
    @BindView(R.id.speech_parallel_count)
    TextView parallelCountView;
    @BindView(R.id.speech_favorite_icon)
    ImageView favoriteIcon;
    @BindView(R.id.speech_bottom_divider)
    View bottomDivider;

    public SpeechHolder(View itemView) {
        super(itemView);
    }

    public void bind(Speech item, boolean isLastItem) {
        Context context = itemView.getContext();
        int colorRes = item.isNow() ? R.color.main_red : R.color.ui_text_gray;
        timeView.setTextColor(ContextCompat.getColor(context, colorRes));
        timeView.setText(DateUtils.formatSpeechTime(item));

        // getChildSpeeches and getSpeakers are used without null checks, so a speech must return
        // lists, possibly empty.
        int childSpeechesSize = item.getChildSpeeches().size();
        // INVISIBLE keeps the marker's space in the layout, unlike the GONE used for the other
        // optional parts.
        groupIcon.setVisibility(childSpeechesSize == 0? View.INVISIBLE : View.VISIBLE);

        // The end margin goes on exactly one of hall, speakers and title: on the hall when it has
        // a name, else on the speakers if there are any, else on the title; the others get zero or
        // are hidden.
        final int margin = (int) context.getResources().getDimension(R.dimen.ui_margin_32dp);

        String hall = item.getHallName();
        hallView.setText(hall);
        boolean isHallEmpty = StringUtils.isEmpty(hall);

        if (isHallEmpty) {
            hallLayout.setVisibility(View.GONE);
        } else {
            hallLayout.setVisibility(View.VISIBLE);
            hallLayout.setPadding(0, 0, margin, 0);
        }

        List<Speaker> speakers = item.getSpeakers();
        boolean isSpeakersEmpty = (speakers.size() == 0);

        if (isSpeakersEmpty) {
            speakersLayout.setVisibility(View.GONE);
        } else {
            speakersLayout.setVisibility(View.VISIBLE);
            speakersLineView.setText(getSpeakersLine(speakers));
            speakersLayout.setPadding(0, 0, isHallEmpty ? margin : 0, 0);
        }

        titleView.setText(item.getName());
        titleView.setPadding(0, 0, (isSpeakersEmpty && isHallEmpty) ? margin : 0, 0);

        int parallelCount = item.getParallelSpeechesCount();
        if (parallelCount == 0) {
            parallelCountView.setVisibility(View.GONE);
        } else {
            parallelCountView.setVisibility(View.VISIBLE);
            parallelCountView.setTextColor(ContextCompat.getColor(context, colorRes));
            parallelCountView.setText(context.getString(R.string.speech_parallel_count_template, parallelCount));
        }

        int iconRes = item.isFavorite() ? R.drawable.ic_star_favorite_active : R.drawable.ic_star_favorite_inactive;
        int tintRes = item.isFavorite() ? R.color.main_purple : R.color.ui_gray_DF;
        favoriteIcon.setImageResource(iconRes);
        favoriteIcon.setColorFilter(ContextCompat.getColor(context, tintRes));

        // The bottom divider appears only on the last row of the list.
        bottomDivider.setVisibility(isLastItem ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins names with a comma and a space: speakers A, B and C give "A, B, C", and a single
     * speaker gives just the name.
     */
    private String getSpeakersLine(List<Speaker> speakers) {
        StringBuilder line = new StringBuilder();
        int size = speakers.size();
        for (int i = 0; i < size; i++) {
            line.append(speakers.get(i).getName());
            if (size > 1 && i < size - 1) {
                line.append(", ");
            }
        }
        return line.toString();
    }

    /**
     * Inflates the speech row layout for the given parent and wraps it in a new holder.
     */
    public static SpeechHolder create(ViewGroup parent) {
        return new SpeechHolder(generateView(parent, R.layout.item_list_speech));
    }
}
