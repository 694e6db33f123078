/*
 * Renders the header row for a partner group in the partner list. create inflates the group
 * layout, and bindView copies the group's name into the bound title view.
 */
package pro.zensatro.zensatro.screens.partners.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.Partner;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class PartnerGroupHolder extends BaseViewHolder {

    @BindView(R.id.partner_group_title)
    TextView titleView;

    public PartnerGroupHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only the name is used, so a group entry needs no logo or click handling.
     */
    public void bindView(Partner group) {
        titleView.setText(group.getName());
    }

    public static PartnerGroupHolder create(ViewGroup parent) {
        return new PartnerGroupHolder(
                generateView(parent, R.layout.item_list_partner_group));
    }

}
