/*
 * Showcase overlay for the chat screen. It inflates the showcase_chat layout and, once attached,
 * passes one toolbar target built from the chat add action to addTarget.
 */
package pro.zensatro.zensatro.screens.showcase;

import android.content.Context;
import android.util.AttributeSet;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.support.showcase.ShowCaseLayout;
import pro.zensatro.zensatro.support.showcase.targets.ToolbarViewTarget;

public class ShowcaseChat extends ShowCaseLayout {

    public ShowcaseChat(Context context) {
        super(context);
    }

    public ShowcaseChat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.showcase_chat;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The target is added only after the superclass attach step has run, so getActivity is
        // called while the view is already in a window.
        addTarget(new ToolbarViewTarget(getActivity(), R.id.action_chat_add));
    }

}
