package pro.zensatro.zensatro.screens.profile.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Password dialog base. The public setters below are no-ops, so subclasses must assign the builder
 * fields directly (customView, positiveText, autoDismiss, onPositiveCallback).
 */
public class BasePassDialogBuilder extends MaterialDialog.Builder {

    @SuppressLint("InflateParams")
    public BasePassDialogBuilder(@NonNull Context context) {
        super(context);

        // The negative button always dismisses the dialog.
        onNegative((dialog, which) -> autoDismiss = true);
    }

    /**
     * Disable callback.
     */
    @Override
    public MaterialDialog.Builder onPositive(@NonNull MaterialDialog.SingleButtonCallback callback) {
        // Subclasses install their handler by assigning onPositiveCallback directly.
        return this;
    }

    /**
     * Disable edit positive button text.
     */
    @Override
    public MaterialDialog.Builder positiveText(@NonNull CharSequence message) {
        return this;
    }

    /**
     * Disable edit positive button text.
     */
    @Override
    public MaterialDialog.Builder positiveText(@StringRes int positiveRes) {
        return this;
    }

    /**
     * Disable changing auto dismiss from outside.
     */
    @Override
    public MaterialDialog.Builder autoDismiss(boolean dismiss) {
        // autoDismiss is owned by validation: it stays true only while the input is valid.
        return this;
    }

    /**
     * Disable edit custom view.
     */
    @Override
    public MaterialDialog.Builder customView(@NonNull View view, boolean wrapInScrollView) {
        return this;
    }

    /**
     * Disable edit custom view.
     */
    @Override
    public MaterialDialog.Builder customView(@LayoutRes int layoutRes, boolean wrapInScrollView) {
        return this;
    }

    /**
     * Disable choose dismiss listener.
     */
    @Override
    public MaterialDialog.Builder dismissListener(@NonNull DialogInterface.OnDismissListener listener) {
        return this;
    }

    /**
     * Disable choose cancelable dialog.
     */
    @Override
    public MaterialDialog.Builder cancelable(boolean cancelable) {
        return this;
    }
}
