/*
 * Shows the records of one reference. onCreate reads the reference id and title from the launching
 * intent, sets up the list, and shows the cached records at once. A swipe refresh downloads data
 * for the current event and, on success, reads the cache again, so the list always comes from
 * loadCachedRecords. Work runs on the io scheduler, results arrive on the main thread, and each
 * subscription is added to compositeSubscription.
 */
package pro.zensatro.zensatro.screens.reference;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.ReferenceRepository;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReferenceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, Tracking {

    private ReferenceRepository repository;

    private int referenceId;

    private RecordAdapter adapter;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.empty_layout)
    public View emptyLayout;

    @BindView(R.id.empty_image)
    public ImageView emptyImage;

    @BindView(R.id.empty_text)
    public TextView emptyText;

    /**
     * The placeholder is visible only when the adapter holds no rows. It must run after
     * adapter.update, as it does in loadFromCache.
     */
    protected void updateEmptyView() {
        if(adapter.getItemCount() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reference;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        repository = RepositoryProvider.provideReferenceRepository();

        // Defaults to 0 when the intent carries no id.
        referenceId = getIntent().getIntExtra(Extras.ExtrasReferences.EXTRA_REFERENCE_ID, 0);
        setTitle(getIntent().getStringExtra(Extras.ExtrasReferences.EXTRA_REFERENCE_TITLE));

        swipeRefreshLayout.setOnRefreshListener(this);
        setSwipeRefreshLayoutColorScheme(swipeRefreshLayout);
        adapter = new RecordAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SeparatorDecoration(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        emptyImage.setImageResource(R.drawable.placeholder_catalog);
        emptyText.setText(R.string.reference_empty);

        // Only the cache is read on start. The download runs only when the user pulls to refresh.
        loadFromCache();
    }

    private void load() {
        // The download is keyed by the current event, not by referenceId. This reference's records
        // are picked out of the cache afterwards.
        int eventId = AccessManager.getInstance().getCurrentEventId();
        compositeSubscription.add(repository.load(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doOnEach(notification -> hideLoading())
                .subscribe(result -> loadFromCache(), this::handleError));
    }

    private void loadFromCache() {
        compositeSubscription.add(repository.loadCachedRecords(referenceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(records -> {
                    // A null result closes the activity. An empty list stays open and shows the
                    // placeholder.
                    if (records == null) {
                        finish();
                    } else {
                        adapter.update(records);
                        updateEmptyView();
                    }
                }, this::handleError));
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, leaving showLoading and hideLoading to indicate the
        // download.
        swipeRefreshLayout.setRefreshing(false);
        load();
    }

    @Override
    public int getSimpleName() {
        return R.string.track_reference_page;
    }
}
