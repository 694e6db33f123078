/*
 * Hosts the all and favorite partner tabs under a pull-to-refresh layout. A swipe starts loads of
 * the partner data and the map data for the current event. When both finish, the tabs adapter's
 * updateFragmentsData is called so its pages can refresh. Loading and errors are shown through
 * helpers inherited from BaseFragment.
 */
package pro.zensatro.zensatro.screens.partners.tabs;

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
import pro.zensatro.zensatro.screens.base.interfaces.BannerView;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PartnerTabsFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, BannerView, Tracking {

    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.view_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private PartnerTabsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default_with_tabs;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this);
        setSwipeRefreshLayoutColorScheme(swipeRefreshLayout);

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        adapter = new PartnerTabsAdapter(getChildFragmentManager(), getContext());
        addViewPagerDivider(viewPager);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadPartners() {
        // The event id is read once here and shared by both loads, so the partner and map data
        // refer to the same event.
        int eventId = AccessManager.getInstance().getCurrentEventId();

        List<Observable<?>> observables = new ArrayList<>();
        observables.add(RepositoryProvider.providePartnerRepository()
                .load(eventId));
        observables.add(RepositoryProvider.provideMapRepository()
                .load(eventId));

        // Results are discarded; the zip only waits for both loads to finish
        compositeSubscription.add(Observable.zip(observables, os -> null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doOnEach(notification -> hideLoading())
                .subscribe(result -> adapter.updateFragmentsData(),
                        this::handleError));
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, and showLoading marks progress while the load runs.
        swipeRefreshLayout.setRefreshing(false);
        loadPartners();
    }

    @Override
    public void onPause() {
        super.onPause();
        clearSwipeRefreshLayout(swipeRefreshLayout);
    }

    @Override
    public int getSection() {
        return 4;
    }

    @Override
    public int getSimpleName() {
        return R.string.track_partners;
    }

}
