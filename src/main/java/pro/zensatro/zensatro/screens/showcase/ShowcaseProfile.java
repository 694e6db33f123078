/*
 * Showcase overlay for the profile screen, using the showcase_profile layout. On attach it adds
 * two targets in order: first the toolbar navigation icon, found by the static helper
 * getToolbarNavigationIcon, then a circle around the profile edit button. The helper finds the
 * navigation button by its content description and afterwards puts the toolbar's description back
 * as it was.
 */
package pro.zensatro.zensatro.screens.showcase;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.support.showcase.ShowCaseLayout;
import pro.zensatro.zensatro.support.showcase.targets.CircleViewTarget;
import pro.zensatro.zensatro.support.showcase.targets.ToolbarViewTarget;

public class ShowcaseProfile extends ShowCaseLayout {

    public ShowcaseProfile(Context context) {
        super(context);
    }

    public ShowcaseProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.showcase_profile;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The icon is looked up on each attach because the helper needs the toolbar's current
        // child views; it returns null when no view matches.
        View homeView = getToolbarNavigationIcon(getActivity().getToolbar());
        addTarget(new ToolbarViewTarget(homeView));

        addTarget(new CircleViewTarget(getActivity(), R.id.profile_edit_fab));
    }

    public static View getToolbarNavigationIcon(Toolbar toolbar){
        // Without a navigation description, a placeholder is needed for the search.
        boolean hadNoContentDescription = TextUtils.isEmpty(toolbar.getNavigationContentDescription());
        // An existing description is searched for as it is; otherwise the placeholder text is
        // used.
        String contentDescription = !hadNoContentDescription ? String.valueOf(toolbar.getNavigationContentDescription()) : " navigationIcon ";
        toolbar.setNavigationContentDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<View>();
        // findViewsWithText matches case-insensitively on content descriptions that contain the
        // text. Another toolbar view whose description contains the same text can therefore match
        // as well, and only the first match is used.
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View navIcon = null;
        if(potentialViews.size() > 0){
            navIcon = potentialViews.get(0);
        }
        // Only a description this method set itself is cleared, so a description the caller
        // supplied stays in place.
        if(hadNoContentDescription) toolbar.setNavigationContentDescription(null);
        return navIcon;
    }
}
