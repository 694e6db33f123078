package pro.zensatro.zensatro.support.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;

/**
 * A circle filled with one color and a short text drawn in its centre, used for letter avatars.
 * Width and height (pixels) are the intrinsic size, -1 for none; the text is centred in whatever
 * bounds the drawable gets. A font size of -1 takes half the smaller side.
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint;
    private final String text;
    private final int width;
    private final int height;
    private final int fontSize;

    private TextDrawable(Builder builder, Shape shape, String text, int color) {
        super(shape);

        this.width = builder.width;
        this.height = builder.height;
        this.fontSize = builder.fontSize;

        String value = text == null ? "" : text;
        this.text = builder.toUpperCase ? value.toUpperCase() : value;

        getPaint().setColor(color);
        getPaint().setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(builder.textColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(builder.font);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        Rect bounds = getBounds();
        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);

        int drawWidth = bounds.width();
        int drawHeight = bounds.height();
        int textSize = fontSize < 0 ? Math.min(drawWidth, drawHeight) / 2 : fontSize;
        textPaint.setTextSize(textSize);
        // The baseline is moved down by half the text height so the glyphs sit in the middle.
        float baseline = drawHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, drawWidth / 2f, baseline, textPaint);

        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        super.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /**
     * Builds drawables of one configuration; the text and color are given per drawable.
     */
    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    /**
     * Configuration goes between beginConfig and endConfig; round then selects the circle shape.
     * The builder keeps no per-drawable state, so one instance can be shared.
     */
    public static class Builder implements IBuilder {

        private int width = -1;
        private int height = -1;
        private int textColor = Color.WHITE;
        private int fontSize = -1;
        private Typeface font = Typeface.DEFAULT;
        private boolean toUpperCase;

        private Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder fontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder toUpperCase() {
            this.toUpperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public IBuilder round() {
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            // Each drawable gets its own shape, because a shape is resized to its drawable's bounds.
            return new TextDrawable(this, new OvalShape(), text, color);
        }
    }
}
