/*
 * Checks that DrawerAdapter sends a row-change notice only for a badged item whose row is on
 * screen, and that the new count shows in the bound title. The test counts change notices with an
 * observer, then reads a row's title by creating and binding a holder by hand. It first signs in
 * and chooses an event, then runs the collapsed list, the expanded list and update() in that
 * order.
 */
package pro.zensatro.zensatro.screens.drawer;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;

public class DrawerAdapterTest extends AppTest {

    @Test
    public void aBadgeRefreshesOnlyTheRowOfItsItemInTheListShown() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        DrawerAdapter adapter = new DrawerAdapter();
        List<Integer> changed = new ArrayList<>();
        // Overriding the three-argument onItemRangeChanged catches plain notifyItemChanged calls
        // too, because RecyclerView passes those on with a null payload.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changed.add(positionStart);
            }
        });
        int chat = position(adapter, R.id.id_drawer_item_chat);

        adapter.updateItemBadge(R.id.id_drawer_item_chat, 5);
        adapter.updateItemBadge(R.id.id_drawer_item_profile, 2); // in the user list, not shown
        adapter.updateItemBadge(R.id.id_drawer_item_vendors, 1); // not in the drawer
        // Exactly one notice, at the chat row, shows that badges for rows not on screen change
        // nothing visible.
        assertEquals(Collections.singletonList(chat), changed);
        assertEquals("Chat (5)", title(adapter, chat));

        // Expanding shows the user list, so the profile row is now on screen and chat is not.
        adapter.setExpanded(true);
        changed.clear();
        adapter.updateItemBadge(R.id.id_drawer_item_chat, 6);
        adapter.updateItemBadge(R.id.id_drawer_item_profile, 1);
        int profile = position(adapter, R.id.id_drawer_item_profile);
        assertEquals(Collections.singletonList(profile), changed);
        assertEquals("Profile (1)", title(adapter, profile));

        // The chat count set while its row was hidden is kept; reading the position found before
        // expanding expects update() to put the chat row back there.
        adapter.update();
        assertEquals("Chat (6)", title(adapter, chat));
    }

    /**
     * Finds the adapter position of an item id; the id must be among the current rows.
     */
    private static int position(DrawerAdapter adapter, int itemId) {
        int position = 0;
        while (adapter.getItemId(position) != itemId) {
            position++;
        }
        return position;
    }

    private static String title(DrawerAdapter adapter, int position) {
        // The themed wrapper lets the row layout inflate with the app theme's attributes.
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // createViewHolder and bindViewHolder drive the adapter outside any RecyclerView, so one
        // row can be read without layout.
        BaseViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.drawer_item_simple_title)).getText().toString();
    }
}
