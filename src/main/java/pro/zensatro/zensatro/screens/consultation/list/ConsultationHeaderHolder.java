/*
 * Row holder for the consultation list header. create() inflates the header layout into a holder
 * whose views are injected through the @BindView fields. bind() writes the response's info text
 * into contentView, and the adapter attaches its click handler to root.
 */
package pro.zensatro.zensatro.screens.consultation.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.consultations.ConsultationsResponse;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class ConsultationHeaderHolder extends BaseViewHolder {

    @BindView(R.id.root)
    View root;

    @BindView(R.id.question_title)
    TextView titleView;

    @BindView(R.id.question_content)
    TextView contentView;

    public ConsultationHeaderHolder(View itemView) {
        super(itemView);
    }

    /**
     * Needs a non-null response; the adapter calls it only when hasHeader() is true.
     */
    public void bind(ConsultationsResponse item) {
        contentView.setText(item.getInfo());
    }

    public static ConsultationHeaderHolder create(ViewGroup parent) {
        return new ConsultationHeaderHolder(generateView(parent, R.layout.item_list_consultation_header));
    }
}
