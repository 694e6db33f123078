/*
 * Shows one event in a list row: bind fills the name and date-range text and turns three optional
 * parts on or off from the event, and create inflates the row layout for a parent. Rows are
 * reused, so bind sets each optional view's visibility both ways on every call instead of only
 * showing it.
 */
package pro.zensatro.zensatro.screens.events.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.StringUtils;

public class EventHolder extends BaseViewHolder {

    @BindView(R.id.event_name) TextView nameView;
    @BindView(R.id.event_city) TextView cityView;
    @BindView(R.id.event_date) TextView dateView;
    @BindView(R.id.event_star) ImageView starView;
    @BindView(R.id.event_private) ImageView privateView;
    @BindView(R.id.event_city_layout) View cityLayout;

    public EventHolder(View itemView) {
        super(itemView);
    }

    public void bind(Event event) {
        nameView.setText(event.getName());
        dateView.setText(event.formatDateRange());

        // The whole city row is hidden when the address text is empty, so no blank line is left in
        // the row.
        String address = StringUtils.getAddressString(event);
        boolean isAddressEmpty = StringUtils.isEmpty(address);
        cityView.setText(address);
        cityLayout.setVisibility(isAddressEmpty ? View.GONE : View.VISIBLE);

        boolean isPrivate = event.isPrivate();
        privateView.setVisibility(isPrivate ? View.VISIBLE : View.GONE);

        // The sign-in check comes first, so for a signed-out user event.isMyEvent() is never
        // consulted and the star stays hidden.
        boolean isMyEvent = AccessManager.getInstance().isUserSignedIn() && event.isMyEvent();
        starView.setVisibility(isMyEvent ? View.VISIBLE : View.GONE);
    }

    public static EventHolder create(ViewGroup parent) {
        return new EventHolder(generateView(parent, R.layout.item_list_event));
    }
}
