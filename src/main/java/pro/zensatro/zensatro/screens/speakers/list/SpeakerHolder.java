/*
 * Row holder for the full speaker list. bind fills in the name, job title and company as the
 * compact row does, and also sets the favorite star, whose icon and tint both follow isFavorite.
 * The avatar loads through Glide as a circle over a generated placeholder. favoriteIcon is
 * package-visible so the adapter can attach its own click handler.
 */
package pro.zensatro.zensatro.screens.speakers.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.AvatarGenerator;
import pro.zensatro.zensatro.support.utils.StringUtils;

public class SpeakerHolder extends BaseViewHolder {

    @BindView(R.id.speaker_name) TextView nameView;
    @BindView(R.id.speaker_job_title) TextView jobTitleView;
    @BindView(R.id.speaker_company) TextView companyView;
    @BindView(R.id.speaker_favorite_icon) ImageView favoriteIcon;
    @BindView(R.id.user_avatar) ImageView avatarView;

    public SpeakerHolder(View itemView) {
        super(itemView);
    }

    public void bind(Speaker item) {
        Context context = itemView.getContext();

        nameView.setText(item.getName());

        // An empty job title or company hides its view with GONE. Both branches set visibility so
        // that a reused row does not keep another speaker's state.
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

        // A favorite speaker gets the active star in main purple; any other speaker gets the
        // inactive star in gray.
        int favoriteDrawableId = item.isFavorite()
                ? R.drawable.ic_star_favorite_active
                : R.drawable.ic_star_favorite_inactive;

        int favoriteColorId = item.isFavorite()
                ? R.color.main_purple
                : R.color.ui_gray_DF;

        favoriteIcon.setImageResource(favoriteDrawableId);
        // The color filter tints the drawable, so either star shows the color chosen here rather
        // than its own.
        favoriteIcon.setColorFilter(ContextCompat.getColor(context, favoriteColorId));

        initAvatar(item);
    }

    private void initAvatar(Speaker item) {
        Context context = itemView.getContext();
        Drawable placeholder = AvatarGenerator.getInstance().getSpeakerListAvatar(item);

        // into replaces any earlier load on this view, so a reused row does not show a previous
        // speaker's photo.
        Glide.with(context)
                .load(item.getAvatar())
                .placeholder(placeholder)
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade()
                .into(avatarView);
    }

    public static SpeakerHolder create(ViewGroup parent){
        return new SpeakerHolder(generateView(parent, R.layout.item_list_speaker));
    }
}
