/*
 * Shows one tab of events, upcoming or past, read from the cached event repository through a
 * filter chain and sorted by date. onCreate reads the period from the arguments and picks the
 * sorter to match; the list is reloaded on every onResume and whenever the parent calls update.
 * Taps open the event screen for a result, and the empty-state image and text depend on which
 * filters are active.
 */
package pro.zensatro.zensatro.screens.events.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.fragments.BaseListFragment;
import pro.zensatro.zensatro.screens.base.interfaces.Updating;
import pro.zensatro.zensatro.screens.events.EventActivity;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.filters.event.EventPeriodFilter;
import pro.zensatro.zensatro.support.filters.event.EventScheduleFilter;
import pro.zensatro.zensatro.support.filters.specific.CompositeFilter;
import pro.zensatro.zensatro.support.sorters.Sorter;
import pro.zensatro.zensatro.support.sorters.event.PastEventDateSorter;
import pro.zensatro.zensatro.support.sorters.event.UpcomingEventDateSorter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EventsFragment extends BaseListFragment<EventsAdapter>
        implements EventsAdapter.OnClickListener, Updating {

    /**
     * Stays false when no arguments are given, so such a fragment uses the past sorter.
     */
    private boolean isUpcoming;
    private Sorter<Event> sorter;
    private EventPeriodFilter periodFilter = new EventPeriodFilter();
    /**
     * The period filter is kept as its own field because setFilter rebuilds the composite and must
     * reuse this same object.
     */
    private CompositeFilter<Event> compositeFilter = new CompositeFilter<>(periodFilter);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_events;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            int period = args.getInt(Extras.ExtrasEvent.EXTRA_EVENTS_PERIOD);
            // The period filter is changed in place, so a composite built earlier by setFilter
            // still holds the object updated here; EventTabsAdapter calls setFilter before this
            // onCreate runs.
            periodFilter.update(period);
            isUpcoming = period == EventPeriodFilter.UPCOMING;
        }

        sorter = isUpcoming ? new UpcomingEventDateSorter(getContext()) : new PastEventDateSorter(getContext());
    }

    @Override
    public int getEmptyImage() {
        return isOnlySchedule() ? R.drawable.placeholder_favorite : R.drawable.placeholder_events;
    }

    @Override
    public int getEmptyText() {
        // The per-tab message is used only when nothing besides the schedule and period filters is
        // active; if any other filter is active, the filters message is shown instead.
        if (compositeFilter.isEmptyExcept(EventScheduleFilter.class, EventPeriodFilter.class)) {
            return isOnlySchedule() ? R.string.events_empty_favorites :
                    isUpcoming ? R.string.events_empty_upcoming : R.string.events_empty_past;
        } else {
            return R.string.events_empty_filters;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new EventsAdapter();
        // Stable ids work here because EventsAdapter.getItemId returns the event id.
        adapter.setHasStableIds(true);
        adapter.setListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        loadEventsFromCache();
    }

    private void loadEventsFromCache() {
        compositeSubscription.add(RepositoryProvider.provideEventRepository()
                .getCachedList(compositeFilter, sorter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    adapter.update(result);

                    updateEmptyVisibility();
                }, throwable -> handleError(throwable))
        );
    }

    private boolean isOnlySchedule() {
        // True when the schedule filter inside the composite is active, which switches the empty
        // state to the favorites image and text.
        return !compositeFilter.isEmpty(EventScheduleFilter.class);
    }

    public void setFilter(Filter<Event> filter) {
        // Replaces the whole composite; the new one is used from the next cache load on, not at
        // once.
        compositeFilter = new CompositeFilter<>(filter, periodFilter);
    }

    @Override
    public void onEventClick(Event event) {
        EventActivity.startActivityForResult(getActivity(), MainActivity.REQUEST_EVENT, event.getId());
    }

    @Override
    public void update() {
        loadEventsFromCache();
    }
}
