package pro.zensatro.zensatro.support.showcase;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.hawk.Hawk;

import pro.zensatro.zensatro.screens.base.interfaces.ShowCase;

/**
 * Shows a screen's tutorial overlay over the activity's window, once per install. While another
 * overlay is on screen, the next one waits until it is dismissed.
 */
public final class ShowCaseHelper {

    private static final String KEY_PREFIX = "showcase_";

    private ShowCaseHelper() {
    }

    /**
     * Shows the overlay after the view is laid out and delayMillis more have passed, unless it was
     * shown before or the view has left the window by then.
     */
    public static void show(Activity activity, View view, ShowCase showCase, long delayMillis) {
        if (isShown(activity, showCase.getShowCaseId())) {
            return;
        }
        view.postDelayed(() -> {
            if (activity.isFinishing() || view.getWindowToken() == null) {
                return;
            }
            addToWindow(activity, showCase);
        }, delayMillis);
    }

    private static void addToWindow(Activity activity, ShowCase showCase) {
        if (isShown(activity, showCase.getShowCaseId())) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decorView.getChildCount(); i++) {
            if (decorView.getChildAt(i) instanceof ShowCaseLayout) {
                ((ShowCaseLayout) decorView.getChildAt(i)).doAfterDismiss(() -> addToWindow(activity, showCase));
                return;
            }
        }
        Hawk.put(getKey(activity, showCase.getShowCaseId()), true);
        decorView.addView(showCase.getShowCaseLayout(activity),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static boolean isShown(Activity activity, int showCaseId) {
        return Hawk.get(getKey(activity, showCaseId), false);
    }

    /**
     * Keyed by the id's name, which stays the same across builds, e.g. "showcase_id_showcase_chat".
     */
    private static String getKey(Activity activity, int showCaseId) {
        return KEY_PREFIX + activity.getResources().getResourceEntryName(showCaseId);
    }
}
