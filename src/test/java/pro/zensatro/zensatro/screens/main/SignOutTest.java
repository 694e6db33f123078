/*
 * Checks that the profile exit in the drawer clears the signed-in state and the session. It also
 * checks that exactly one reset event is posted and that the drawer shrinks to its signed-out
 * rows. The test registers itself on the default EventBus only around the exit click, and collects
 * the reset events it receives in a list. The static helpers map adapter positions to item ids, so
 * rows are found by id rather than by position.
 */
package pro.zensatro.zensatro.screens.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.events.ResetUserEvent;
import pro.zensatro.zensatro.managers.AccessManager;

public class SignOutTest extends AppTest {

    /**
     * Filled by onResetUser while this instance is registered on the bus. Its size shows how many
     * reset events were posted.
     */
    private final List<ResetUserEvent> posted = new ArrayList<>();

    @Subscribe
    public void onResetUser(ResetUserEvent event) {
        posted.add(event);
    }

    @Test
    public void theProfileExitSignsOutAndRebuildsTheDrawer() {
        signIn("anna@example.com", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = main.findViewById(R.id.drawer_recycler_view);
        assertEquals(Arrays.asList(R.id.id_drawer_header, R.id.id_drawer_space, R.id.id_drawer_item_events,
                R.id.id_drawer_item_my_events), ids(drawer));
        // The header with the user's name opens the user's items.
        waitUntil(() -> row(drawer, R.id.id_drawer_header) != null);
        click(row(drawer, R.id.id_drawer_header));
        waitUntil(() -> row(drawer, R.id.id_drawer_item_profile_exit) != null);

        // Registering just before the click and unregistering in finally keeps this instance off
        // the default bus even if the click throws. Later tests then get no events delivered to
        // it.
        EventBus.getDefault().register(this);
        try {
            click(row(drawer, R.id.id_drawer_item_profile_exit));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertFalse(AccessManager.getInstance().isUserSignedIn());
        // A map built with the session has no sessionId once the user has signed out.
        assertNull(ApiMap.builder().withSession().build().get("sessionId"));
        assertEquals(1, posted.size());
        assertEquals(Arrays.asList(R.id.id_drawer_header, R.id.id_drawer_space, R.id.id_drawer_item_events), ids(drawer));
        waitUntil(() -> row(drawer, R.id.id_drawer_header) != null);
        // The signed-out header has no name view, so findViewById gives null.
        assertNull(row(drawer, R.id.id_drawer_header).findViewById(R.id.drawer_header_name));
    }

    /**
     * Package-private so that MainActivityTest can reuse it. It reads the adapter's item ids,
     * which are drawer resource ids, for every item, laid out or not. The long id is cast to int
     * to compare with R.id values.
     */
    static List<Integer> ids(RecyclerView drawer) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            ids.add((int) drawer.getAdapter().getItemId(i));
        }
        return ids;
    }

    private static View row(RecyclerView drawer, int id) {
        // indexOf gives -1 for an id not in the drawer, and no holder matches position -1, so the
        // result is null. It is also null while the row is not laid out, which is why callers wait
        // on it.
        RecyclerView.ViewHolder row = drawer.findViewHolderForAdapterPosition(ids(drawer).indexOf(id));
        return row == null ? null : row.itemView;
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs the work the click posted, so state can be asserted on the
        // very next line.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
