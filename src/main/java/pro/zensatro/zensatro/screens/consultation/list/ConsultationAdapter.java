/*
 * Feeds a RecyclerView list of consultation questions, optionally preceded by one header row
 * showing the response's info text. update() stores the response, sorts its questions and
 * refreshes the list. hasHeader() (a non-null response with non-empty info) then drives the item
 * count, the view type and the position-to-question offset. Binding attaches click handlers that
 * forward header, question and like taps to the optional listener.
 */
package pro.zensatro.zensatro.screens.consultation.list;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pro.zensatro.zensatro.models.content.consultations.ConsultationQuestion;
import pro.zensatro.zensatro.models.content.consultations.ConsultationsResponse;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.StringUtils;

class ConsultationAdapter extends BaseAdapter<BaseViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SIMPLE = 1;

    private ConsultationsResponse response;
    private ItemClickListener listener;

    public void update(ConsultationsResponse response) {
        this.response = response;
        // Sorts the list returned by getQuestions() by ConsultationQuestion's natural ordering
        // before the refresh, so binding by position sees the sorted order.
        Collections.sort(getQuestions());
        notifyDataSetChanged();
    }

    private List<ConsultationQuestion> getQuestions() {
        // A null response yields a fresh empty list, so counting and sorting work before the first
        // update.
        return response == null ? new ArrayList<>() : response.getQuestions();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? TYPE_HEADER : TYPE_SIMPLE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than the two constants; getItemViewType only returns those
        // two.
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                holder = ConsultationHeaderHolder.create(parent);
                break;
            case TYPE_SIMPLE:
                holder = ConsultationQuestionHolder.create(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (isHeaderPosition(position)) {

            ConsultationHeaderHolder h = (ConsultationHeaderHolder) holder;
            h.bind(response);

            // The listener field is read at click time, not bind time, so a listener set after
            // binding still receives taps.
            h.root.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onHeaderClick();
                }
            });

        } else {

            ConsultationQuestionHolder h = (ConsultationQuestionHolder) holder;
            // The header takes position 0, so with a header, position 3 maps to question index 2;
            // without one, positions map one to one.
            ConsultationQuestion question = getQuestions().get(hasHeader() ? position - 1 : position);
            h.setData(question);

            h.root.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onQuestionClick(question);
                }
            });

            h.likesCountLayout.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onLikeClick(question);
                }
            });

        }
    }

    private boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    private boolean hasHeader() {
        // A header row exists only when there is info text to show in it.
        return response != null && StringUtils.isNonEmpty(response.getInfo());
    }

    @Override
    public int getItemCount() {
        // For example, 5 questions plus info text gives 6 rows; without info, 5.
        return !hasHeader() ? getQuestions().size() : getQuestions().size() + 1;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for taps on the header, on a question row and on its likes panel; the question
     * callbacks receive the question bound to that row.
     */
    interface ItemClickListener {
        void onHeaderClick();
        void onQuestionClick(ConsultationQuestion question);
        void onLikeClick(ConsultationQuestion question);
    }

}
