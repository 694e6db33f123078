/*
 * Looks up the row's title, date and icon views by id and stores them on the holder, then nulls
 * them on unbind. It keeps the target itself instead of extending a base binding, and that
 * reference doubles as the marker of whether unbind has already run.
 */
package pro.zensatro.zensatro.screens.ads;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class AdvertHolder_ViewBinding<T extends AdvertHolder> implements Unbinder {

    protected T target;

    @UiThread
    public AdvertHolder_ViewBinding(final T target, final View source) {
        this.target = target;

        // Each lookup fails at once if the row layout lacks the id or the view has another type.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.advert_title, "field 'titleView'", TextView.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.advert_date, "field 'dateView'", TextView.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.advert_icon, "field 'iconView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final T target = this.target;
        // A second unbind throws, because the first one ends by setting target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.titleView = null;
        target.dateView = null;
        target.iconView = null;

        // Clearing the reference releases the holder and marks this binding as spent.
        this.target = null;
    }

}
