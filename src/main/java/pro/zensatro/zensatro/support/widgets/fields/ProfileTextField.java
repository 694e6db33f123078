/*
 * Profile field backed by a text input with a floating hint. init sets the hint from the field
 * title, loads the stored value and applies an optional length limit; getValue returns whatever
 * text the input holds.
 */
package pro.zensatro.zensatro.support.widgets.fields;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.users.AdditionalField;
import pro.zensatro.zensatro.screens.base.BaseActivity;

@SuppressLint("ViewConstructor")
public class ProfileTextField extends BaseProfileField {

    @BindView(R.id.profile_field_input_layout)
    TextInputLayout inputLayout;

    @BindView(R.id.profile_field_input)
    EditText inputView;

    public ProfileTextField(@NonNull BaseActivity act, @NonNull AdditionalField field) {
        super(act, field);
    }

    @Override
    protected void init() {
        super.init();
        String hint = field.getTitle();
        if (field.isRequired()) {
            // Required fields get a trailing asterisk; for example, the title "Email" becomes the
            // hint "Email*".
            hint += "*";
        }
        inputLayout.setHint(hint);
        resetValue();
        // A max length of zero or less means no limit. The filter replaces any filters set in the
        // layout and is added after resetValue, so the initial value is not cut to the limit, but
        // later text is.
        if (field.getMaxLength() > 0) {
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(field.getMaxLength());
            inputView.setFilters(new InputFilter[]{lengthFilter});
        }
    }

    @Override
    protected View inflate() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_field_text, this, true);
    }

    public String getValue() {
        return inputView.getText().toString();
    }

    public void setEditable() {
        inputView.setEnabled(true);
    }

    public void setNotEditable() {
        inputView.setEnabled(false);
    }

    @Override
    public void resetValue() {
        inputView.setText(field.getValue());
    }
}
