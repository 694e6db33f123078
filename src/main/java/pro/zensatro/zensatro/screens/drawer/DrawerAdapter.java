/*
 * Supplies the rows of a navigation drawer list from two item lists built by DrawerItemsFactory:
 * event items shown while collapsed and user items shown while expanded. setExpanded swaps
 * currentItems and redraws every row. getItemViewType maps each item id to a row kind, and the
 * header kind also depends on the cached user, the configured auth type and whether the event is
 * signed in. Selection takes two steps: a tap on a simple row records it and tells the listener,
 * and only confirmAction later turns it into a selection through selectItem. Badge counts are kept
 * by item id so update can reapply them to freshly fetched event items.
 */
package pro.zensatro.zensatro.screens.drawer;

import android.os.Handler;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.managers.ConfigurationManager;
import pro.zensatro.zensatro.managers.LanguageManager;
import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.models.content.users.User;
import pro.zensatro.zensatro.models.drawer.DrawerItem;
import pro.zensatro.zensatro.models.drawer.SimpleDrawerItem;
import pro.zensatro.zensatro.models.drawer.SpaceDrawerItem;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;
import pro.zensatro.zensatro.screens.base.holders.BaseViewHolder;
import pro.zensatro.zensatro.screens.drawer.holders.DrawerDividerHolder;
import pro.zensatro.zensatro.screens.drawer.holders.DrawerEventInfoHolder;
import pro.zensatro.zensatro.screens.drawer.holders.DrawerHeaderAuthorizedHolder;
import pro.zensatro.zensatro.screens.drawer.holders.DrawerHeaderUnauthorizedHolder;
import pro.zensatro.zensatro.screens.drawer.holders.DrawerHeaderWithLogoHolder;
import pro.zensatro.zensatro.screens.drawer.holders.DrawerLangHolder;
import pro.zensatro.zensatro.screens.drawer.holders.DrawerSimpleHolder;
import pro.zensatro.zensatro.screens.drawer.holders.DrawerSpaceHolder;

/**
 * Also serves as the authorized header's listener, so the header's triangle drives setExpanded.
 */
public class DrawerAdapter extends BaseAdapter<BaseViewHolder> implements DrawerHeaderAuthorizedHolder.Listener {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct from one another.
     */
    private static final int TYPE_HEADER_WITH_LOGO = 0;
    private static final int TYPE_HEADER_AUTHORIZED = 1;
    private static final int TYPE_HEADER_UNAUTHORIZED = 2;
    private static final int TYPE_SIMPLE = 10;
    private static final int TYPE_DIVIDER = 20;
    private static final int TYPE_FOOTER = 30;
    private static final int TYPE_EVENT_INFO = 40;
    private static final int TYPE_LANG = 41;
    private static final int TYPE_SPACE = 42;

    /**
     * onSimpleItemClick fires on every tap of a simple row, before any selection;
     * onSimpleItemSelected fires only when selectItem finds the id in the shown list.
     */
    public interface DrawerListener {
        void onAuthClick();

        void onSimpleItemClick(int id);

        void onSimpleItemSelected(int id);

        void onLanguageClick();
    }

    /**
     * Rows shown while collapsed; fetched again by update.
     */
    private List<DrawerItem> eventItems;
    /**
     * Rows shown while expanded.
     */
    private List<DrawerItem> userItems;
    /**
     * Whichever list is on screen; every position-based method indexes this list, so a position
     * means a different item after setExpanded.
     */
    private List<DrawerItem> currentItems;

    /**
     * Item tapped last, held until confirmAction decides whether it becomes the selection; cleared
     * there in either case.
     */
    private SimpleDrawerItem tempSelectedItem;

    /**
     * Id of the selected simple item; resetCurrentSelection sets it back to 0.
     */
    private int lastSelectedId;

    /**
     * Badge counts by item id, kept across update; ids never given a count read as 0.
     */
    private SparseIntArray badgeCountsArray;

    private DrawerListener drawerListener;

    /**
     * Cached by provideUser and provideEvent, where null means fetch on the next call;
     * getItemViewType reads user directly, so the header kind follows whatever was last cached.
     */
    private User user;
    private Event event;

    private boolean isExpanded;

    public DrawerAdapter() {
        // Must exist before update runs, because update reads it when reapplying badge counts.
        badgeCountsArray = new SparseIntArray();
        isExpanded = false;

        update();
    }

    public void update() {
        eventItems = DrawerItemsFactory.getEventDrawerItems();
        userItems = DrawerItemsFactory.getUserDrawerItems();

        for (DrawerItem item : eventItems) {
            if (item instanceof SimpleDrawerItem) {
                int badgeCount = badgeCountsArray.get(item.getId(), 0);
                ((SimpleDrawerItem)item).setBadgeCount(badgeCount);
            }
        }

        // Clearing the caches first makes provideUser and provideEvent query the repositories
        // again instead of returning the previous values.
        user = null;
        event = null;
        user = provideUser();
        event = provideEvent();

        // Always returns to the collapsed event list, which also triggers the full redraw.
        setExpanded(false);
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
        currentItems = isExpanded ? userItems : eventItems;
        // A full refresh is needed because the row count and each row's kind can change between
        // the two lists.
        notifyDataSetChanged();
    }

