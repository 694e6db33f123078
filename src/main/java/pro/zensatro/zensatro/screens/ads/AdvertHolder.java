/*
 * One row of the adverts list: bind writes the advert's name and formatted date and chooses an
 * icon and tint by read state. Rows are built through create, which inflates item_list_advert via
 * the base holder's generateView.
 */
package pro.zensatro.zensatro.screens.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.Advert;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.DateUtils;

public class AdvertHolder extends BaseViewHolder {

    @BindView(R.id.advert_title)
    TextView titleView;
    @BindView(R.id.advert_date)
    TextView dateView;
    @BindView(R.id.advert_icon)
    ImageView iconView;


    public AdvertHolder(View itemView) {
        super(itemView);
    }

    public void bind(final Advert advert) {
        titleView.setText(advert.getName());
        dateView.setText(DateUtils.formatDateTime(advert.getDate()));

        // An unread advert gets the active icon and a read one the inactive icon.
        int iconId = advert.isRead() ? R.drawable.ic_ads_inactive : R.drawable.ic_ads_active;

        // The tint follows the chosen icon, so an unread advert is tinted color_ads_active and a
        // read one color_ads_read; because both branches set a filter, a recycled holder never
        // keeps the previous row's tint.
        if (iconId == R.drawable.ic_ads_active) {
            iconView.setColorFilter(getContext().getResources().getColor(R.color.color_ads_active));
        } else {
            iconView.setColorFilter(getContext().getResources().getColor(R.color.color_ads_read));

        }

        iconView.setImageResource(iconId);
    }

    public static AdvertHolder create(final ViewGroup parent) {
        return new AdvertHolder(generateView(parent, R.layout.item_list_advert));
    }
}
