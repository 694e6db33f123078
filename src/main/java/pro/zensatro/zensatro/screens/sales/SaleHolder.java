/*
 * Row holder for one sale with a selectable check box. bind stores the sale, fills its texts,
 * tints the percent icon, title, divider and description with the sale's color, and loads its logo
 * with Glide. The selection lives in the sale's checked flag. A tap on the row and a change of the
 * box both go through setChecked, which writes the flag and then redraws the box and border
 * through updateSelection.
 */
package pro.zensatro.zensatro.screens.sales;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.Sale;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class SaleHolder extends BaseViewHolder implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.sale_icon)
    ImageView logoView;

    @BindView(R.id.sale_title)
    TextView titleView;

    @BindView(R.id.sale_product_desc)
    TextView productDescView;

    @BindView(R.id.sale_desc)
    TextView descView;

    @BindView(R.id.sale_percent)
    ImageView percentView;

    @BindView(R.id.sale_desc_divider)
    View dividerView;

    @BindView(R.id.sale_check_box)
    CheckBox checkBox;

    @BindView(R.id.sale_border)
    View borderView;

    /**
     * The sale last bound; row taps and box changes write its checked flag, so the selection
     * survives view recycling and rebinding.
     */
    private Sale sale;

    public SaleHolder(View itemView) {
        super(itemView);
    }

    public void bind(Sale item) {
        sale = item;

        titleView.setText(item.getName());
        productDescView.setText(item.getProductDesc());
        descView.setText(item.getDesc());

        int color;
        try {
            // "#FF0000" gives red; a string Color.parseColor rejects, such as "#12" or an unknown
            // name, throws IllegalArgumentException and black is used instead.
            color = Color.parseColor(item.getColor());
        } catch (IllegalArgumentException e) {
            color = ContextCompat.getColor(getContext(), android.R.color.black);
        }

        Drawable percentDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_sale_percent);
        // Wrapping and mutating give this icon its own tint state, so tinting one row does not
        // recolor the shared drawable used by other rows.
        percentDrawable = DrawableCompat.wrap(percentDrawable);
        DrawableCompat.setTint(percentDrawable.mutate(), color);

        percentView.setImageDrawable(percentDrawable);
        titleView.setTextColor(color);
        dividerView.setBackgroundColor(color);
        descView.setTextColor(color);

        // centerCrop fills the square of logoView and crossFade fades the logo in once loaded.
        Glide.with(getContext())
                .load(item.getLogo())
                .centerCrop()
                .crossFade()
                .into(logoView);

        // Checking selection: updateSelection sets the box and the border to match the stored flag.
        checkBox.setOnCheckedChangeListener(this);
        updateSelection();
    }

    private void updateSelection() {
        if (sale != null) {
            if (sale.isChecked()) {
                borderView.setVisibility(View.VISIBLE);
            } else {
                borderView.setVisibility(View.GONE);
            }
            // The listener is off while the box is set to the flag that was just stored, so this
            // does not call back into setChecked.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(sale.isChecked());
            checkBox.setOnCheckedChangeListener(this);
        }
    }

    @OnClick(R.id.sale_root)
    public void onRootClick() {
        // Skips taps made before any bind, while sale is still null.
        if (sale != null) {
            setChecked(!sale.isChecked());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setChecked(isChecked);
    }

    private void setChecked(boolean checked) {
        // An already-sent sale is still selected here; the toast only tells the user it was sent.
        if (checked && sale.isSend()){
            Toast.makeText(itemView.getContext(), R.string.sales_already_send, Toast.LENGTH_SHORT).show();
        }
        sale.setChecked(checked);
        // Redraws both border and box from the stored flag, so a row tap also updates the box
        // without going through its listener.
        updateSelection();
    }

    public static SaleHolder create(ViewGroup parent) {
        return new SaleHolder(generateView(parent, R.layout.item_list_sale));
    }
}
