/*
 * Shows one attendee in a list row. bind writes the name, an optional job title and company, an
 * online or offline badge, and a circular avatar into views set by the matching view binding
 * class. Optional texts are hidden when empty, and the avatar loads through Glide with a generated
 * placeholder. create inflates the row layout and wraps it, and subclasses extend bind to fill
 * extra views.
 */
package pro.zensatro.zensatro.screens.attendees;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.AvatarGenerator;
import pro.zensatro.zensatro.support.utils.StringUtils;

public class BaseAttendeeHolder extends BaseViewHolder {

    @BindView(R.id.user_name) TextView nameView;
    @BindView(R.id.user_job_title) TextView jobTitleView;
    @BindView(R.id.user_company) TextView companyView;
    @BindView(R.id.user_avatar) ImageView avatarView;
    @BindView(R.id.attendee_online_indicator) TextView onlineIndicatorView;

    public BaseAttendeeHolder(View itemView) {
        super(itemView);
    }

    /**
     * Holders are reused, so every view is set on each call. A hidden text keeps its old value but
     * is not visible, and the next non-empty value overwrites it. For example, an empty job title
     * hides its view, while a title of "Engineer" sets and shows it.
     */
    public void bind(Attendee item) {
        nameView.setText(item.getName());

        String jobTitle = item.getJobTitle();

        if (StringUtils.isNonEmpty(jobTitle)) {
            jobTitleView.setText(jobTitle);
            jobTitleView.setVisibility(View.VISIBLE);
        } else {
            jobTitleView.setVisibility(View.GONE);
        }

        String company = item.getCompany();

        if (StringUtils.isNonEmpty(company)) {
            companyView.setText(company);
            companyView.setVisibility(View.VISIBLE);
        } else {
            companyView.setVisibility(View.GONE);
        }

        // One flag picks both the badge text and its background, so the two always match: online
        // gives the online string on the online background.
        boolean isOnline = item.isOnline();

        int onlineIndicatorString = isOnline ? R.string.user_indicator_online : R.string.user_indicator_offline;
        int indicatorBackground = isOnline ? R.drawable.background_user_indicator_online : R.drawable.background_user_indicator_offline;

        onlineIndicatorView.setText(onlineIndicatorString);
        onlineIndicatorView.setBackgroundResource(indicatorBackground);

        initAvatar(item);
    }

    /**
     * The placeholder comes from AvatarGenerator for this user and is shown while the image at
     * getAvatar() loads. The loaded result is cropped to a circle and faded in.
     */
    private void initAvatar(Attendee user) {
        Context context = itemView.getContext();
        Drawable placeholder = AvatarGenerator.getInstance().getAttendeeListAvatar(user);

        Glide.with(context)
                .load(user.getAvatar())
                .centerCrop()
                .placeholder(placeholder)
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade()
                .into(avatarView);
    }

    /**
     * Uses a different layout from AttendeeHolder, and that layout must still contain the five ids
     * bound for this class.
     */
    public static BaseAttendeeHolder create(ViewGroup parent) {
        return new BaseAttendeeHolder(generateView(parent, R.layout.item_list_attendee_wo_favorite));
    }

}
