/*
 * Shows one reference record. create inflates item_list_record through the base holder's
 * generateView, and bind writes the name, description, address and phone into their text views.
 */
package pro.zensatro.zensatro.screens.reference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.reference.Record;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.IntentHelper;
import pro.zensatro.zensatro.support.utils.StringUtils;

public class RecordHolder extends BaseViewHolder {

    @BindView(R.id.record_name)
    TextView nameView;

    @BindView(R.id.record_desc)
    TextView descView;

    @BindView(R.id.record_address)
    TextView addressView;

    @BindView(R.id.record_phone)
    TextView phoneView;

    public RecordHolder(View itemView) {
        super(itemView);
    }

    public void bind(Record item) {
        nameView.setText(item.getName());

        // Description, address and phone all follow the same rule: the text is set, then the view
        // is set to GONE when StringUtils.isEmpty reports the value empty. A record with only a
        // name therefore shows just the name view.
        String desc = item.getDescription();
        descView.setText(desc);
        descView.setVisibility(StringUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

        String address = item.getAddress();
        addressView.setText(address);
        addressView.setVisibility(StringUtils.isEmpty(address) ? View.GONE : View.VISIBLE);

        String phone = item.getPhone();
        phoneView.setText(phone);
        phoneView.setVisibility(StringUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        // The listener captures this record's phone string and passes it, with the holder's
        // context, to IntentHelper.wrapDialIntent. It is reassigned on every bind, so a recycled
        // holder does not keep an earlier record's number.
        phoneView.setOnClickListener(v -> IntentHelper.wrapDialIntent(getContext(), phone));
    }

    public static RecordHolder create(ViewGroup parent) {
        View view = generateView(parent, R.layout.item_list_record);
        return new RecordHolder(view);
    }
}
