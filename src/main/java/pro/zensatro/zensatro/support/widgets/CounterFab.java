/*
 * The badge is drawn in onDraw after the button itself, so it sits on top of the button's image.
 * setCount turns negative values into 0 and redraws only when the stored count really changes.
 */
package pro.zensatro.zensatro.support.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import pro.zensatro.zensatro.R;

/**
 * A floating action button with a round badge at its top right corner that shows a count. A count
 * of 0 shows no badge, and counts above 99 show as "99+".
 */
public class CounterFab extends FloatingActionButton {

    private static final int MAX_COUNT = 99;

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeBounds = new RectF();
    private final float badgeRadius;

    private int count;

    public CounterFab(Context context) {
        this(context, null);
    }

    public CounterFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The radius is 10 dp in pixels, for example 30 px at density 3.
        badgeRadius = 10 * density;
        badgePaint.setColor(ContextCompat.getColor(context, R.color.main_red));
        textPaint.setColor(Color.WHITE);
        // scaledDensity also follows the user's font size setting, so the digits grow with it
        // while the badge does not.
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setCount(int count) {
        int newCount = Math.max(0, count);
        if (this.count != newCount) {
            this.count = newCount;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count > 0) {
            String text = count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count);
            // A circle for one digit, a pill for longer counts.
            float halfWidth = Math.max(badgeRadius, textPaint.measureText(text) / 2 + badgeRadius / 2);
            float right = getWidth();
            // The badge touches the view's top and right edges and is always two radii tall.
            badgeBounds.set(right - 2 * halfWidth, 0, right, 2 * badgeRadius);
            canvas.drawRoundRect(badgeBounds, badgeRadius, badgeRadius, badgePaint);
            // Centres the glyphs on the badge's middle line. With a radius of 30, an ascent of -30
            // and a descent of 8, the baseline is 30 + 11 = 41.
            float baseline = badgeRadius - (textPaint.descent() + textPaint.ascent()) / 2;
            // The paint is centre-aligned, so x is the badge's horizontal middle.
            canvas.drawText(text, right - halfWidth, baseline, textPaint);
        }
    }
}
