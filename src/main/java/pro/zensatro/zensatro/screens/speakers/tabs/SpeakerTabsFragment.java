/*
 * Hosts the speakers screen: a tab bar over a pager of all and favorite speaker lists, plus a
 * search box, a sort dialog and pull-to-refresh. onActivityCreated builds the sorter collection
 * and the adapter, then passes the shared composite filter and sorter to the adapter before
 * attaching it to the pager. Search text and sort choices change those shared objects in place,
 * then ask the adapter to refresh its existing pages. A pull-to-refresh reloads speech data for
 * the current event and triggers the same page refresh once the load emits.
 */
package pro.zensatro.zensatro.screens.speakers.tabs;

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
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.users.Person;
import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.fragments.BaseFragment;
import pro.zensatro.zensatro.screens.base.interfaces.BannerView;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.support.filters.speaker.SpeakerSearchFilter;
import pro.zensatro.zensatro.support.filters.specific.CompositeFilter;
import pro.zensatro.zensatro.support.sorters.SorterCollection;
import pro.zensatro.zensatro.support.sorters.user.PersonCompanySorter;
import pro.zensatro.zensatro.support.sorters.user.PersonJobTitleSorter;
import pro.zensatro.zensatro.support.sorters.user.PersonNameSorter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpeakerTabsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BannerView, Tracking {

    @BindView(R.id.swipe_refresh_layout)    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.view_pager)              ViewPager viewPager;
    @BindView(R.id.view_tab_layout)         TabLayout tabLayout;

    private SorterCollection<Person> sorterCollection;
    private SpeakerTabsAdapter adapter;

    /**
     * The adapter receives only the composite, which wraps this name filter, so updating the name
     * filter changes what both pages see without handing out a new filter.
     */
    private SpeakerSearchFilter nameFilter = new SpeakerSearchFilter();
    private CompositeFilter<Speaker> compositeFilter = new CompositeFilter<>(nameFilter);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default_with_tabs;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // The order passed to SorterCollection sets the dialog indices: name is 0, company is 1,
        // job title is 2.
        PersonNameSorter nameSorter = new PersonNameSorter(getContext());
        PersonCompanySorter companySorter = new PersonCompanySorter(getContext());
        PersonJobTitleSorter positionSorter = new PersonJobTitleSorter(getContext());
        sorterCollection = new SorterCollection<>(nameSorter, companySorter, positionSorter);

        swipeRefreshLayout.setOnRefreshListener(this);
        setSwipeRefreshLayoutColorScheme(swipeRefreshLayout);

        // Filter and sorter are set before setAdapter, because the pager creates pages through
        // getItem, which reads them at that moment.
        adapter = new SpeakerTabsAdapter(getChildFragmentManager(), getContext());
        adapter.initFilter(compositeFilter);
        adapter.initSorter(sorterCollection);

        addViewPagerDivider(viewPager);
        viewPager.setAdapter(adapter);

        // The tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.users, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        // Every change to the search text goes through setNameFilter, which refilters both pages
        // right away.
        bindSearchView(searchView,
                charSequence -> setNameFilter(charSequence.toString()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_sort:
                showSortDialog();
                break;
        }

        // The sort item is not reported as consumed here; the call always ends with the superclass
        // result.
        return super.onOptionsItemSelected(item);
    }

    private void showSortDialog() {
        // The current sorter index preselects its entry in the dialog.
        int selectedIndex = sorterCollection.getSelectedIndex();

        new MaterialDialog.Builder(getContext())
                .title(R.string.sort_title)
                .items(sorterCollection.getSorters())
                .itemsColor(getColor(R.color.ui_text_gray_dark))
                .itemsCallbackSingleChoice(selectedIndex, (dialog, itemView, which, text) -> {
                    // The new sorter is selected in the shared collection, and update makes both
                    // pages apply it.
                    sorterCollection.selectSorter(which);
                    update();
                    return false;
                })
                .build()
                .show();
    }

    private void load() {
        // The event id is read on every load, so a refresh always targets the event that is
        // current at that moment.
        int eventId = AccessManager.getInstance().getCurrentEventId();

        // The subscription is added to compositeSubscription from the base fragment rather than
        // being held here.
        compositeSubscription.add(RepositoryProvider.provideSpeechRepository().load(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    // The swipe spinner is stopped at subscribe time and replaced by the
                    // fragment's own loading indicator.
                    swipeRefreshLayout.setRefreshing(false);
                    showLoading();
                })
                .doOnEach(notification -> hideLoading())
                .subscribe(result -> adapter.updateFragmentsData(),
                        this::handleError));
    }

    /**
     * The name filter is changed in place rather than replaced, because the composite and both
     * pages keep references to it.
     */
    public void setNameFilter(String name) {
        nameFilter.update(name);
        update();
    }

    private void update() {
        adapter.updateFragmentsData();
    }

    @Override
    public void onRefresh() {
        load();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The swipe layout is cleaned up whenever the fragment pauses, using the base fragment's
        // helper.
        clearSwipeRefreshLayout(swipeRefreshLayout);
    }

    @Override
    public int getSection() {
        // Section 3 is the number this screen reports through the Tracking interface.
        return 3;
    }

    @Override
    public int getSimpleName() {
        return R.string.track_speakers;
    }
}
