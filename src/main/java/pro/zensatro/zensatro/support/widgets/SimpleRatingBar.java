/*
 * Keeps one rating, clamped to 0–5, and draws star i filled when i is below that rating. The view
 * measures itself to fit the five stars plus padding exactly. Touch acts only on down and up: down
 * takes the gesture from the parent, and up turns the finger's x into a star number that goes
 * through the same private setRating, which clamps, redraws and notifies. The listener is called
 * on every set, even when the value stays the same.
 */
package pro.zensatro.zensatro.support.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import pro.zensatro.zensatro.R;

/**
 * A row of five stars showing a rating from 0 to 5 in whole stars. A tap picks the star where the
 * finger is lifted and reports it with fromUser true; setRating reports with fromUser false.
 */
public class SimpleRatingBar extends View {

    private static final int STARS = 5;

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float starSize;
    private final float starSpacing;

    private float rating;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 a star is 64 px and the gap between stars is 16 px.
        starSize = 32 * density;
        starSpacing = 8 * density;

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.main_purple));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);
        strokePaint.setColor(ContextCompat.getColor(context, R.color.main_purple));
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    private void setRating(float rating, boolean fromUser) {
        // Out-of-range values are pinned, so 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, this.rating, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps make 5·32 + 4·8 = 192 dp, plus the horizontal padding.
        int width = (int) (STARS * starSize + (STARS - 1) * starSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact size from the parent win and caps the wanted size at an upper
        // limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            buildStar(left, getPaddingTop());
            // A partial rating fills the next star too: 2.5 fills stars 0, 1 and 2, because 2 <
            // 2.5.
            canvas.drawPath(starPath, i < rating ? fillPaint : strokePaint);
        }
    }

    /**
     * A five-pointed star inscribed in the square of side starSize at (left, top).
     */
    private void buildStar(float left, float top) {
        float centerX = left + starSize / 2;
        float centerY = top + starSize / 2;
        float outer = starSize / 2;
        // The inner points sit at 40% of the outer radius, which sets how thin the star's arms
        // are.
        float inner = outer * 0.4f;
        starPath.reset();
        for (int point = 0; point < 10; point++) {
            // The angle starts straight up (−π/2) and moves 36° per point. The ten points
            // alternate between tips and inner corners, which gives five tips.
            double angle = Math.PI / 5 * point - Math.PI / 2;
            float radius = point % 2 == 0 ? outer : inner;
            float x = centerX + (float) (radius * Math.cos(angle));
            float y = centerY + (float) (radius * Math.sin(angle));
            if (point == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // This stops a scrolling parent from taking the gesture before the finger
                    // lifts. Returning true on down is what brings the later up event here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setRating(starAt(event.getX()), true);
                // Calls the click listeners and sends the accessibility click event for the tap.
                performClick();
                return true;
            default:
                // Moves and cancels get the default handling, so a cancelled gesture leaves the
                // rating as it was.
                return super.onTouchEvent(event);
        }
    }

    /**
     * The 1-based number of the star at x; left of the first star gives 1, right of the last 5.
     */
    private int starAt(float x) {
        // Each star owns the gap after it. At density 1 a slot is 40 px, so x = 95 with no padding
        // gives (int) 2.375 + 1 = 3. Values left of the padding are clamped up to 1.
        int star = (int) ((x - getPaddingLeft()) / (starSize + starSpacing)) + 1;
        return Math.max(1, Math.min(STARS, star));
    }
}
