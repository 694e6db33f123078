/*
 * A FrameLayout that runs the superclass's touch interception and touch handling inside try/catch,
 * so an exception thrown there becomes a false return instead of propagating. Interception
 * failures are dropped silently; handling failures print a stack trace.
 */
package pro.zensatro.zensatro.support.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class HackyPhotoLayout extends FrameLayout {

    public HackyPhotoLayout(Context context) {
        super(context);
    }

    public HackyPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Exceptions thrown while dispatching touches are swallowed instead of crashing the app
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Starts false so that a failed interception leaves the gesture with the child views.
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (Exception ignored) {

        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
