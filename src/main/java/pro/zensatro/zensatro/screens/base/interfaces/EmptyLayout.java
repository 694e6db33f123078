package pro.zensatro.zensatro.screens.base.interfaces;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * What a screen shows when it has nothing to list.
 */
public interface EmptyLayout {

    @DrawableRes
    int getEmptyImage();

    @StringRes
    int getEmptyText();
}
