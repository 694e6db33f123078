/*
 * Shows the current event's surveys in a refreshable list. Network loads through the interview
 * repository never feed the adapter directly; on success they call loadFromCache, which reads the
 * cached list and updates the adapter and empty placeholder. Lists refresh on activity creation,
 * on each resume, on a swipe, and from a timer running between onResume and onPause. Tapping a
 * survey opens it in SurveyActivity unless its state calls for a toast.
 */
package pro.zensatro.zensatro.screens.interview.surveys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.surveys.Survey;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.fragments.BaseListFragment;
import pro.zensatro.zensatro.support.utils.NetworkUtils;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SurveysFragment extends BaseListFragment<SurveysAdapter> implements SurveysAdapter.Listener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;

    private Handler handler = new Handler();
    // Reloads the survey list every 10 seconds while the fragment is resumed
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            load(false);
            // Reposts itself, so the single post in onResume keeps the cycle going until onPause
            // clears the handler.
            handler.postDelayed(runnable, 10000L);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default_with_refreshing;
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.placeholder_suveys;
    }

    @Override
    public int getEmptyText() {
        return R.string.surveys_empty;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this);
        setSwipeRefreshLayoutColorScheme(swipeRefreshLayout);

        adapter = new SurveysAdapter();
        adapter.setHasStableIds(true);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SeparatorDecoration(getContext()));
        recyclerView.setAdapter(adapter);

        // The first network fetch runs silently; onResume then shows whatever the cache already
        // holds.
        load(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFromCache();
        handler.postDelayed(runnable, 10000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every pending post and message, stopping the periodic reload.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * forced marks a user-driven refresh: only then are the loading indicator and errors shown, so
     * timer and startup reloads fail silently.
     */
    public void load(boolean forced) {
        int eventId = AccessManager.getInstance().getCurrentEventId();
        compositeSubscription.add(RepositoryProvider.provideInterviewRepository()
                .loadSurveys(eventId, 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    if (forced) showLoading();
                })
                .doOnEach(notification -> {
                    // doOnEach also fires on the completion or error notification, so the
                    // indicator is hidden whichever way the load ends.
                    if (forced) hideLoading();
                })
                .subscribe(result -> {
                    // The fetched result itself is ignored; the list is refreshed by rereading the
                    // cache.
                    loadFromCache();
                }, throwable -> {
                    if (forced) handleError(throwable);
                }));
    }

    public void loadFromCache() {
        compositeSubscription.add(RepositoryProvider.provideInterviewRepository().getCachedSurveysList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(surveys -> {
                    adapter.update(surveys);
                    updateEmptyVisibility();
                }, throwable -> {
                    handleError(throwable);
                }));
    }

    @Override
    public void onItemClick(Survey item) {
        if (NetworkUtils.isOnlineWithMessage(getContext())) {
            // Checks run in order: an upcoming survey only gets the upcoming toast, surveys
            // allowing custom answers with answersCount 0 are blocked once finished or once voted,
            // and everything else opens SurveyActivity with the survey id.
            if (item.getState() == Survey.STATE_UPCOMING) {
                showToast(R.string.surveys_state_upcoming);
            } else if (item.isAllowCustomAnswer()
                    && item.getAnswersCount() == 0
                    && item.getState() == Survey.STATE_FINISHED) {
                showToast(R.string.survey_state_custom_and_stopped);
            } else if (item.isAllowCustomAnswer()
                    && item.getAnswersCount() == 0
                    && item.isVoted()) {
                showToast(R.string.survey_state_custom_and_voted);
            } else {
                Intent intent = new Intent(getActivity(), SurveyActivity.class);
                intent.putExtra(Extras.ExtrasInterview.EXTRA_SURVEY_ID, item.getId());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is dismissed at once, since the forced load shows its own loading
        // indicator instead.
        swipeRefreshLayout.setRefreshing(false);
        load(true);
    }

}
