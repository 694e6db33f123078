/*
 * Feeds one SalesResponse into a RecyclerView as an optional header row followed by one row per
 * sale. The header exists only when the response has a non-empty header or description; position 0
 * then goes to SaleHeaderHolder and every sale shifts down by one. getItemCount, getItemViewType
 * and onBindViewHolder all ask hasHeader, so they agree for the current response. The checked
 * flags that SaleHolder sets on each sale are read back by getCheckedItems and cleared by
 * resetSelection.
 */
package pro.zensatro.zensatro.screens.sales;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.Sale;
import pro.zensatro.zensatro.models.responses.SalesResponse;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.StringUtils;

public class SalesAdapter extends BaseAdapter<BaseViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SIMPLE = 1;

    private SalesResponse response;

    public void update(SalesResponse response) {
        this.response = response;
        // Everything is redrawn because the header row can appear or vanish along with the list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? TYPE_HEADER : TYPE_SIMPLE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                holder = SaleHeaderHolder.create(parent);
                break;
            case TYPE_SIMPLE:
                holder = SaleHolder.create(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            SaleHeaderHolder typedHolder = (SaleHeaderHolder) holder;
            typedHolder.bind(response);
        } else {
            SaleHolder typedHolder = (SaleHolder) holder;
            // With a header, position 3 binds sale index 2; without one, it binds index 3.
            typedHolder.bind(getItems().get(hasHeader() ? position - 1 : position));
        }
    }

    private boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    private boolean hasHeader() {
        boolean result = false;
        if (response != null) {
            String header = response.getHeader();
            String desc = response.getDesc();
            if (StringUtils.isNonEmpty(header) || StringUtils.isNonEmpty(desc)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // Three sales and a non-empty description give four rows; with no response the count is
        // zero.
        return !hasHeader() ? getItems().size() : getItems().size() + 1;
    }

    public List<Sale> getCheckedItems() {
        List<Sale> checkedItems;
        // Handles a response whose sales list is null; with no response, getItems already returns
        // an empty list.
        if (getItems() == null) {
            checkedItems = new ArrayList<>();
        } else {
            checkedItems = new ArrayList<>();
            for (Sale item : getItems()) {
                if (item.isChecked()) {
                    checkedItems.add(item);
                }
            }
        }
        return checkedItems;
    }

    public void resetSelection() {
        for (Sale sale : getItems()) {
            sale.setChecked(false);
        }
        notifyDataSetChanged();
    }

    private List<Sale> getItems() {
        // A new empty list when there is no response, so callers can iterate without checking for
        // null.
        return response == null ? new ArrayList<>() : response.getSales();
    }
}
