/*
 * Showcase target that takes the bounds ViewTarget computes and widens them by 8dp on every side,
 * leaving a margin around the highlighted views.
 */
package pro.zensatro.zensatro.support.showcase.targets;

import android.app.Activity;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;

public class SimpleViewTarget extends ViewTarget {

    public SimpleViewTarget(@NonNull View... views) {
        super(views);
    }

    public SimpleViewTarget(Activity activity, @NonNull int... viewIds) {
        super(activity, viewIds);
    }


    @Override
    public Rect getBounds() {
        Rect bounds = super.getBounds();

        // Converts 8dp to pixels for the screen density: at density 2.0 it becomes 16px, so a left
        // of 100 becomes 84. The compound assignments below narrow the float result back to int.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, context.getResources().getDisplayMetrics());

        bounds.left -= padding;
        bounds.right += padding;
        bounds.top -= padding;
        bounds.bottom += padding;

        return bounds;
    }
}
