/*
 * Lists tweets from the twitter repository in a refreshable RecyclerView and opens TweetActivity
 * on a tap. onActivityCreated builds the adapter and list, then starts the first load. Each load
 * or pull-to-refresh fetches on the IO scheduler and delivers the result on the main thread. The
 * result replaces the adapter's list or goes to handleError. Subscriptions go into
 * compositeSubscription.
 */
package pro.zensatro.zensatro.screens.twitter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.Tweet;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.fragments.BaseRefreshableFragment;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TwitterFragment extends BaseRefreshableFragment<TweetAdapter> implements TweetAdapter.Listener {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new TweetAdapter();
        adapter.setListener(this);
        // Stable ids must be set before setAdapter, since RecyclerView refuses the change once the
        // adapter has observers.
        adapter.setHasStableIds(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SeparatorDecoration(getContext()));
        recyclerView.setAdapter(adapter);

        // The first load waits until the adapter is attached, so update always has a list to draw
        // into.
        load();
    }

    private void load() {
        // Collecting the subscription in compositeSubscription lets the base fragment manage it
        // together with the others.
        compositeSubscription.add(RepositoryProvider.provideTwitterRepository()
                .load()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .doOnEach(notification -> {
                    // doOnEach fires for every notification, covering the tweets, the completion
                    // and any error, so loading is hidden and the empty state is checked on
                    // success and on failure alike.
                    hideLoading();
                    updateEmptyVisibility();
                })
                .subscribe(tweets -> adapter.update(tweets), throwable -> handleError(throwable)));
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, and load shows the fragment's own loading state
        // instead.
        swipeRefreshLayout.setRefreshing(false);
        load();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default_with_refreshing;
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.placeholder_twitter;
    }

    @Override
    public int getEmptyText() {
        return R.string.twitter_empty;
    }

    @Override
    public void onItemClick(Tweet tweet) {
        TweetActivity.startActivity(getContext(), tweet);
    }

}
