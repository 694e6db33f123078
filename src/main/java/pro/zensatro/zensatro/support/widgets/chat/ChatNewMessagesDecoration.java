/*
 * Holds one separator view, made on first use from ChatNewMessagesHolder and reused for both
 * measuring and drawing. getItemOffsets reserves the separator's height above the item at
 * getNewMessagesPosition(), and onDraw finds that item among the attached children and paints the
 * separator into the gap.
 */
package pro.zensatro.zensatro.support.widgets.chat;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the "new messages" separator right above the first new message, in space reserved above
 * that item.
 */
public class ChatNewMessagesDecoration extends RecyclerView.ItemDecoration {

    private final ChatNewMessages chatNewMessages;
    private View separator;

    public ChatNewMessagesDecoration(ChatNewMessages chatNewMessages) {
        this.chatNewMessages = chatNewMessages;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed reports NO_POSITION, which equals -1, the same value that
        // means no new messages; without this check, such a view would get a gap.
        if (position != RecyclerView.NO_POSITION && position == chatNewMessages.getNewMessagesPosition()) {
            outRect.top = getSeparator(parent).getHeight();
        }
    }

    /**
     * Drawn under the items, so a pinned section header covers the separator as it scrolls by.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int newMessagesPosition = chatNewMessages.getNewMessagesPosition();
        if (newMessagesPosition < 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == newMessagesPosition) {
                View separator = getSeparator(parent);
                canvas.save();
                // Adds translationY, so the separator moves along with its item during item
                // animations.
                canvas.translate(parent.getPaddingLeft(), child.getTop() + child.getTranslationY() - separator.getHeight());
                separator.draw(canvas);
                canvas.restore();
                break;
            }
        }
    }

    private View getSeparator(RecyclerView parent) {
        if (separator == null) {
            separator = ChatNewMessagesHolder.create(parent).itemView;
        }
        // A new view has width 0, so it is measured on first use, and again whenever the list's
        // inner width changes, for example after a rotation.
        if (separator.getWidth() != parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()) {
            StickyHeaderDecoration.measure(parent, separator);
        }
        return separator;
    }
}
