/*
 * Supplies two EventsFragment pages, upcoming at position 0 and past at position 1, which share
 * one filter passed in through initFilter. Each new page gets its period through its arguments,
 * receives the shared filter and is registered under its position.
 */
package pro.zensatro.zensatro.screens.events.tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.screens.base.adapters.BaseTabsUpdatingAdapter;
import pro.zensatro.zensatro.screens.events.list.EventsFragment;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.filters.event.EventPeriodFilter;

class EventTabsAdapter extends BaseTabsUpdatingAdapter<EventsFragment> {

    private static final int PAGE_UPCOMING = 0;
    private static final int PAGE_PAST = 1;

    /**
     * Must be set through initFilter before the pager first asks for a page; a page created
     * earlier would receive null.
     */
    private Filter<Event> filter;

    EventTabsAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    @Override
    public Fragment getItem(int position) {
        EventsFragment fragment = new EventsFragment();
        Bundle args = new Bundle();
        args.putInt(Extras.ExtrasEvent.EXTRA_EVENTS_PERIOD,
                position == PAGE_UPCOMING ? EventPeriodFilter.UPCOMING : EventPeriodFilter.PAST);
        fragment.setArguments(args);
        // Every page gets this same filter object, so changing one of the filters inside it
        // affects both tabs.
        fragment.setFilter(filter);
        registerFragment(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case PAGE_UPCOMING:
                return context.getString(R.string.events_tabs_upcoming);
            case PAGE_PAST:
                return context.getString(R.string.events_tabs_past);
        }
        // Only positions 0 and 1 have titles; any other position returns null.
        return null;
    }

    void initFilter(Filter<Event> filter) {
        this.filter = filter;
    }
}
