/*
 * Showcase overlay for the program screen, using the showcase_program layout. On attach it adds a
 * toolbar target built from the filter and search action ids, then a plain view target for the
 * toolbar spinner.
 */
package pro.zensatro.zensatro.screens.showcase;

import android.content.Context;
import android.util.AttributeSet;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.support.showcase.ShowCaseLayout;
import pro.zensatro.zensatro.support.showcase.targets.SimpleViewTarget;
import pro.zensatro.zensatro.support.showcase.targets.ToolbarViewTarget;

public class ShowcaseProgram extends ShowCaseLayout {

    public ShowcaseProgram(Context context) {
        super(context);
    }

    public ShowcaseProgram(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.showcase_program;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Both action ids go into a single target rather than two separate ones.
        addTarget(new ToolbarViewTarget(getActivity(), R.id.action_filter, R.id.action_search));

        addTarget(new SimpleViewTarget(getActivity(), R.id.toolbar_spinner));
    }

}
