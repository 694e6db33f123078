/*
 * Hosts the attendee tabs and owns the state they share: a composite filter made of a name search
 * and an except-mine filter, plus a sorter collection of four sorters. onActivityCreated builds
 * these, hands them to the tab adapter before the pager is attached, and then loads the current
 * event's attendees. Search text, a choice in the sort dialog, a swipe refresh and a finished load
 * all end in adapter.updateFragmentsData. The tab fragments hold the same filter and sorter
 * objects, so changing them and refreshing updates every tab.
 */
package pro.zensatro.zensatro.screens.attendees.tabs;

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

import com.afollestad.materialdialogs.MaterialDialog;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.models.content.users.Person;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.fragments.BaseFragment;
import pro.zensatro.zensatro.screens.base.interfaces.BannerView;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.support.filters.attendee.AttendeeExceptMineFilter;
import pro.zensatro.zensatro.support.filters.attendee.AttendeeSearchFilter;
import pro.zensatro.zensatro.support.filters.specific.CompositeFilter;
import pro.zensatro.zensatro.support.sorters.SorterCollection;
import pro.zensatro.zensatro.support.sorters.user.PersonCompanySorter;
import pro.zensatro.zensatro.support.sorters.user.PersonJobTitleSorter;
import pro.zensatro.zensatro.support.sorters.user.PersonNameSorter;
import pro.zensatro.zensatro.support.sorters.user.PersonOnlineSorter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Фрагмент для отображения Списка участвующих пользователей
 *
 */
public class AttendeeTabsFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BannerView, Tracking {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.view_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private AttendeeTabsAdapter adapter;

    private AttendeeSearchFilter nameFilter = new AttendeeSearchFilter();
    private AttendeeExceptMineFilter exceptMineFilter = new AttendeeExceptMineFilter();
    /**
     * The two filters are also kept as separate fields so that their settings can be changed after
     * they are combined.
     */
    private CompositeFilter<Attendee> compositeFilter = new CompositeFilter<>(nameFilter, exceptMineFilter);

    private SorterCollection<Person> sorterCollection;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default_with_tabs;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so onCreateOptionsMenu adds the search and sort items.
        setHasOptionsMenu(true);

        // Проверяем, передали ли нам извне данные для фильтрации
        Bundle args = getArguments();
        if (args != null) {
            // getBoolean gives false when the key is absent, so attendees are only excluded when a
            // caller asks for it.
            boolean exceptMine = args.getBoolean(Extras.ExtrasAttendee.EXTRA_EXCEPT_MINE);
            exceptMineFilter.setExceptMine(exceptMine);
        }

        // Формируем варианты сортировки участвующих пользователей
        PersonNameSorter nameSorter = new PersonNameSorter(getContext());
        PersonCompanySorter companySorter = new PersonCompanySorter(getContext());
        PersonJobTitleSorter jobTitleSorter = new PersonJobTitleSorter(getContext());
        PersonOnlineSorter onlineSorter = new PersonOnlineSorter(getContext());

        // The order here fixes each sorter's index, which the sort dialog uses through
        // getSelectedIndex and `which`.
        sorterCollection = new SorterCollection<>(nameSorter, companySorter, jobTitleSorter, onlineSorter);

        swipeRefreshLayout.setOnRefreshListener(this);
        setSwipeRefreshLayoutColorScheme(swipeRefreshLayout);

        adapter = new AttendeeTabsAdapter(getChildFragmentManager(), getContext());
        // Must come before setAdapter, because the adapter reads the filter and sorter when it
        // creates pages.
        adapter.initFilter(compositeFilter);
        adapter.initSorter(sorterCollection);

        addViewPagerDivider(viewPager);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // With force false, only the second doOnSubscribe/doOnEach pair in loadUsers acts, so the
        // loading indicator is still shown once.
        loadUsers(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.users, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Each text from the search view becomes the name filter, which refreshes both tabs.
        bindSearchView(searchView, (CharSequence charSequence) -> setNameFilter(charSequence.toString()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sort:
                showSortDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSortDialog() {
        // Preselects the current sorter and the current descending state in the dialog.
        int selectedIndex = sorterCollection.getSelectedIndex();
        new MaterialDialog.Builder(getContext())
                .title(R.string.sort_title)
                .items(sorterCollection.getSorters())
                .itemsColor(getColor(R.color.ui_text_gray_dark))
                .checkBoxPromptRes(R.string.user_sort_descending, sorterCollection.isDescending(), null)
                .itemsCallbackSingleChoice(selectedIndex, (dialog, itemView, which, text) -> {
                    // `which` indexes getSorters, in the order the collection was built: 0 name, 1
                    // company, 2 job title, 3 online.
                    sorterCollection.selectSorter(which);
                    if (dialog.isPromptCheckBoxChecked()) {
                        sorterCollection.setDescending();
                    } else {
                        sorterCollection.setAscending();
                    }
                    update();
                    return false;
                })
                .build()
                .show();
    }

    /**
     * With force true, both doOnSubscribe and both doOnEach hooks run, so showLoading and
     * hideLoading are each called twice. With force false, only the second pair runs. doOnEach
     * fires on onNext, onCompleted and onError, so hideLoading also runs after a failure.
     */
    private void loadUsers(boolean force) {
        final int eventId = AccessManager.getInstance().getCurrentEventId();

        compositeSubscription.add(RepositoryProvider.provideAttendeeRepository()
                .load(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    if (force) {
                        showLoading();
                    }
                })
                .doOnEach(notification -> {
                    if (force) {
                        hideLoading();
                    }
                })
                .doOnSubscribe(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    showLoading();
                })
                .doOnEach(notification -> hideLoading())
                .subscribe(result -> adapter.updateFragmentsData(), throwable -> handleError(throwable)));
    }

    public void setNameFilter(String name) {
        nameFilter.update(name);
        update();
    }

    private void update() {
        adapter.updateFragmentsData();
    }

    @Override
    public void onRefresh() {
        // Stops the swipe spinner straight away; the loading indicator from loadUsers(true) shows
        // progress instead.
        swipeRefreshLayout.setRefreshing(false);
        loadUsers(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the swipe layout's state when the screen is paused.
        clearSwipeRefreshLayout(swipeRefreshLayout);
    }

    @Override
    public int getSection() {
        // Section number reported through the Tracking interface.
        return 2;
    }

    @Override
    public int getSimpleName() {
        return R.string.track_attendees;
    }
}
