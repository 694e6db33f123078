/*
 * A labelled on/off switch for filter screens. The constructor inflates the switch layout into
 * this LinearLayout, binds the SwitchCompat with ButterKnife, then reads an optional title from
 * the FilterView attributes. The title is kept in a field and written to the switch's own text by
 * updateTitle, so the XML attribute and setTitle take the same path; the checked state is read and
 * written directly on the switch.
 */
package pro.zensatro.zensatro.support.widgets.filters;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import pro.zensatro.zensatro.R;

public class SwitchFilterView extends LinearLayout {

    @BindView(R.id.filter_switch) SwitchCompat switchView;

    private String title;

    public SwitchFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.layout_filter_switch, this, true);
        // Binding has to happen before the attribute block, because updateTitle dereferences
        // switchView.
        ButterKnife.bind(this, root);

        // When the view is built without attributes, the title stays null and the switch text is
        // left as inflated.
        if (attrs != null) {
            TypedArray attributes = getContext()
                    .getTheme()
                    .obtainStyledAttributes(
                            attrs,
                            R.styleable.FilterView,
                            0, 0
                    );

            try {
                title = attributes.getString(R.styleable.FilterView_filterTitle);
                updateTitle();
            } finally {
                // Recycling happens in finally, so the TypedArray is released even if reading the
                // title or updating the switch throws.
                attributes.recycle();
            }
        }
    }

    private void updateTitle() {
        switchView.setText(title);
    }

    public void setTitle(@StringRes int titleResId) {
        this.title = getContext().getString(titleResId);
        updateTitle();
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean isChecked) {
        switchView.setChecked(isChecked);
    }
}
