/*
 * Renders one partner row that shows the partner's name and loads its logo with Glide. The name
 * stays visible as a fallback until the logo bitmap arrives, and then it is hidden. create
 * inflates the row layout, and the adapter calls bindView each time the row is bound or reused.
 */
package pro.zensatro.zensatro.screens.partners.list;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.Partner;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class PartnerSimpleHolder extends BaseViewHolder {

    @BindView(R.id.partner_title)
    TextView titleView;

    @BindView(R.id.partner_logo)
    ImageView logoView;

    public PartnerSimpleHolder(View itemView) {
        super(itemView);
    }

    public void bindView(Partner partner) {
        final String partnerName = partner.getName();
        titleView.setText(partnerName);
        // Visibility is reset on every bind because a recycled row may have had its title hidden
        // by an earlier successful logo load.
        titleView.setVisibility(View.VISIBLE);

        Glide.with(getContext())
                .load(partner.getLogo())
                .asBitmap()
                .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100))
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // On a failed load the title stays visible, and the layout request lets
                        // the row re-measure without an image. Returning false lets Glide carry on
                        // with its default failure handling.
                        itemView.requestLayout();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Once the logo is shown, the name is hidden. Returning false lets Glide
                        // still put the bitmap into logoView.
                        titleView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(logoView);
    }

    public static PartnerSimpleHolder create(ViewGroup parent) {
        return new PartnerSimpleHolder(
                generateView(parent, R.layout.item_list_partner_simple));
    }

}
