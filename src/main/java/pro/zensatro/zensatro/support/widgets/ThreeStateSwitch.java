/*
 * A two-button toggle with a third, unset state: clicking the left or right child view sets the
 * Boolean state to true or false, notifies an optional listener, and refreshes which side is
 * selected. Calling setChecked from code only updates the selection and never calls the listener,
 * so the listener reports user clicks alone. A null state leaves both sides unselected.
 */
package pro.zensatro.zensatro.support.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pro.zensatro.zensatro.R;

@SuppressLint("ViewConstructor")
public class ThreeStateSwitch extends FrameLayout {

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    @BindView(R.id.switch_left)
    TextView leftView;

    @BindView(R.id.switch_right)
    TextView rightView;

    // null means neither side is selected
    private Boolean isChecked;

    public ThreeStateSwitch(@NonNull Context context) {
        super(context);
        init();
    }

    public ThreeStateSwitch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates into this view and binds the two child views. Both constructors run it, so the
     * bound fields exist before any other method is called.
     */
    protected void init() {
        View v = inflate();
        ButterKnife.bind(this, v);
    }

    protected View inflate() {
        return LayoutInflater.from(getContext()).inflate(R.layout.view_three_state_switch, this, true);
    }

    @OnClick(R.id.switch_left)
    void onLeftClick() {
        isChecked = true;
        notifyValueChanged();
        updateViewState();
    }

    @OnClick(R.id.switch_right)
    void onRightClick() {
        isChecked = false;
        notifyValueChanged();
        updateViewState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        leftView.setEnabled(enabled);
        rightView.setEnabled(enabled);
    }

    private void notifyValueChanged() {
        if (onCheckedChangeListener != null) {
            // Passes null as the button, so listeners must not use that argument. The Boolean is
            // unboxed here, which works because both click paths set it non-null first.
            onCheckedChangeListener.onCheckedChanged(null, isChecked);
        }
    }

    private void updateViewState() {
        // A null state deselects both sides; true selects only the left side, false only the
        // right.
        leftView.setSelected(isChecked != null && isChecked);
        rightView.setSelected(isChecked != null && !isChecked);
    }

    public void setChecked(Boolean isChecked) {
        this.isChecked = isChecked;
        updateViewState();
    }

    public Boolean isChecked() {
        return isChecked;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
