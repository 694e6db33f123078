/*
 * Extends the base holder binding with the favorite icon, which is found after the base fields and
 * cleared after them.
 */
package pro.zensatro.zensatro.screens.attendees.list;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.attendees.BaseAttendeeHolder_ViewBinding;

public class AttendeeHolder_ViewBinding<T extends AttendeeHolder> extends BaseAttendeeHolder_ViewBinding<T> {

    @UiThread
    public AttendeeHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.favoriteIcon = Utils.findRequiredViewAsType(source, R.id.attendee_favorite_icon, "field 'favoriteIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind, which sets this.target to null. The base call also throws if
        // the binding was already released, so the icon is cleared only once.
        AttendeeHolder target = (AttendeeHolder) this.target;

        super.unbind();

        target.favoriteIcon = null;
    }
}
