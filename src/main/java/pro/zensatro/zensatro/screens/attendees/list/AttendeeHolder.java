/*
 * A row holder that adds a favorite star to the base attendee row and tints the star according to
 * the attendee's favorite flag.
 */
package pro.zensatro.zensatro.screens.attendees.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.screens.attendees.BaseAttendeeHolder;

public class AttendeeHolder extends BaseAttendeeHolder {

    @BindView(R.id.attendee_favorite_icon) ImageView favoriteIcon;

    public AttendeeHolder(View itemView) {
        super(itemView);
    }

    /**
     * The base fields are set first. Then the star's image and tint are both chosen from
     * isFavorite: a favorite gets the active star tinted main purple, and any other attendee gets
     * the inactive star in gray.
     */
    @Override
    public void bind(Attendee item) {
        super.bind(item);

        Context context = itemView.getContext();

        int favoriteDrawableId = item.isFavorite() ? R.drawable.ic_star_favorite_active : R.drawable.ic_star_favorite_inactive;
        int favoriteColorId = item.isFavorite() ? R.color.main_purple : R.color.ui_gray_DF;

        favoriteIcon.setImageResource(favoriteDrawableId);
        favoriteIcon.setColorFilter(ContextCompat.getColor(context, favoriteColorId));
    }

    /**
     * This layout must also hold attendee_favorite_icon, which the binding requires.
     */
    public static AttendeeHolder create(ViewGroup parent) {
        return new AttendeeHolder(generateView(parent, R.layout.item_list_attendee));
    }

}
