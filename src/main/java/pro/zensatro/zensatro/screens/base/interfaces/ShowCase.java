package pro.zensatro.zensatro.screens.base.interfaces;

import android.content.Context;
import android.support.annotation.IdRes;

import pro.zensatro.zensatro.support.showcase.ShowCaseLayout;

/**
 * A screen with a tutorial overlay, shown once the first time the screen opens.
 */
public interface ShowCase {

    /**
     * Identifies the overlay, so that it is shown only once.
     */
    @IdRes
    int getShowCaseId();

    ShowCaseLayout getShowCaseLayout(Context context);
}
