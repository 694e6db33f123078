/*
 * Header row of the sales list, showing the response's header and description texts. Each line is
 * hidden when its text is empty, so a response with only one of them shows a single line. create
 * inflates item_list_sale_header for the adapter's header position.
 */
package pro.zensatro.zensatro.screens.sales;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.responses.SalesResponse;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.StringUtils;

public class SaleHeaderHolder extends BaseViewHolder {

    @BindView(R.id.sale_header_title)
    TextView titleView;

    @BindView(R.id.sale_header_desc)
    TextView descView;

    public SaleHeaderHolder(View itemView) {
        super(itemView);
    }

    public void bind(SalesResponse response){
        String header = response.getHeader();
        titleView.setText(header);
        // GONE rather than INVISIBLE, so an empty title takes no space and the description moves
        // up.
        titleView.setVisibility(StringUtils.isEmpty(header) ? View.GONE : View.VISIBLE);

        String desc = response.getDesc();
        descView.setText(desc);
        descView.setVisibility(StringUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
    }

    public static SaleHeaderHolder create(ViewGroup parent){
        return new SaleHeaderHolder(generateView(parent, R.layout.item_list_sale_header));
    }
}
