package pro.zensatro.zensatro.support.widgets;

import android.support.annotation.IdRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

/**
 * Lets a fling that the app bar takes carry on into the page's scroll view, so that the page
 * keeps moving instead of stopping when the bar collapses.
 */
public class SmoothScrollBehavior extends AppBarLayout.Behavior {

    private final int scrollViewId;

    public SmoothScrollBehavior(@IdRes int scrollViewId) {
        this.scrollViewId = scrollViewId;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                 float velocityX, float velocityY, boolean consumed) {
        View scrollView = coordinatorLayout.findViewById(scrollViewId);
        if (scrollView instanceof android.support.v4.widget.NestedScrollView && !consumed) {
            ((android.support.v4.widget.NestedScrollView) scrollView).fling((int) velocityY);
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
