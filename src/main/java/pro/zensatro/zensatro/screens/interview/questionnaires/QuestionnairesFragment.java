/*
 * Lists the questionnaires of the current event and keeps them fresh. Rows are always drawn from
 * the cached list. A network load, started on creation, by pull-to-refresh or by a timer while
 * resumed, only triggers a cache read when it succeeds. Subscriptions go into
 * compositeSubscription, and the timer runs only between onResume and onPause. Tapping an open,
 * non-empty questionnaire starts QuestionnaireActivity, and a successful return shows a thank-you
 * toast.
 */
package pro.zensatro.zensatro.screens.interview.questionnaires;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Constants;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.surveys.Questionnaire;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.fragments.BaseListFragment;
import pro.zensatro.zensatro.support.utils.NetworkUtils;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuestionnairesFragment extends BaseListFragment<QuestionnairesAdapter> implements
        QuestionnairesAdapter.Listener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private Handler handler = new Handler();
    /**
     * Reschedules itself, so once posted it loads every QUESTIONNAIRE_DELAY_UPDATING ms (10 s)
     * until onPause removes it.
     * load(false) shows no spinner and drops errors.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            load(false);
            handler.postDelayed(runnable, Constants.QUESTIONNAIRE_DELAY_UPDATING);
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
        // The adapter is created here, before load(true) below and before onResume's cache read,
        // since both end in adapter.update.
        adapter = new QuestionnairesAdapter();
        adapter.setHasStableIds(true);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SeparatorDecoration(getContext()));
        recyclerView.setAdapter(adapter);
        load(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the cached list at once on each resume, before any network result arrives. On
        // first start this runs alongside the load(true) from onActivityCreated.
        loadFromCache();
        // Auto refresh
        handler.postDelayed(runnable, Constants.QUESTIONNAIRE_DELAY_UPDATING);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every pending post on this handler, which stops the
        // self-rescheduling refresh while the fragment is not in the foreground.
        handler.removeCallbacksAndMessages(null);
    }

    private void loadFromCache() {
        compositeSubscription.add(RepositoryProvider.provideInterviewRepository().getCachedQuestionnairesList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(questionnaires -> {
                    adapter.update(questionnaires);
                    updateEmptyVisibility();
                }, throwable -> handleError(throwable)));
    }

    public void load(boolean isFirst) {
        // The event id is read on every call, so a change of current event is picked up by the
        // next periodic or manual load.
        int eventId = AccessManager.getInstance().getCurrentEventId();
        // The emitted list is not used directly. On success the screen re-reads the cache through
        // loadFromCache, so the cache stays the only source of rows.
        compositeSubscription.add(RepositoryProvider.provideInterviewRepository().loadQuestionnaires(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    if (isFirst) showLoading();
                })
                .doOnEach(notification -> {
                    // doOnEach fires for the emitted value and for the terminal event, so the
                    // spinner is hidden as soon as a result or an error arrives.
                    if (isFirst) hideLoading();
                })
                .subscribe(questionnaires -> loadFromCache(),
                        throwable -> {
                            // Background loads (isFirst false) drop errors, so the timer shows no
                            // message every cycle and the list on screen stays as last cached.
                            if (isFirst) handleError(throwable);
                        }));
    }


    @Override
    public void onItemClick(Questionnaire item) {
        // Checks run in order. A finished questionnaire only shows the already-voted toast and an
        // empty one the no-surveys toast. Only an unfinished, non-empty one opens the activity,
        // and only when the network check returns true.
        if (item.isFinished()) showToast(R.string.questionnaire_already_voted);
        else if (item.isEmpty()) showToast(R.string.questionnaire_no_surveys);
        else if (NetworkUtils.isOnlineWithMessage(getContext())) {
            Intent intent = new Intent(getActivity(), QuestionnaireActivity.class);
            intent.putExtra(Extras.ExtrasInterview.EXTRA_QUESTIONNAIRE_ID, item.getId());
            // Request code 41 is matched in onActivityResult to recognise the return from this
            // screen.
            startActivityForResult(intent, 41);
        }
    }

    @Override
    public void onRefresh() {
        // The layout's own pull spinner is stopped at once. load(true) shows the fragment's
        // loading indicator instead and reports errors.
        swipeRefreshLayout.setRefreshing(false);
        load(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 41 shows the thank-you toast, and any other result returns
        // silently. The list itself is refreshed by onResume's cache read and the timer, not here.
        if (requestCode == 41 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(getContext(), R.string.questionnaire_thank, Toast.LENGTH_LONG).show();
        }
    }
}
