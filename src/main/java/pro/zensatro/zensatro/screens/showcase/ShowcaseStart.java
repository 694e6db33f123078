/*
 * Showcase overlay for the start screen that only supplies the showcase_start layout id. Unlike
 * the other showcase screens here, it adds no targets on attach.
 */
package pro.zensatro.zensatro.screens.showcase;

import android.content.Context;
import android.util.AttributeSet;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.support.showcase.ShowCaseLayout;

public class ShowcaseStart extends ShowCaseLayout {

    public ShowcaseStart(Context context) {
        super(context);
    }

    public ShowcaseStart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.showcase_start;
    }

}
