/*
 * A filter row that shows a title and a value in two TextViews. Construction inflates the layout,
 * binds both views with ButterKnife, and takes the initial title from the FilterView_filterTitle
 * attribute. The title can later be replaced from a string resource. The value is set only from
 * code and goes straight to its TextView, with a copy kept in a field.
 */
package pro.zensatro.zensatro.support.widgets.filters;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pro.zensatro.zensatro.R;

public class TextFilterView extends LinearLayout {

    @BindView(R.id.filter_title) TextView titleView;
    @BindView(R.id.filter_value) TextView valueView;

    private String title;
    private String value;

    public TextFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.layout_filter_text, this, true);
        // This must run before the attribute read, since updateTitle uses the titleView bound
        // here.
        ButterKnife.bind(this, root);

        // Without attributes the title remains null and titleView is not touched.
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
                // Recycling in finally releases the TypedArray even if setting the title fails.
                attributes.recycle();
            }
        }
    }

    private void updateTitle() {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int titleResId) {
        this.title = getContext().getString(titleResId);
        updateTitle();
    }

    /**
     * Only the value view changes here; the title view is independent of it.
     */
    public void setValue(String value) {
        this.value = value;
        valueView.setText(value);
    }
}
