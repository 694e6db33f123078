/*
 * Shows the current event's maps as swipeable tabs, read from the map repository's cache. On
 * activity creation it wires the tab strip to the pager and shows the cached maps at once. The
 * refresh menu item downloads partners and maps together and then rereads the cache. Fragment
 * arguments, when present, are applied on the first non-empty load: they go to the adapter so the
 * matching page gets partner and place ids, and the pager moves to that map's tab.
 */
package pro.zensatro.zensatro.screens.map.tabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.MapRepository;
import pro.zensatro.zensatro.screens.base.fragments.BaseEmptyFragment;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MapTabsFragment extends BaseEmptyFragment implements Tracking {
    private MapTabsAdapter adapter;
    private MapRepository repository;
    /**
     * Stays true until a non-empty list has been shown with arguments, so the argument-driven
     * selection happens once and later refreshes keep the user's current tab.
     */
    private boolean firstLoading = true;

    @BindView(R.id.view_tab_layout) TabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_tabs;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        repository = RepositoryProvider.provideMapRepository();
        adapter = new MapTabsAdapter(getChildFragmentManager(), getContext());

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);

        loadMapsFromCache();
    }

    private void loadMaps() {
        int eventId = AccessManager.getInstance().getCurrentEventId();

        List<Observable<?>> observables = new ArrayList<>();
        observables.add(RepositoryProvider.providePartnerRepository().load(eventId));
        observables.add(repository.load(eventId));

        // Both downloads must succeed before anything changes on screen. zip discards their
        // results because they only fill the cache, which loadMapsFromCache then reads. On error
        // the spinner is hidden here, since the cache read never runs.
        compositeSubscription.add(Observable
                .zip(observables, (data) -> null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .subscribe(response -> {
                    loadMapsFromCache();
                }, throwable -> {
                    hideLoading();
                    handleError(throwable);
                })
        );
    }

    private void loadMapsFromCache() {
        compositeSubscription.add(repository
                .getCachedList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .doOnEach(notification -> hideLoading())
                .subscribe(maps -> {
                    // doOnEach has already hidden the loading indicator for this notification,
                    // including for errors, before this handler runs.
                    int size = maps.size();

                    if (firstLoading && getArguments() != null)
                        adapter.setBundle(getArguments());

                    // HACK
                    if (size == 0) {
                        // An empty list installs a fresh adapter instead of updating the old one,
                        // which clears every page from the pager. firstLoading stays true, so the
                        // arguments are applied again on the next non-empty load.
                        adapter = new MapTabsAdapter(getChildFragmentManager(), getContext());
                        viewPager.setAdapter(adapter);
                    } else {
                        adapter.update(maps);
                        if (firstLoading && getArguments() != null) {
                            firstLoading = false;
                            int mapId = getArguments().getInt(Extras.ExtrasMap.EXTRA_MAP_ID);
                            // Example: with cached ids [5, 9] and argument map id 9, page 1 is
                            // selected; an id that is not in the list selects page 0.
                            int position = adapter.getPositionByMapId(mapId);
                            viewPager.setCurrentItem(position);
                        }
                    }

                    // The tab strip appears only with two or more maps; with a single map, that
                    // page is shown without tabs.
                    tabLayout.setVisibility(size <= 1 ? View.GONE : View.VISIBLE);
                    updateEmptyVisibility();
                }, e -> handleError(e))
        );
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.placeholder_map;
    }

    @Override
    public int getEmptyText() {
        return R.string.map_empty;
    }

    @Override
    protected void updateEmptyVisibility() {
        // Reads the count from whichever adapter is current, so an empty-list swap leaves the
        // empty placeholder showing.
        emptyLayout.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    // ===========================================================
    // Menu Methods
    // ===========================================================

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Refresh starts the network reload, but the result reaches the screen only
                // through the following cache read.
                loadMaps();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // ===========================================================
    // Override Methods
    // ===========================================================

    @Override
    public int getSimpleName() {
        return R.string.track_map;
    }
}
