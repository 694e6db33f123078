/*
 * getItemOffsets reserves `height` pixels under each row except the adapter's last one, and onDraw
 * paints that strip between the list's left and right padding. Both use the same check, so a space
 * is never reserved without a line in it, nor a line drawn without a space.
 */
package pro.zensatro.zensatro.support.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import pro.zensatro.zensatro.R;

/**
 * A thin line under every row of a list but the last.
 */
public class SeparatorDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public SeparatorDecoration(Context context) {
        this(context, R.color.ui_gray_EB, R.dimen.divider_thin_height);
    }

    public SeparatorDecoration(Context context, @ColorRes int color, @DimenRes int height) {
        paint.setColor(ContextCompat.getColor(context, color));
        // getDimensionPixelSize rounds to whole pixels and keeps any non-zero size at one pixel or
        // more.
        this.height = context.getResources().getDimensionPixelSize(height);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With five items, positions 0 to 3 get the space and position 4 does not.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                // The strip starts at the child's bottom edge and is exactly as tall as the offset
                // reserved under it.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
            }
        }
    }
}
