/*
 * Shows the current event's reference list in a swipe-to-refresh RecyclerView and opens a
 * reference screen when a row is tapped. Each start reads the cached list from the repository. A
 * swipe asks the repository to load the event's data and then rereads the cache, whether that load
 * succeeded or failed. Both reads run on the io scheduler, deliver on the main thread, and add
 * their subscriptions to compositeSubscription. The repository and adapter are set in
 * onActivityCreated, which must run before onStart or onRefresh use them.
 */
package pro.zensatro.zensatro.screens.reference;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.reference.Reference;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.ReferenceRepository;
import pro.zensatro.zensatro.screens.base.fragments.BaseRefreshableFragment;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReferenceFragment extends BaseRefreshableFragment<ReferenceAdapter> implements
        SwipeRefreshLayout.OnRefreshListener, ReferenceAdapter.Listener, Tracking {

    private ReferenceRepository repository;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default_with_refreshing;
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.placeholder_catalog;
    }

    @Override
    public int getEmptyText() {
        return R.string.reference_empty;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        repository = RepositoryProvider.provideReferenceRepository();

        adapter = new ReferenceAdapter();
        // Stable ids only take effect if the adapter overrides getItemId, because RecyclerView's
        // default id is NO_ID.
        adapter.setHasStableIds(true);
        adapter.setListener(this);

        recyclerView.addItemDecoration(new SeparatorDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the cache is read here, so coming back to the screen shows stored data without a
        // network round trip; new data is fetched only on swipe.
        loadFromCache();
    }

    private void load() {
        // The event id is read at call time, so a swipe after the current event changes loads that
        // event's references.
        int eventId = AccessManager.getInstance().getCurrentEventId();
        compositeSubscription.add(repository.load(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .subscribe(result -> loadFromCache(),
                        throwable -> {
                            // On failure the spinner is hidden and the error reported, then the
                            // cache is still read so the list keeps whatever data was stored
                            // earlier.
                            hideLoading();
                            handleError(throwable);
                            loadFromCache();
                        }));

    }

    private void loadFromCache() {
        compositeSubscription.add(repository.loadCachedList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .doOnEach(notification -> hideLoading())
                .subscribe(result -> {
                            // The doOnEach above has already hidden the loading indicator for this
                            // item, as it also does for an error or completion, before the adapter
                            // and empty placeholder are updated.
                            adapter.update(result);
                            updateEmptyVisibility();
                        },
                        throwable -> handleError(throwable)));
    }

    @Override
    public void onRefresh() {
        // The swipe's own spinner is stopped at once; progress is shown instead by showLoading
        // from doOnSubscribe in load.
        swipeRefreshLayout.setRefreshing(false);
        load();
    }

    @Override
    public void onItemClick(Reference reference) {
        // The id and name are passed so ReferenceActivity can load and title the chosen reference.
        Intent intent = new Intent(getContext(), ReferenceActivity.class);
        intent.putExtra(Extras.ExtrasReferences.EXTRA_REFERENCE_ID, reference.getId());
        intent.putExtra(Extras.ExtrasReferences.EXTRA_REFERENCE_TITLE, reference.getName());
        startActivity(intent);
    }

    @Override
    public int getSimpleName() {
        return R.string.track_references;
    }
}
