/*
 * Hosts the vendor tab pager inside a swipe-to-refresh layout and reloads data when the user
 * pulls. onActivityCreated wires the refresh listener and builds the adapter on the child fragment
 * manager. The adapter is set on the pager before the tab strip is tied to it, so the tabs take
 * their titles from it. A pull calls onRefresh, which loads vendor and map data for the current
 * event in parallel. Once both have arrived, it asks the adapter to update its registered
 * fragments.
 */
package pro.zensatro.zensatro.screens.vendors.tabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.fragments.BaseFragment;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VendorTabsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, Tracking  {

    private VendorTabsAdapter adapter;

    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.view_tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default_with_tabs;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        swipeRefreshLayout.setOnRefreshListener(this);
        setSwipeRefreshLayoutColorScheme(swipeRefreshLayout);

        adapter = new VendorTabsAdapter(getChildFragmentManager(), getContext());
        addViewPagerDivider(viewPager);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadInvites() {
        int eventId = AccessManager.getInstance().getCurrentEventId();
        List<Observable<?>> observables = new ArrayList<>();
        observables.add(RepositoryProvider.provideVendorRepository().load(eventId));
        observables.add(RepositoryProvider.provideMapRepository().load(eventId));

        // zip waits for one item from each source and maps them to null, since only arrival
        // matters; with one item per source the success handler runs once. Loading is shown at
        // subscribe time, and hideLoading runs on every notification, whether item, error or
        // completion.
        compositeSubscription.add(Observable.zip(observables, args -> null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .doOnEach(notification -> hideLoading())
                .subscribe(result -> {
                    adapter.updateFragmentsData();
                }, error -> handleError(error)));
    }

    @Override
    public void onRefresh() {
        // The pull spinner is dismissed at once; progress is shown by showLoading inside
        // loadInvites instead.
        swipeRefreshLayout.setRefreshing(false);
        loadInvites();
    }

    @Override
    public void onPause() {
        super.onPause();

        clearSwipeRefreshLayout(swipeRefreshLayout);
    }

    @Override
    public int getSimpleName() {
        return R.string.track_vendors;
    }
}
