/*
 * Renders one navigation entry from a SimpleDrawerItem as a title with an optional count, a tinted
 * icon and a selection indicator. The title string is resolved first. When the badge count is
 * zero, the plain resource is shown. Any other count goes through the badge template together with
 * the title. The indicator uses INVISIBLE rather than GONE, so selected and unselected rows keep
 * the same layout.
 */
package pro.zensatro.zensatro.screens.drawer.holders;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.drawer.SimpleDrawerItem;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class DrawerSimpleHolder extends BaseViewHolder {

    @BindView(R.id.drawer_item_simple_title)
    TextView titleView;

    @BindView(R.id.drawer_item_simple_icon)
    ImageView iconView;

    @BindView(R.id.drawer_item_simple_indicator)
    View indicatorView;

    public DrawerSimpleHolder(View itemView) {
        super(itemView);
    }

    public void bind(SimpleDrawerItem item) {
        Context context = itemView.getContext();
        int count = item.getBadgeCount();
        String title = context.getString(item.getTitleId());
        // Example: a count of 3 shows the template filled with the title and 3; a count of 0 shows
        // the title alone. Negative counts also go through the template.
        if (count == 0) {
            titleView.setText(item.getTitleId());
        }
        else {
            String titleWithBadge = context.getString(R.string.common_badge_template, title, count);
            titleView.setText(titleWithBadge);
        }
        iconView.setImageResource(item.getIconId());
        // The tint is reapplied on every bind, so any icon resource shows in the same drawer
        // color.
        iconView.setColorFilter(ContextCompat.getColor(context, R.color.drawer_icon_color));
        indicatorView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    public static DrawerSimpleHolder create(ViewGroup parent) {
        return new DrawerSimpleHolder(generateView(parent, R.layout.item_drawer_simple));
    }

}
