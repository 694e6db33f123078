package pro.zensatro.zensatro.screens.base.interfaces;

import android.support.annotation.StringRes;

/**
 * A screen that has a name for usage tracking.
 */
public interface Tracking {

    @StringRes
    int getSimpleName();
}
