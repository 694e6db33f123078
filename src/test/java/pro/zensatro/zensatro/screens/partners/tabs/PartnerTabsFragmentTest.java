/*
 * Checks the partners section. The all-partners page lists group titles, each followed by its
 * partners, and the favourites page starts empty. Starring a partner on its own page puts it under
 * favourites once the main screen resumes. The list helper finds a page by its only-favourite
 * argument. The rows helper reads each laid-out row as its group title if it has one, and as its
 * partner title otherwise.
 */
package pro.zensatro.zensatro.screens.partners.tabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.screens.partners.PartnerActivity;

public class PartnerTabsFragmentTest extends AppTest {

    @Test
    public void partnersComeUnderTheirGroupsAndAStarredOneUnderFavourites() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.onSimpleItemSelected(R.id.id_drawer_item_partners);
        shadowOf(main.getMainLooper()).idle();
        PartnerTabsFragment tabs = (PartnerTabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // A refresh is started by hand before waiting for the rows to appear.
        tabs.onRefresh();
        // Seven rows: two group headers and five partners, in the order checked next.
        waitUntil(() -> rows(tabs, false).size() == 7);
        assertEquals(Arrays.asList("General partners", "Northwind Traders", "Contoso Cloud", "Exhibitors",
                "Fabrikam Studio", "Tailspin Toys", "Adventure Works"), rows(tabs, false));
        assertEquals(Collections.emptyList(), rows(tabs, true));

        // Row 1 is the first partner under the first group header.
        list(tabs, false).getChildAt(1).performClick();
        PartnerActivity partner = Robolectric.buildActivity(PartnerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The star is tapped only once the title shows the loaded partner. The partner page test
        // shows that a tap made earlier changes nothing.
        waitUntil(() -> partner.getTitle().toString().equals("Northwind Traders"));
        shadowOf(partner).clickMenuItem(R.id.action_favorite);

        // The favourites page is expected to show the star only after this pause and resume of the
        // main screen.
        controller.pause().resume();
        ((ViewPager) tabs.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        waitUntil(() -> rows(tabs, true).equals(Collections.singletonList("Northwind Traders")));
    }

    private static RecyclerView list(Fragment tabs, boolean favourites) {
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            // getArguments is read with no null check, so every child page must have arguments.
            // The first page whose flag matches is returned.
            if (page.getArguments().getBoolean(Extras.EXTRA_ONLY_FAVORITE) == favourites) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no page");
    }

    private static List<String> rows(Fragment tabs, boolean favourites) {
        RecyclerView list = list(tabs, favourites);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView group = list.getChildAt(i).findViewById(R.id.partner_group_title);
            TextView title = list.getChildAt(i).findViewById(R.id.partner_title);
            // A header row has a group title view and a partner row has a title view. The group
            // view wins when both are present.
            rows.add((group != null ? group : title).getText().toString());
        }
        return rows;
    }
}
