/*
 * Checks that the drawer has no language row, both without an event and with one chosen. Each case
 * builds a fresh MainActivity.
 */
package pro.zensatro.zensatro.screens.drawer;

import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.main.MainActivity;

/** The configuration supports no English, so the drawer offers no language item. */
public class LanguageItemTest extends AppTest {

    @Test
    public void theDrawerOffersNoLanguageItem() {
        MainActivity withoutEvent = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = withoutEvent.findViewById(R.id.drawer_recycler_view);
        // More than two children means rows past the header and space are laid out, so the row is
        // truly absent, not merely not yet drawn.
        waitUntil(() -> drawer.getChildCount() > 2);
        assertNull(drawer.findViewById(R.id.drawer_info_lang));

        chooseEvent(101);
        MainActivity withEvent = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView eventDrawer = withEvent.findViewById(R.id.drawer_recycler_view);
        // With an event the drawer holds more rows, so the wait asks for more than four.
        waitUntil(() -> eventDrawer.getChildCount() > 4);
        assertNull(eventDrawer.findViewById(R.id.drawer_info_lang));
    }
}
