/*
 * Feeds a RecyclerView with a mixed list of date headers and invites. Each item's getType picks
 * the row kind, onCreateViewHolder builds the matching holder, and onBindViewHolder casts both
 * holder and item back to that kind. An item's type number must therefore agree with its class, or
 * a cast fails. The shared filter decides both which invite layout is used and whether whole rows
 * can be tapped.
 */
package pro.zensatro.zensatro.screens.vendors.list;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.models.content.vendors.Invite;
import pro.zensatro.zensatro.models.content.vendors.InviteHeader;
import pro.zensatro.zensatro.models.content.vendors.InviteItem;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.screens.map.MapActivity;
import pro.zensatro.zensatro.support.filters.vendors.VendorAcceptedFilter;

public class VendorsAdapter extends BaseAdapter<BaseViewHolder> {

	private VendorAcceptedFilter filter;
	private List<? extends InviteItem> items = new ArrayList<>();
	private Listener listener;

	public VendorsAdapter(VendorAcceptedFilter filter) {
		this.filter = filter;
	}

	/**
	 * Keeps the caller's list itself, not a copy, and redraws every row.
	 */
	public void update(List<? extends InviteItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	// view type 0 is a date header, 1 is an invite
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder holder = null;
		switch (viewType) {
			case 0:
				holder = InviteHeaderHolder.createHolder(parent);
				break;
			case 1:
				// In only-accepted mode invites use the meeting layout; otherwise they use the
				// plain invite layout.
				holder = filter.isOnlyAccepted() ? InviteHolder.createMeetingHolder(parent) : InviteHolder.createInviteHolder(parent);
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
		int viewType = getItemViewType(position);
		InviteItem item = items.get(position);
		switch (viewType) {
			case 0:
				InviteHeaderHolder headerHolder = (InviteHeaderHolder) viewHolder;
				InviteHeader inviteHeader = (InviteHeader) item;
				headerHolder.bind(inviteHeader);
				break;
			case 1:
				InviteHolder inviteHolder = (InviteHolder) viewHolder;
				Invite invite = (Invite) item;
				inviteHolder.bind(invite);
				// Tapping the place opens the map for this invite's vendor and place, in either
				// mode.
				inviteHolder.placeView.setOnClickListener(v -> MapActivity.startActivity(inviteHolder.getContext(), invite.getVendorId(), invite.getPlaceId()));

				// Row taps reach the listener only outside only-accepted mode. The null check
				// makes a tap before setListener do nothing.
				if (!filter.isOnlyAccepted()) {
					inviteHolder.itemView.setOnClickListener(v -> {
						if (listener != null) {
							listener.onItemClick(invite);
						}
					});
				}
				break;
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getType();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	interface Listener {
		void onItemClick(Invite invite);
	}
}
