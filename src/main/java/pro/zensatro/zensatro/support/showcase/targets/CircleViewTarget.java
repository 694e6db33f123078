/*
 * Only the cut-out shape changes here; the bounds still come from ViewTarget.getBounds, already
 * shifted into overlay coordinates.
 */
package pro.zensatro.zensatro.support.showcase.targets;

import android.app.Activity;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * A round highlight around a view, e.g. a floating action button.
 */
public class CircleViewTarget extends ViewTarget {

    public CircleViewTarget(Activity activity, int viewId) {
        super(activity, viewId);
    }

    @Override
    public void addShape(Path path, Rect bounds) {
        // The radius is half the longer side. For 56x40 it is 28, so the rectangle's corners fall
        // outside the circle.
        float radius = Math.max(bounds.width(), bounds.height()) / 2f;
        path.addCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, Path.Direction.CW);
    }
}