    public void collapse() {
        setExpanded(false);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER_WITH_LOGO:
                holder = DrawerHeaderWithLogoHolder.create(parent);
                break;

            case TYPE_HEADER_AUTHORIZED:
                holder = DrawerHeaderAuthorizedHolder.create(parent);
                break;

            case TYPE_HEADER_UNAUTHORIZED:
                holder = DrawerHeaderUnauthorizedHolder.create(parent);
                break;

            case TYPE_SIMPLE:
                holder = DrawerSimpleHolder.create(parent);
                break;

            case TYPE_DIVIDER:
                holder = DrawerDividerHolder.create(parent);
                break;

            case TYPE_EVENT_INFO:
                holder = DrawerEventInfoHolder.create(parent);
                break;

            case TYPE_LANG:
                holder = DrawerLangHolder.create(parent);
                break;

            case TYPE_SPACE:
                holder = DrawerSpaceHolder.create(parent);
                break;

            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_HEADER_WITH_LOGO:
                DrawerHeaderWithLogoHolder withLogoHolder = (DrawerHeaderWithLogoHolder) holder;
                withLogoHolder.bind();
                break;

            case TYPE_HEADER_AUTHORIZED:
                DrawerHeaderAuthorizedHolder authorizedHolder = (DrawerHeaderAuthorizedHolder) holder;
                // Passes isExpanded so the header can show which list is open; the adapter
                // registers itself to receive the triangle toggle.
                authorizedHolder.bind(provideUser(), isExpanded);
                authorizedHolder.setListener(this);
                break;

            case TYPE_HEADER_UNAUTHORIZED:
                DrawerHeaderUnauthorizedHolder unauthorizedHolder = (DrawerHeaderUnauthorizedHolder) holder;
                unauthorizedHolder.bind();
                unauthorizedHolder.authView.setOnClickListener(v -> {
                    if (drawerListener != null) drawerListener.onAuthClick();
                });
                break;

            case TYPE_SIMPLE:
                DrawerSimpleHolder simpleHolder = (DrawerSimpleHolder) holder;
                final SimpleDrawerItem item = (SimpleDrawerItem) currentItems.get(position);
                simpleHolder.bind(item);
                // Holders are recycled, so the selected state is cleared first and set again below
                // only for the selected row.
                simpleHolder.itemView.setSelected(false);

                // A tap only records the item and reports its id; selection waits for
                // confirmAction.
                simpleHolder.itemView.setOnClickListener(v -> {
                    tempSelectedItem = item;
                    if (drawerListener != null) drawerListener.onSimpleItemClick(item.getId());
                });

                // The selected look is shown only on the collapsed list, at the row whose id
                // matches lastSelectedId; if the model flag is not set yet, setItemSelection sets
                // it and posts a refresh of this row.
                if (!isExpanded && position == getPositionById(lastSelectedId)) {
                    if (!item.isSelected()) setItemSelection(position);
                    simpleHolder.itemView.setSelected(true);
                }
                break;

            case TYPE_EVENT_INFO:
                DrawerEventInfoHolder eventHolder = (DrawerEventInfoHolder) holder;
                eventHolder.bind(provideEvent());
                break;

            case TYPE_LANG:
                DrawerLangHolder langHolder = (DrawerLangHolder) holder;
                langHolder.bind(LanguageManager.getInstance().getLangCode());
                langHolder.itemView.setOnClickListener(v -> {
                    if (drawerListener != null) drawerListener.onLanguageClick();
                });
                break;

            case TYPE_SPACE:
                DrawerSpaceHolder spaceHolder = (DrawerSpaceHolder) holder;
                spaceHolder.bind((SpaceDrawerItem) currentItems.get(position));
                break;

            default:
                break;
        }
    }

    /**
     * Selects the last tapped item only if it allows selection; the pending tap is dropped either
     * way, so a second call does nothing until another tap.
     */
    public void confirmAction() {
        if (tempSelectedItem != null) {
            if (tempSelectedItem.isAllowSelection()) {
                selectItem(tempSelectedItem.getId());
            }
            tempSelectedItem = null;
        }
    }

    /**
     * Lazy cache: the repository is queried only while the field is null.
     */
    private User provideUser() {
        if (user == null) {
            user = RepositoryProvider.provideUserRepository().getCurrentUser();
        }
        return user;
    }

    private Event provideEvent() {
        if (event == null) {
            event = RepositoryProvider.provideEventRepository().getCurrentEvent();
        }
        return event;
    }

    /**
     * Searches only currentItems; if the old selection is not in the shown list, nothing is
     * cleared and lastSelectedId keeps its value.
     */
    private void resetCurrentSelection() {
        final int lastSelectedPosition = getPositionById(lastSelectedId);
        if (lastSelectedPosition >= 0) {
            final SimpleDrawerItem item = (SimpleDrawerItem) currentItems.get(lastSelectedPosition);
            item.setSelected(false);
            notifyItemChanged(lastSelectedPosition);
            lastSelectedId = 0;
        }
    }

    private void setItemSelection(int position) {
        final SimpleDrawerItem item = (SimpleDrawerItem) currentItems.get(position);
        item.setSelected(true);
        // The refresh is posted to a Handler on the current thread's looper instead of issued at
        // once, so when this runs from onBindViewHolder the change is not raised in the middle of
        // binding.
        new Handler().post(() -> notifyItemChanged(position));
    }

    private int getPositionById(int itemId) {
        return getPositionById(itemId, currentItems);
    }

    /**
     * Linear search returning the first SimpleDrawerItem with that id, or -1; rows of other kinds
     * with the same id are skipped. For ids [header, 5, divider, 7], id 7 gives 3 and id 9 gives
     * -1.
     */
    private int getPositionById(int itemId, List<DrawerItem> source) {
        int position = -1;
        for (int i = 0; i < source.size(); i++) {
            DrawerItem drawerItem = source.get(i);
            if (drawerItem.getId() == itemId && drawerItem instanceof SimpleDrawerItem) {
                position = i;
                break;
            }
        }
        return position;
    }


    /**
     * The old selection is cleared first, so an id missing from the shown list leaves nothing
     * selected and makes no listener call.
     */
    public void selectItem(int itemId) {
        resetCurrentSelection();
        final int position = getPositionById(itemId);
        if (position >= 0) {
            setItemSelection(position);
            lastSelectedId = itemId;
            if (drawerListener != null) drawerListener.onSimpleItemSelected(itemId);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the item id, not the item class; ids not listed below become
        // simple rows.
        final int itemId = currentItems.get(position).getId();
        int viewType = TYPE_SIMPLE;
        switch (itemId) {
            case R.id.id_drawer_header:
                // A cached user gives the authorized header. Otherwise the origin auth type always
                // gets the logo header, and other auth types get the unauthorized header, whose
                // authView reports onAuthClick, only once the event is signed in.
                if (user != null) {
                    viewType = TYPE_HEADER_AUTHORIZED;
                } else {
                    final int authType = ConfigurationManager.getInstance().getAuthType();
                    if (authType == ConfigurationManager.AUTH_TYPE_ORIGIN) {
                        viewType = TYPE_HEADER_WITH_LOGO;
                    } else {
                        final boolean isEventSignedIn = AccessManager.getInstance().isEventSignedIn();
                        viewType = isEventSignedIn ? TYPE_HEADER_UNAUTHORIZED : TYPE_HEADER_WITH_LOGO;
                    }
                }
                break;

            case R.id.id_drawer_divider:
                viewType = TYPE_DIVIDER;
                break;

            case R.id.id_drawer_event_info:
                viewType = TYPE_EVENT_INFO;
                break;

            case R.id.id_drawer_space:
                viewType = TYPE_SPACE;
                break;

            case R.id.id_drawer_footer:
                viewType = TYPE_FOOTER;
                break;

            case R.id.id_drawer_lang_button:
                viewType = TYPE_LANG;
                break;
            
            default:
                break;
        }
        
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        // The drawer item id doubles as the row id.
        return currentItems.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return currentItems.size();
    }

    /**
     * The item is looked up in event items followed by user items; the row notified is its position
     * in the list shown now, if it is there.
     */
    public void updateItemBadge(int itemId, int count) {
        // Example: with five event items and three user items, the item at user index 1 is found
        // at combined position 6; that index only fetches the object, and the shown row is looked
        // up again in currentItems.
        List<DrawerItem> source = new ArrayList<>();
        source.addAll(eventItems);
        source.addAll(userItems);

        final int itemPosition = getPositionById(itemId, source);
        if (itemPosition < 0) return;
        // Stored only for ids found as simple items in either list, so update can reapply the
        // count later.
        badgeCountsArray.put(itemId, count);

        DrawerItem item = source.get(itemPosition);
        if (item instanceof SimpleDrawerItem) {
            SimpleDrawerItem typedItem = (SimpleDrawerItem) item;
            typedItem.setBadgeCount(count);
            int shownPosition = getPositionById(itemId);
            if (shownPosition >= 0) notifyItemChanged(shownPosition);
        }
    }

    public void setDrawerListener(DrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    @Override
    public void onTriangleClick(boolean isExpanded) {
        setExpanded(isExpanded);
    }
}
