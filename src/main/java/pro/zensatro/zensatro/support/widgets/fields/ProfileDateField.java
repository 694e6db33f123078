/*
 * Profile text field whose value is picked from a calendar dialog instead of typed. The input is
 * made non-focusable so that tapping it opens a date picker, and the chosen date is written back
 * as formatted text, which getValue returns.
 */
package pro.zensatro.zensatro.support.widgets.fields;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.users.AdditionalField;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.support.utils.DateUtils;

@SuppressLint("ViewConstructor")
public class ProfileDateField extends ProfileTextField {

    /**
     * Assigned after the super constructor returns, so it is null during init; only the click
     * listener reads it, and that runs later.
     */
    private BaseActivity activity;

    public ProfileDateField(@NonNull BaseActivity act, @NonNull AdditionalField field) {
        super(act, field);
        this.activity = act;
    }

    @Override
    protected void init() {
        super.init();
        inputView.setFocusable(false);
        inputView.setFocusableInTouchMode(false);
        inputView.setClickable(true);
        inputView.setOnClickListener(v -> {
            // The picker always opens on today's date, not on the date already in the field.
            Calendar c = Calendar.getInstance();
            DatePickerDialog dialog = DatePickerDialog.newInstance(
                    (view, year, monthOfYear, dayOfMonth) -> {
                        Calendar calendar = Calendar.getInstance();
                        // Calendar months are zero-based, matching the picker; the time of day
                        // stays at the current time.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        inputView.setText(DateUtils.formatDate(calendar.getTime()));
                    },
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            // Uses the activity's fragment manager, which is why the activity reference is kept.
            dialog.show(activity.getFragmentManager(), "TAG");
        });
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
}
