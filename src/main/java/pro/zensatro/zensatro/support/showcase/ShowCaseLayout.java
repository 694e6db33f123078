/*
 * A full-window overlay view whose subclasses supply the content through getLayoutId. Each draw
 * builds one path from the view's whole rectangle plus the shape of every visible target, filled
 * with the even-odd rule, so each target shape becomes a hole in the dimming. While any target is
 * not visible, a delayed redraw is posted, at most REDRAW_TRIES times over the view's life.
 * Callbacks queued through doAfterDismiss run once, right after the view leaves its parent.
 */
package pro.zensatro.zensatro.support.showcase;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.support.showcase.targets.ViewTarget;

/**
 * A tutorial overlay: dims the screen except for its targets, shows the explaining text from
 * getLayoutId() and goes away on a tap.
 */
public abstract class ShowCaseLayout extends FrameLayout {

    /**
     * An alpha of 0xCC is 204 of 255, about 80% opaque black.
     */
    private static final int OVERLAY_COLOR = Color.argb(0xCC, 0, 0, 0);
    private static final int REDRAW_DELAY = 100;
    /**
     * With REDRAW_DELAY at 100 ms, 20 tries wait for late targets for about two seconds in all.
     */
    private static final int REDRAW_TRIES = 20;

    private final List<ViewTarget> targets = new ArrayList<>();
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path overlayPath = new Path();
    private final List<Runnable> afterDismiss = new ArrayList<>();
    private int redrawTries;

    public ShowCaseLayout(Context context) {
        super(context);
        init();
    }

    public ShowCaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    private void init() {
        setWillNotDraw(false);
        // Being clickable makes the overlay take every tap, so the views under it get none while
        // it is shown.
        setClickable(true);
        overlayPaint.setColor(OVERLAY_COLOR);
        // This runs inside the constructor, before any subclass field is set, so getLayoutId must
        // not depend on subclass fields.
        inflate(getContext(), getLayoutId(), this);
        setOnClickListener(view -> dismiss());
    }

    public void addTarget(ViewTarget target) {
        targets.add(target);
        invalidate();
    }

    /**
     * Unwraps the chain of wrapped contexts until it finds a BaseActivity, and returns null if it
     * finds none.
     */
    public BaseActivity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Removes the overlay from the window and runs what waited for it.
     */
    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The queue is copied and emptied before any action runs, so an action that queues itself
        // again, as ShowCaseHelper.addToWindow does, adds to a fresh list and not to the list
        // being walked.
        List<Runnable> actions = new ArrayList<>(afterDismiss);
        afterDismiss.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    void doAfterDismiss(Runnable action) {
        afterDismiss.add(action);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int[] location = new int[2];
        // Target bounds are in window coordinates; the overlay's own window offset turns them into
        // local ones. If the overlay sits at y=50 and a target at y=200, the hole is drawn at
        // y=150.
        getLocationInWindow(location);

        // The targets are holes in the dimmed area; rewind also resets the fill type.
        overlayPath.rewind();
        overlayPath.setFillType(Path.FillType.EVEN_ODD);
        overlayPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        for (ViewTarget target : targets) {
            if (target.isVisible()) {
                Rect bounds = target.getBounds();
                bounds.offset(-location[0], -location[1]);
                target.addShape(overlayPath, bounds);
            }
        }
        canvas.drawPath(overlayPath, overlayPaint);

        // The children are drawn after the path, so the explaining text sits above the dimming.
        super.dispatchDraw(canvas);

        // Toolbar actions may appear after the overlay: draw again for a while until all are there.
        for (ViewTarget target : targets) {
            if (!target.isVisible() && redrawTries < REDRAW_TRIES) {
                redrawTries++;
                postInvalidateDelayed(REDRAW_DELAY);
                // One delayed redraw per frame is enough, however many targets are still missing.
                break;
            }
        }
    }
}
