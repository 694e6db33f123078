/*
 * Profile field for a yes/no value stored as a string. resetValue turns the field's value into the
 * three-state switch's state, and getValue turns the switch back into "1", "0" or null.
 */
package pro.zensatro.zensatro.support.widgets.fields;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.users.AdditionalField;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.support.widgets.ThreeStateSwitch;

@SuppressLint("ViewConstructor")
public class ProfileBoolField extends BaseProfileField {

    @BindView(R.id.profile_field_switch_title)
    TextView titleView;

    @BindView(R.id.profile_field_switch)
    ThreeStateSwitch switchView;

    public ProfileBoolField(@NonNull BaseActivity act, @NonNull AdditionalField field) {
        super(act, field);
    }

    @Override
    protected void init() {
        super.init();
        // Sets the title once and loads the initial value; the base constructor calls this after
        // the views are bound.
        titleView.setText(field.getTitle());
        resetValue();
    }

    @Override
    protected View inflate() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_field_bool, this, true);
    }

    public String getValue() {
        return switchView.isChecked() == null
                ? null
                : (switchView.isChecked() ? "1" : "0");
    }

    public void setEditable() {
        switchView.setEnabled(true);
    }

    public void setNotEditable() {
        switchView.setEnabled(false);
    }

    @Override
    public void resetValue() {
        // A null value means unanswered and is shown with neither side selected.
        if (field.getValue() == null) {
            switchView.setChecked(null);
        } else {
            int value;
            try {
                value = Integer.parseInt(field.getValue());
            } catch (Exception ex) {
                // Unparseable text counts as 0, so "abc" shows as false; any number other than 1,
                // such as 2, also maps to false.
                value = 0;
            }
            switchView.setChecked(value == 1);
        }
    }

    /**
     * The listener fires only on user clicks, because resetValue goes through setChecked, which
     * does not notify it.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }
}
