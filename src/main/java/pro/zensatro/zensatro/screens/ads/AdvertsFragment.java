/*
 * Lists the adverts of the current event, whose id comes from AccessManager, reading the cache
 * first and the network second. Every resume reads the cached list; the first successful cache
 * read also starts a network load, and a successful load reads the cache again so the list shows
 * the new data. Pull-to-refresh starts a network load and an AdvertsLoadedEvent starts a cache
 * read. The loading indicator is shown on each subscribe and hidden by a cache read that starts no
 * network load, or on error. Tapping a row opens AdvertActivity.
 */
package pro.zensatro.zensatro.screens.ads;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.events.AdvertsLoadedEvent;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.Advert;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.fragments.BaseRefreshableFragment;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdvertsFragment
        extends BaseRefreshableFragment<AdvertsAdapter>
        implements SwipeRefreshLayout.OnRefreshListener, AdvertsAdapter.Listener, Tracking {


    /**
     * Cleared after the first cache read, so this fragment instance starts at most one automatic
     * network load; later resumes only read the cache.
     */
    private boolean firstLoading = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ads;
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.placeholder_ads;
    }

    @Override
    public int getEmptyText() {
        return R.string.ads_empty;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new AdvertsAdapter();
        // Stable ids work because AdvertsAdapter.getItemId returns each advert's id.
        adapter.setHasStableIds(true);
        adapter.setListener(this);

        recyclerView.addItemDecoration(new SeparatorDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cache is read on every resume, so the list reflects read flags changed in
        // AdvertActivity.
        loadAdsFromCache();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void loadAds() {
        int currentEventId = AccessManager.getInstance().getCurrentEventId();

        // The load result is unused; on success the list is rebuilt from cache instead.
        compositeSubscription.add(RepositoryProvider.provideAdvertRepository().load(currentEventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .subscribe(result -> {
                    // Trace: first resume reads the cache with firstLoading true, which calls
                    // loadAds; its success reads the cache again with firstLoading false, and that
                    // read hides the indicator.
                    loadAdsFromCache();

                }, throwable -> {
                    handleError(throwable);
                    // The error path hides the indicator itself because no cache read follows.
                    hideLoading();
                }));
    }

    private void loadAdsFromCache() {
        int currentEventId = AccessManager.getInstance().getCurrentEventId();

        compositeSubscription.add(RepositoryProvider.provideAdvertRepository().getCachedList(currentEventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .subscribe(result -> {
                    // the first cache read also triggers a network refresh
                    if (firstLoading) {
                        firstLoading = false;

                        // The indicator stays on here; the follow-up cache read or the load's
                        // error handler hides it.
                        loadAds();
                    } else {
                        hideLoading();
                    }

                    // The cached list is shown at once, even while the network load is still
                    // running.
                    adapter.update(result);

                    // Runs after the adapter holds the new list, so the empty state matches what
                    // is displayed.
                    updateEmptyVisibility();
                }, throwable -> {
                    hideLoading();
                    handleError(throwable);
                }));
    }


    /**
     * Runs on the main thread and only re-reads the cache; it makes no network call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertsLoaded(AdvertsLoadedEvent event) {
        loadAdsFromCache();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; progress is shown through showLoading in loadAds
        // instead.
        swipeRefreshLayout.setRefreshing(false);
        loadAds();
    }

    @Override
    public void onAdvertClick(final Advert advert) {
        // Only the id is passed on; AdvertActivity reads the advert from cache again by that id.
        AdvertActivity.startActivity(getContext(), advert.getId());
    }

    @Override
    public int getSimpleName() {
        return R.string.track_adverts;
    }
}
