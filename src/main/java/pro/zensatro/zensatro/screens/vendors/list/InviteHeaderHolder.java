/*
 * Shows one date header row in the invites list: the factory builds the row from
 * item_list_invite_header, and bind writes the header's formatted date into its single text view.
 */
package pro.zensatro.zensatro.screens.vendors.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.vendors.InviteHeader;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.DateUtils;

public class InviteHeaderHolder extends BaseViewHolder {

	@BindView(R.id.invite_header_date)
	TextView dateView;

	public InviteHeaderHolder(View itemView) {
		super(itemView);
	}

	public void bind(InviteHeader inviteHeader) {
		dateView.setText(DateUtils.formatInviteHeaderDate(inviteHeader));
	}

	/**
	 * The adapter uses this for view type 0.
	 */
	public static InviteHeaderHolder createHolder(ViewGroup parent) {
		View itemView = BaseViewHolder.generateView(parent, R.layout.item_list_invite_header);
		return new InviteHeaderHolder(itemView);
	}

}
