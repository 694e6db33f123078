/*
 * Row holder for the reference list: create inflates item_list_reference against the parent, and
 * bind writes the reference's name into the bound TextView.
 */
package pro.zensatro.zensatro.screens.reference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.reference.Reference;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class ReferenceHolder extends BaseViewHolder{

    @BindView(R.id.reference_name)
    TextView nameView;

    public ReferenceHolder(View itemView) {
        super(itemView);
    }


    public void bind(Reference item) {
        nameView.setText(item.getName());
    }

    public static ReferenceHolder create(ViewGroup parent) {
        // The parent is passed to generateView so the row is inflated with the RecyclerView's
        // layout params.
        return new ReferenceHolder(generateView(parent, R.layout.item_list_reference));
    }
}
