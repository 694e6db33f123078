/*
 * Text view whose three constructors all call init, which loads a font file from the app's assets
 * and applies it with the bold style. Views built from XML and from code therefore get the same
 * face. Each call to init loads the asset again.
 */
package pro.zensatro.zensatro.support.showcase;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ShowCaseTextView extends AppCompatTextView {

    public ShowCaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ShowCaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowCaseTextView(Context context) {
        super(context);
        init();
    }

    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/helveticaneuecyr-italic.otf");
        setTypeface(tf, Typeface.BOLD);
    }
}
