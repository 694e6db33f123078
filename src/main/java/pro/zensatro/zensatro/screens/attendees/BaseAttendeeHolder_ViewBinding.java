/*
 * Binds and releases the five view fields of a BaseAttendeeHolder. The constructor looks up each
 * id under source and stores the typed view in the target. unbind nulls those fields and drops
 * target, so a binding can be released only once. Subclass bindings call both of these in turn.
 */
package pro.zensatro.zensatro.screens.attendees;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class BaseAttendeeHolder_ViewBinding<T extends BaseAttendeeHolder> implements Unbinder {

    /**
     * Throws if any id is missing from source or has the wrong view class.
     */
    @UiThread
    public BaseAttendeeHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.nameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'nameView'", TextView.class);
        target.jobTitleView = Utils.findRequiredViewAsType(source, R.id.user_job_title, "field 'jobTitleView'", TextView.class);
        target.companyView = Utils.findRequiredViewAsType(source, R.id.user_company, "field 'companyView'", TextView.class);
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'avatarView'", ImageView.class);
        target.onlineIndicatorView = Utils.findRequiredViewAsType(source, R.id.attendee_online_indicator, "field 'onlineIndicatorView'", TextView.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a second call fails here instead of
        // quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nameView = null;
        target.jobTitleView = null;
        target.companyView = null;
        target.avatarView = null;
        target.onlineIndicatorView = null;

        // Clearing target marks the binding as released, so subclasses must read target before
        // calling this method.
        this.target = null;
    }

    /**
     * Protected so subclass bindings can reach the holder to set their own fields.
     */
    protected T target;

}
