/*
 * Fills and clears the two view fields of a PartnerSimpleHolder by looking them up by id in the
 * inflated row. The constructor sets them and fails if either view is missing or has the wrong
 * type. unbind nulls them and drops the target.
 */
package pro.zensatro.zensatro.screens.partners.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;

public class PartnerSimpleHolder_ViewBinding<T extends PartnerSimpleHolder> implements Unbinder {
	protected T target;

	@UiThread
	public PartnerSimpleHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.titleView = Utils.findRequiredViewAsType(source, R.id.partner_title, "field 'titleView'", TextView.class);
		target.logoView = Utils.findRequiredViewAsType(source, R.id.partner_logo, "field 'logoView'", ImageView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind call fails here because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.titleView = null;
		target.logoView = null;

		this.target = null;
	}
}
