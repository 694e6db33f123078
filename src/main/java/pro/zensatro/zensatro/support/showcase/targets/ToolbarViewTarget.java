/*
 * Showcase target that shrinks the ViewTarget bounds toward a size-by-size box centred on the same
 * point. The side comes from the showcase_toolbar_height dimension.
 */
package pro.zensatro.zensatro.support.showcase.targets;

import android.app.Activity;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;

import pro.zensatro.zensatro.R;

public class ToolbarViewTarget extends ViewTarget {

    public ToolbarViewTarget(@NonNull View... views) {
        super(views);
    }

    public ToolbarViewTarget(Activity activity, @NonNull int... viewIds) {
        super(activity, viewIds);
    }


    @Override
    public Rect getBounds() {
        Rect bounds = super.getBounds();

        int size = (int) context.getResources().getDimension(R.dimen.showcase_toolbar_height);
        // The horizontal excess is measured from the first view only, and the vertical excess from
        // the whole bounds. For example, with width 200, height 56 and size 48: dx is 152 and dy
        // is 8, so each side moves in by 76 and each end by 4. An odd difference is halved with
        // truncation, leaving the box one pixel larger than size.
        int dx = getViewBounds(views[0]).width() - size;
        int dy = bounds.height() - size;

        bounds.left += dx / 2;
        bounds.right -= dx / 2;
        bounds.top += dy / 2;
        bounds.bottom -= dy / 2;

        return bounds;
    }
}
