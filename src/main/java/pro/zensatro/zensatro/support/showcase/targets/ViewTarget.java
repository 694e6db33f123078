package pro.zensatro.zensatro.support.showcase.targets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * A highlighted area of a showcase: the union of the views' bounds in window coordinates. Views
 * given by id are looked up again on every use, so toolbar actions that appear later are found.
 */
public class ViewTarget {

    protected Context context;
    protected View[] views;

    private Activity activity;
    private int[] viewIds;

    public ViewTarget(@NonNull View... views) {
        this.views = views;
        for (View view : views) {
            if (view != null) {
                context = view.getContext();
                break;
            }
        }
    }

    public ViewTarget(Activity activity, @NonNull int... viewIds) {
        this.context = activity;
        this.activity = activity;
        this.viewIds = viewIds;
        this.views = new View[viewIds.length];
        findViews();
    }

    /**
     * True when at least one of the views is on screen with a size.
     */
    public boolean isVisible() {
        findViews();
        for (View view : views) {
            if (view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new rect each time, so subclasses may change it.
     */
    public Rect getBounds() {
        findViews();
        Rect bounds = new Rect();
        for (View view : views) {
            if (view != null && view.isShown()) {
                bounds.union(getViewBounds(view));
            }
        }
        return bounds;
    }

    /**
     * Adds the cut-out for the given bounds to the overlay's path.
     */
    public void addShape(Path path, Rect bounds) {
        path.addRect(bounds.left, bounds.top, bounds.right, bounds.bottom, Path.Direction.CW);
    }

    protected Rect getViewBounds(View view) {
        if (view == null) {
            return new Rect();
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    private void findViews() {
        if (viewIds == null) {
            return;
        }
        for (int i = 0; i < viewIds.length; i++) {
            if (views[i] == null) {
                views[i] = activity.findViewById(viewIds[i]);
            }
        }
    }
}
