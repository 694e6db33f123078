package pro.zensatro.zensatro.support.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Runs a field's check after every change of its text, so the field's error shows and clears
 * while the user types.
 */
public class ValidateTextWatcher implements TextWatcher {

    private final Validator validator;

    public ValidateTextWatcher(Validator validator) {
        this.validator = validator;
    }

    public static void bindWatcher(TextView view, Validator validator) {
        view.addTextChangedListener(new ValidateTextWatcher(validator));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        validator.validate();
    }

    /**
     * Checks the field and shows or clears its error; true when the value is valid.
     */
    public interface Validator {
        boolean validate();
    }
}
