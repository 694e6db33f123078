/*
 * Shows and hides the soft keyboard through the system InputMethodManager, using either an
 * Activity's focused view or a given view as the window to act on.
 */
package pro.zensatro.zensatro.support.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Does nothing when no view in the activity has focus, because there is then no window token
     * to pass.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = getInputMethodManager(activity);

        View focusView = activity.getCurrentFocus();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = getInputMethodManager(view.getContext());
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * toggleSoftInput toggles the keyboard, so calling it while the keyboard is already showing
     * can hide it.
     */
    public static void showSoftKeyboard(Context context) {
        getInputMethodManager(context).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }

    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

}
