/*
 * Builds the ordered lists of navigation drawer entries and chooses which entry opens by default.
 * getEventDrawerItems reads sign-in state, English support and the current language code from
 * singleton managers. It then composes a header and a spacer followed either by the current
 * event's sections and static event entries, or by the plain events entries when no event is
 * signed in. Event sections come from the tab ids in the current event's options, mapped through
 * EventOptions.sections, and getDefaultDrawerItemId picks from that same mapped list. Each call
 * builds fresh lists, and nothing is cached between calls.
 */
package pro.zensatro.zensatro.screens.drawer;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.managers.ConfigurationManager;
import pro.zensatro.zensatro.managers.LanguageManager;
import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.models.content.event.EventOptions;
import pro.zensatro.zensatro.models.drawer.DividerDrawerItem;
import pro.zensatro.zensatro.models.drawer.DrawerItem;
import pro.zensatro.zensatro.models.drawer.EventDrawerItem;
import pro.zensatro.zensatro.models.drawer.HeaderDrawerItem;
import pro.zensatro.zensatro.models.drawer.LangDrawerItem;
import pro.zensatro.zensatro.models.drawer.SimpleDrawerItem;
import pro.zensatro.zensatro.models.drawer.SpaceDrawerItem;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.support.realm.RealmInt;

public final class DrawerItemsFactory {

    /**
     * Drawer for the user profile mode: a header, an 8dp spacer, then the profile and profile_exit
     * entries, both created with false as the second argument, which the events entries below
     * omit.
     */
    public static List<DrawerItem> getUserDrawerItems() {
        List<DrawerItem> items = new ArrayList<>();
        items.add(new HeaderDrawerItem());
        items.add(new SpaceDrawerItem(R.dimen.ui_margin_8dp));
        items.add(new SimpleDrawerItem(R.id.id_drawer_item_profile, false));
        items.add(new SimpleDrawerItem(R.id.id_drawer_item_profile_exit, false));
        return items;
    }

    /**
     * With an event signed in, the order is header, spacer, event info row, optional language row,
     * spacer, dynamic sections, static entries. Without an event, the language row and its own
     * spacer come first, so that spacer appears only when the language row does.
     */
    public static List<DrawerItem> getEventDrawerItems() {
        List<DrawerItem> items = new ArrayList<>();
        items.add(new HeaderDrawerItem());
        items.add(new SpaceDrawerItem(R.dimen.ui_margin_8dp));

        boolean isEventSignedIn = AccessManager.getInstance().isEventSignedIn();
        boolean isUserSignedIn = AccessManager.getInstance().isUserSignedIn();
        boolean isEnglishSupported = ConfigurationManager.getInstance().isEnglishSupported();
        String langCode = LanguageManager.getInstance().getLangCode();
        // Built up front but added only when English is supported.
        LangDrawerItem langItem = new LangDrawerItem(langCode);

        if (isEventSignedIn) {
            // An event is expected here whenever event sign-in is reported, since its options are
            // read directly below.
            Event event = RepositoryProvider.provideEventRepository().getCurrentEvent();
            items.add(new EventDrawerItem());
            if (isEnglishSupported) {
                items.add(langItem);
            }
            items.add(new SpaceDrawerItem(R.dimen.ui_margin_8dp));
            EventOptions options = event.getEventOptions();
            items.addAll(getEventDynamicDrawerItems(options));
            items.addAll(getEventStaticDrawerItems(isUserSignedIn));
        } else {
            if (isEnglishSupported) {
                items.add(langItem);
                items.add(new SpaceDrawerItem(R.dimen.ui_margin_8dp));
            }
            items.addAll(getNoEventDrawerItems(isUserSignedIn));
        }
        return items;
    }

    /**
     * The all-events entry always, plus the user's own events entry only for a signed-in user.
     */
    private static List<DrawerItem> getNoEventDrawerItems(boolean isUserSignedIn) {
        List<DrawerItem> items = new ArrayList<>();
        items.add(new SimpleDrawerItem(R.id.id_drawer_item_events));
        if (isUserSignedIn) {
            items.add(new SimpleDrawerItem(R.id.id_drawer_item_my_events));
        }
        return items;
    }

    /**
     * Returns an empty list for a branded event, so that drawer offers no leave-event or browsing
     * entries; otherwise it lists leave-event, a divider, all events, and my events for a
     * signed-in user.
     */
    private static List<DrawerItem> getEventStaticDrawerItems(boolean isUserSignedIn) {
        List<DrawerItem> items = new ArrayList<>();
        boolean isBrendingEvent = ConfigurationManager.getInstance().isBrendingForEvent();

        if (!isBrendingEvent) {
            items.add(new SimpleDrawerItem(R.id.id_drawer_item_leave_event, false));
            items.add(new DividerDrawerItem());
            items.add(new SimpleDrawerItem(R.id.id_drawer_item_events));
            if (isUserSignedIn) {
                items.add(new SimpleDrawerItem(R.id.id_drawer_item_my_events));
            }
        }
        return items;
    }

    /**
     * Maps each tab id, in stored order, to a drawer id; the vendor count is queried on every pass
     * that meets the vendors entry. Example: tabs [A, unmapped, vendors] with no vendors stored
     * yield only the entry for A.
     */
    private static List<DrawerItem> getEventDynamicDrawerItems(EventOptions options) {
        List<DrawerItem> items = new ArrayList<>();
        RealmList<RealmInt> tabIds = options.getTabs();
        for (RealmInt tabId : tabIds) {
            int drawerItemId = getDrawerItemId(tabId.getValue());
            boolean isVendors = drawerItemId == R.id.id_drawer_item_vendors;

            // vendors are hidden while there are none stored
            boolean isVendorsInvisible = isVendors && RepositoryProvider.provideVendorRepository().getAllCount() == 0;
            if (isVendorsInvisible) {
                continue;
            }
            // Zero means the tab id had no mapping in EventOptions.sections.
            if (drawerItemId > 0) {
                items.add(new SimpleDrawerItem(drawerItemId));
            }
        }
        return items;
    }

    /**
     * The events entry is the default unless an event is signed in and has at least one mapped
     * section. In that case the program section is preferred, and otherwise the first section in
     * tab order is used. Example: sections [X, program] give program, while [X, Y] give X.
     */
    public static int getDefaultDrawerItemId() {
        int result = R.id.id_drawer_item_events;
        boolean isEventSignedIn = AccessManager.getInstance().isEventSignedIn();

        if (isEventSignedIn) {
            Event event = RepositoryProvider.provideEventRepository().getCurrentEvent();
            EventOptions options = event.getEventOptions();
            List<DrawerItem> items = getEventDynamicDrawerItems(options);
            // An empty section list keeps the events default instead of indexing into it.
            if (items.size() != 0) {
                for (DrawerItem item : items) {
                    if (item.getId() == R.id.id_drawer_item_program) {
                        result = item.getId();
                        break;
                    }
                }
                // no program section: fall back to the first one
                if (result != R.id.id_drawer_item_program) {
                    result = items.get(0).getId();
                }
            }
        }
        return result;
    }

    /**
     * Returns 0 when the tab id has no mapping, which callers treat as "no entry".
     */
    private static int getDrawerItemId(int tabId) {
        return EventOptions.sections.get(tabId, 0);
    }
}
