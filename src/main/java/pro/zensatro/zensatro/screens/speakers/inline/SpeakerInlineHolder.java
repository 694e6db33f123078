/*
 * Row holder for the compact speaker list. bind fills in the name, shows the job title and company
 * only when they are non-empty, then starts an asynchronous avatar load. create inflates the row
 * layout for an adapter. The avatar and name views are public so that a click listener receiving
 * the holder can reach them.
 */
package pro.zensatro.zensatro.screens.speakers.inline;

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
import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.support.utils.AvatarGenerator;
import pro.zensatro.zensatro.support.utils.StringUtils;

public class SpeakerInlineHolder extends BaseViewHolder {

    @BindView(R.id.speaker_job_title) TextView jobTitleView;
    @BindView(R.id.speaker_company) TextView companyView;
    @BindView(R.id.user_avatar) public ImageView avatarView;
    @BindView(R.id.speaker_name) public TextView nameView;

    public SpeakerInlineHolder(View itemView) {
        super(itemView);
    }

    public void bind(Speaker item) {
        nameView.setText(item.getName());

        // Each branch sets visibility explicitly because holders are reused: a row that hid an
        // empty job title must show it again for the next speaker who has one. GONE also frees the
        // line's space.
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

        initAvatar(item);
    }

    private void initAvatar(Speaker item) {
        Context context = itemView.getContext();
        // The generated placeholder is shown while the image loads.
        Drawable placeholder = AvatarGenerator.getInstance().getSpeakerListAvatar(item);

        // centerCrop fills the view before the circle crop, so a non-square photo is cut to its
        // middle rather than squeezed. into replaces any earlier load on this view, so a recycled
        // row does not show the previous speaker's photo.
        Glide.with(context)
                .load(item.getAvatar())
                .placeholder(placeholder)
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(context))
                .crossFade()
                .into(avatarView);
    }

    public static SpeakerInlineHolder create(ViewGroup parent){
        return new SpeakerInlineHolder(generateView(parent, R.layout.item_list_speaker_inline));
    }
}
