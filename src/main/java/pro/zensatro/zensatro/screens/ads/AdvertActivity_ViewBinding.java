/*
 * Binds the three text views of AdvertActivity from the inflated view by id, after the base
 * binding has run, and clears them again on unbind. findRequiredViewAsType fails at bind time,
 * naming the quoted field, if an id is absent or the view has another type.
 */
package pro.zensatro.zensatro.screens.ads;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;

public class AdvertActivity_ViewBinding<T extends AdvertActivity> extends BaseActivity_ViewBinding<T> {

    @UiThread
    public AdvertActivity_ViewBinding(final T target, final View source) {
        super(target, source);

        target.titleView = Utils.findRequiredViewAsType(source, R.id.advert_title, "field 'titleView'", TextView.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.advert_date, "field 'dateView'", TextView.class);
        target.descView = Utils.findRequiredViewAsType(source, R.id.ads_desc, "field 'descView'", TextView.class);

    }

    @Override
    public void unbind() {
        // The target is read before super.unbind(), so the fields below can still be cleared even
        // if the base call resets the stored target.
        final T target = this.target;
        super.unbind();

        target.titleView = null;
        target.dateView = null;
        target.descView = null;
    }

}
