/*
 * Renders one invite row with its date, vendor name, an optional place line and, where the layout
 * has one, a timeline marker. Two factories build the same holder class over different layouts, so
 * bind must cope with a field that one layout lacks. The adapter chooses the factory and then
 * attaches click handlers to placeView and itemView.
 */
package pro.zensatro.zensatro.screens.vendors.list;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.vendors.Invite;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.DateUtils;
import pro.zensatro.zensatro.support.utils.StringUtils;

public class InviteHolder extends BaseViewHolder {

	@BindView(R.id.invite_date)
	TextView dateView;
	@BindView(R.id.invite_vendor)
	TextView vendorView;
	@BindView(R.id.invite_place)
	public TextView placeView;
	/**
	 * Optional because only layouts containing this id provide it; otherwise it stays null and
	 * bind skips the timeline step.
	 */
	@Nullable
	@BindView(R.id.invite_timeline_layout)
	ViewGroup timelineLayout;

	public InviteHolder(View itemView) {
		super(itemView);
	}

	public void bind(Invite invite) {
		dateView.setText(DateUtils.formatInviteTime(invite));
		vendorView.setText(invite.getVendorName());

		// An empty place name hides the line with GONE, so it takes no space. The else branch must
		// set VISIBLE again because a reused holder may have hidden it for an earlier invite.
		if (StringUtils.isEmpty(invite.getPlaceName())) {
			placeView.setVisibility(View.GONE);
		} else {
			placeView.setVisibility(View.VISIBLE);
			placeView.setText(invite.getPlaceName());
		}

		if (timelineLayout != null) {
			timelineLayout.setSelected(invite.isCurrent());
		}
	}

	public static InviteHolder createInviteHolder(ViewGroup parent) {
		View itemView = BaseViewHolder.generateView(parent, R.layout.item_list_invite);
		return new InviteHolder(itemView);
	}

	public static InviteHolder createMeetingHolder(ViewGroup parent) {
		View itemView = BaseViewHolder.generateView(parent, R.layout.item_list_invite_accepted);
		return new InviteHolder(itemView);
	}
}
