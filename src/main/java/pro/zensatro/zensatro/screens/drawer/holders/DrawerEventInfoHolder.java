/*
 * Shows the current event's icon and name in a drawer row. When the icon URL is empty, the image
 * view is hidden. Otherwise Glide loads the icon center-cropped, cut to a circle and cross-faded.
 * A null event changes nothing, so a reused holder keeps whatever a previous bind set.
 */
package pro.zensatro.zensatro.screens.drawer.holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.app.zensaTroApp;
import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.StringUtils;

public class DrawerEventInfoHolder extends BaseViewHolder {

    @BindView(R.id.drawer_event_icon)
    ImageView iconView;

    @BindView(R.id.drawer_event_name)
    TextView nameView;

    public DrawerEventInfoHolder(View itemView) {
        super(itemView);
    }

    public void bind(Event item) {
        if (item != null) {
            String eventIconUrl = item.getIcon();
            // Hiding the view instead of loading avoids a blank icon slot for events without an
            // icon.
            if (StringUtils.isEmpty(eventIconUrl)) {
                iconView.setVisibility(View.GONE);
            }
            else {
                // Made visible again here because a recycled holder may have hidden it for an
                // earlier event.
                iconView.setVisibility(View.VISIBLE);
                Glide.with(zensaTroApp.getInstance())
                    .load(eventIconUrl)
                    .centerCrop()
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .crossFade()
                    .into(iconView);
            }

            // The name is set whether or not an icon exists.
            nameView.setText(item.getName());
        }
    }

    public static DrawerEventInfoHolder create(ViewGroup parent) {
        return new DrawerEventInfoHolder(generateView(parent, R.layout.item_drawer_event_info));
    }

}
