/*
 * Connects ProgramFilterActivity to its layout. It looks up the three filter views into the
 * activity's fields and routes taps on the place row, section row, OK and Clear buttons to the
 * matching handlers. unbind clears those fields and detaches the listeners.
 */
package pro.zensatro.zensatro.screens.program;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.BaseActivity_ViewBinding;
import pro.zensatro.zensatro.support.widgets.filters.SwitchFilterView;
import pro.zensatro.zensatro.support.widgets.filters.TextFilterView;

public class ProgramFilterActivity_ViewBinding<T extends ProgramFilterActivity> extends BaseActivity_ViewBinding<T> {
	/**
	 * Views that received click listeners, kept only so unbind can remove them.
	 */
	private View placeFilterClickView;
	private View sectionFilterClickView;
	private View okClickView;
	private View clearClickView;

	@UiThread
	public ProgramFilterActivity_ViewBinding(T target, View source) {
		super(target, source);

		// The place row is both the placeFilterView field and a click target; the string names
		// both in the error raised when the view is missing from the layout.
		View view = Utils.findRequiredView(source, R.id.filters_place, "field 'placeFilterView' and method 'onPlaceFilterClick'");
		target.placeFilterView = Utils.castView(view, R.id.filters_place, "field 'placeFilterView'", TextFilterView.class);
		placeFilterClickView = view;
		// Debounced listener, so a quick double tap does not run the handler twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onPlaceFilterClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.filters_section, "field 'sectionFilterView' and method 'onSectionFilterClick'");
		target.sectionFilterView = Utils.castView(view, R.id.filters_section, "field 'sectionFilterView'", TextFilterView.class);
		sectionFilterClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSectionFilterClick();
			}
		});
		// The switch is bound as a field only, with no click handler; its state is read when the
		// screen closes.
		target.nowFilterView = Utils.findRequiredViewAsType(source, R.id.filters_now, "field 'nowFilterView'", SwitchFilterView.class);
		view = Utils.findRequiredView(source, R.id.filters_ok, "method 'onOkClick'");
		okClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onOkClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.filters_clear, "method 'onClearClick'");
		clearClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClearClick();
			}
		});
	}

	@Override
	public void unbind() {
		// Target is copied before the superclass unbind runs, so its fields can still be cleared
		// afterwards.
		T target = this.target;
		super.unbind();

		target.placeFilterView = null;
		target.sectionFilterView = null;
		target.nowFilterView = null;

		placeFilterClickView.setOnClickListener(null);
		placeFilterClickView = null;
		sectionFilterClickView.setOnClickListener(null);
		sectionFilterClickView = null;
		okClickView.setOnClickListener(null);
		okClickView = null;
		clearClickView.setOnClickListener(null);
		clearClickView = null;
	}
}
