/*
 * Hosts the upcoming and past event tabs in a pager and owns the filters they share: the name from
 * the search box, the city and date from the filter screen, and a schedule flag from the
 * arguments. A setter changes the shared filter object and asks the adapter to refresh its pages,
 * while loadEvents fetches from the repository and refreshes the pages when data arrives. Pull to
 * refresh and a result for request code 1 both reload. The filter menu icon reflects the city and
 * date filters only.
 */
package pro.zensatro.zensatro.screens.events.tabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import butterknife.BindView;

import java.util.Date;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.fragments.BaseFragment;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.screens.events.EventFilterActivity;
import pro.zensatro.zensatro.support.filters.event.EventCityFilter;
import pro.zensatro.zensatro.support.filters.event.EventDateFilter;
import pro.zensatro.zensatro.support.filters.event.EventNameFilter;
import pro.zensatro.zensatro.support.filters.event.EventScheduleFilter;
import pro.zensatro.zensatro.support.filters.specific.CompositeFilter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EventTabsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, Tracking {

    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.view_tab_layout) TabLayout tabLayout;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;

    private EventTabsAdapter adapter;
    private MenuItem filterItem;

    private EventNameFilter nameFilter = new EventNameFilter();
    private EventCityFilter cityFilter = new EventCityFilter();
    private EventDateFilter dateFilter = new EventDateFilter();
    private EventScheduleFilter scheduleFilter = new EventScheduleFilter();

    /**
     * Holds only city and date, so the filter icon turns filled for those but not for a search
     * term or the schedule flag.
     */
    private CompositeFilter<Event> compositeFilter = new CompositeFilter<>(cityFilter, dateFilter);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default_with_tabs;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            boolean onlySchedule = args.getBoolean(Extras.ExtrasEvent.EXTRA_ONLY_SCHEDULE);
            // Read here so the flag is already set when onActivityCreated passes scheduleFilter
            // into the adapter's filter.
            scheduleFilter.update(onlySchedule);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        setSwipeRefreshLayoutColorScheme(swipeRefreshLayout);

        adapter = new EventTabsAdapter(getChildFragmentManager(), getContext());
        // The pages receive this combined filter, which holds the same objects as the fields, so
        // the setters below only need to change a field and refresh.
        adapter.initFilter(new CompositeFilter<>(compositeFilter, nameFilter, scheduleFilter));

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        loadEvents();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateFilterItem();
    }

    private void updateFilterItem() {
        // onResume can run before onCreateOptionsMenu has supplied the item, so a null item is
        // skipped; onCreateOptionsMenu calls this again once the item exists.
        if (filterItem != null) {
            int iconRes = compositeFilter.isEmpty() ? R.drawable.ic_menu_filter : R.drawable.ic_menu_filter_fill;
            filterItem.setIcon(iconRes);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.events, menu);

        filterItem = menu.findItem(R.id.action_filter);
        updateFilterItem();

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Each change to the search text sets the name filter and refreshes the pages.
        bindSearchView(searchView, charSequence -> setNameFilter(charSequence.toString()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                startFilterActivity();
                break;
        }
        // The filter item still falls through to the superclass call, whose return value is the
        // one reported.
        return super.onOptionsItemSelected(item);
    }

    private void startFilterActivity() {
        Intent intent = new Intent(getContext(), EventFilterActivity.class);

        Bundle args = new Bundle();
        args.putString(Extras.ExtrasEvent.EXTRA_CITY_FILTER, cityFilter.getCity());
        // The current city and date are sent so the filter screen can open with them.
        args.putSerializable(Extras.ExtrasEvent.EXTRA_DATE_FILTER, dateFilter.getDate());
        intent.putExtras(args);

        startActivityForResult(intent, 21);
    }

    private void loadEvents() {
        compositeSubscription.add(RepositoryProvider.provideEventRepository().load()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(() -> {
                swipeRefreshLayout.setRefreshing(false);
                showLoading();
            })
            .doOnEach((notification) -> hideLoading())
            .subscribe((result) -> adapter.updateFragmentsData(), (throwable) -> handleError(throwable))
        );
    }

    public void setCityFilter(String city) {
        cityFilter.setCity(city);
        update();
    }

    public void setDateFilter(Date date) {
        dateFilter.update(date);
        update();
    }

    public void setNameFilter(String name) {
        nameFilter.update(name);
        update();
    }

    /**
     * Refreshes the pages and the icon together, since a changed city or date affects both.
     */
    private void update() {
        adapter.updateFragmentsData();
        updateFilterItem();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 21: filter screen result
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            Bundle args = data.getExtras();
            // Each setter refreshes on its own, so one filter result causes two page refreshes.
            setCityFilter(args.getString(Extras.ExtrasEvent.EXTRA_CITY_FILTER));
            setDateFilter((Date) args.getSerializable(Extras.ExtrasEvent.EXTRA_DATE_FILTER));
        }

        if (requestCode == 1) {
            loadEvents();
        }
    }

    @Override
    public void onRefresh() {
        loadEvents();
    }

    @Override
    public void onPause() {
        super.onPause();

        clearSwipeRefreshLayout(swipeRefreshLayout);
    }

    @Override
    public int getSimpleName() {
        // The tracking name depends on whether the schedule flag is active.
        return scheduleFilter.isEmpty() ? R.string.track_events : R.string.track_my_events;
    }
}
