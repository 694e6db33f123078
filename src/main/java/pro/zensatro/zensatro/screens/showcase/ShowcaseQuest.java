/*
 * Showcase overlay for the quest screen. It inflates showcase_quest and, after the superclass
 * attach step, adds a single toolbar target for the quest info action.
 */
package pro.zensatro.zensatro.screens.showcase;

import android.content.Context;
import android.util.AttributeSet;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.support.showcase.ShowCaseLayout;
import pro.zensatro.zensatro.support.showcase.targets.ToolbarViewTarget;

public class ShowcaseQuest extends ShowCaseLayout {

    public ShowcaseQuest(Context context) {
        super(context);
    }

    public ShowcaseQuest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.showcase_quest;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // This runs on every attach, so a view that is attached again passes another target to
        // addTarget.
        addTarget(new ToolbarViewTarget(getActivity(), R.id.action_quest_info));
    }

}
