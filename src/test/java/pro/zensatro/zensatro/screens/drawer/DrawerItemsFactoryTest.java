/*
 * Checks which drawer items DrawerItemsFactory builds, and which item it opens by default, from
 * the sign-in state, the chosen event and loaded vendor data. getEventDrawerItems and
 * getDefaultDrawerItemId are static, so each case sets up state first through the AppTest helpers
 * or the repository, then reads the factory. The ids helper reduces the items to their ids so a
 * whole list compares in one assertion.
 */
package pro.zensatro.zensatro.screens.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.drawer.DrawerItem;
import pro.zensatro.zensatro.repository.RepositoryProvider;

public class DrawerItemsFactoryTest extends AppTest {

    @Test
    public void withoutAnEventTheDrawerOffersTheEvents() {
        // With no event and no user, only the header, a space and the events item appear, and
        // events is the default.
        assertEquals(Arrays.asList(R.id.id_drawer_header, R.id.id_drawer_space, R.id.id_drawer_item_events),
                ids(DrawerItemsFactory.getEventDrawerItems()));
        assertEquals(R.id.id_drawer_item_events, DrawerItemsFactory.getDefaultDrawerItemId());

        // Signing in adds "my events" after events.
        signIn("anna@example.com", "secret1");
        assertEquals(Arrays.asList(R.id.id_drawer_header, R.id.id_drawer_space, R.id.id_drawer_item_events,
                R.id.id_drawer_item_my_events), ids(DrawerItemsFactory.getEventDrawerItems()));
    }

    @Test
    public void theEventsSectionsComeInTheOrderOfItsTabs() {
        chooseEvent(102);
        // The event's sections follow its tabs, framed by event info and leave-event, with events
        // last after a divider.
        assertEquals(Arrays.asList(R.id.id_drawer_header, R.id.id_drawer_space, R.id.id_drawer_event_info,
                R.id.id_drawer_space, R.id.id_drawer_item_program, R.id.id_drawer_item_speakers,
                R.id.id_drawer_item_attendees, R.id.id_drawer_item_partners, R.id.id_drawer_item_leave_event,
                R.id.id_drawer_divider, R.id.id_drawer_item_events), ids(DrawerItemsFactory.getEventDrawerItems()));
        // Program opens by default when the event has one.
        assertEquals(R.id.id_drawer_item_program, DrawerItemsFactory.getDefaultDrawerItemId());
    }

    @Test
    public void withoutAProgramTheFirstSectionOpens() {
        chooseEvent(104);
        // Event 104 has no program, so the first section it has, speakers, becomes the default.
        assertEquals(R.id.id_drawer_item_speakers, DrawerItemsFactory.getDefaultDrawerItemId());
    }

    @Test
    public void vendorsShowOnlyWithInvites() {
        chooseEvent(101);
        // Without a signed-in user and loaded vendors, the vendors item stays out.
        assertFalse(ids(DrawerItemsFactory.getEventDrawerItems()).contains(R.id.id_drawer_item_vendors));

        signIn("anna@example.com", "secret1");
        // Blocking on the first emission ensures the vendor data is loaded before the factory is
        // asked again.
        RepositoryProvider.provideVendorRepository().load(101).toBlocking().first();
        assertTrue(ids(DrawerItemsFactory.getEventDrawerItems()).contains(R.id.id_drawer_item_vendors));
    }

    private static List<Integer> ids(List<DrawerItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (DrawerItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }
}
