/*
 * Shows the consultation question list, reloads it every ten seconds while the fragment is in the
 * foreground, and lets the user post questions and toggle likes. Polling, pull-to-refresh, sending
 * and liking all call the repository, then redraw through loadFromCache, the only method that
 * fills the adapter. A main-thread Handler drives polling: onResume starts it, onPause clears it,
 * and a ConsultationsLoadedEvent restarts it. Every subscription goes into the shared
 * compositeSubscription, and onActivityCreated must set the repository and adapter before any load
 * runs.
 */
package pro.zensatro.zensatro.screens.consultation.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.api.response.ApiError;
import pro.zensatro.zensatro.events.ConsultationsLoadedEvent;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.managers.AuthHelper;
import pro.zensatro.zensatro.models.content.consultations.ConsultationQuestion;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.ConsultationRepository;
import pro.zensatro.zensatro.screens.base.fragments.BaseRefreshableFragment;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.screens.consultation.pages.ConsultationInfoActivity;
import pro.zensatro.zensatro.screens.consultation.pages.ConsultationQuestionActivity;
import pro.zensatro.zensatro.support.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConsultationsFragment extends BaseRefreshableFragment<ConsultationAdapter>
        implements SwipeRefreshLayout.OnRefreshListener,
        ConsultationAdapter.ItemClickListener, Tracking {

    /**
     * Polling interval in milliseconds, as given to Handler.postDelayed: 10_000 means one silent
     * reload every ten seconds.
     */
    private static final int DELAY_UPDATING = 10_000;

    private ConsultationRepository repository;

    private Handler handler = new Handler();
    /**
     * Reschedules itself on each run, so one post starts a loop that stops only when the handler's
     * pending messages are removed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Background poll: with force false no spinner is shown and errors are dropped, so a
            // failing network raises no dialog every ten seconds.
            loadQuestions(false, false);
            handler.postDelayed(runnable, DELAY_UPDATING);
        }
    };

    @BindView(R.id.send_input)
    EditText inputView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consultations;
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.placeholder_consultation;
    }

    @Override
    public int getEmptyText() {
        return R.string.consultation_empty;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        repository = RepositoryProvider.provideConsultationRepository();

        adapter = new ConsultationAdapter();
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Shows cached data at once; the first network fetch comes from the runnable posted in
        // onResume.
        loadFromCache(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every pending callback, which ends the polling loop until the next
        // onResume.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads the cache off the main thread and binds it; with needScrollToBottom set, a list of 12
     * items scrolls to position 11.
     */
    private void loadFromCache(boolean needScrollToBottom) {
        compositeSubscription.add(repository.loadCachedResponse()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    adapter.update(result);
                    updateEmptyVisibility();

                    if (needScrollToBottom) {
                        recyclerView.getLayoutManager().scrollToPosition(adapter.getItemCount() - 1);
                    }
                }, throwable -> handleError(throwable)));
    }

    /**
     * The value emitted by load is not used; on success the list is redrawn from the cache
     * instead.
     */
    private void loadQuestions(boolean force, boolean needScrollToBottom) {
        int eventId = AccessManager.getInstance().getCurrentEventId();

        compositeSubscription.add(repository.load(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    // Only forced loads (pull-to-refresh, after a send or a like) show the
                    // spinner.
                    if (force) {
                        showLoading();
                    }
                })
                .doOnEach(notification -> {
                    // doOnEach fires for the value, the error and completion alike, so a forced
                    // load always hides the spinner whichever way it ends.
                    if (force) {
                        hideLoading();
                    }
                })
                .subscribe(result -> loadFromCache(needScrollToBottom), throwable -> {
                    // Errors from background polls are ignored.
                    if (force) {
                        hideLoading();
                        handleError(throwable);
                    }
                }));
    }

    @Override
    public void onRefresh() {
        // Hides the swipe indicator at once, because the forced load shows its own spinner.
        swipeRefreshLayout.setRefreshing(false);
        loadQuestions(true, false);
    }

    @OnClick(R.id.send_action)
    public void onSendQuestionClick() {
        AuthHelper.getInstance().call(getBaseActivity(), () -> send());
    }

    final void send() {
        String message = inputView.getText().toString();
        // Input that StringUtils treats as empty posts nothing; any other input is sent trimmed.
        if (!StringUtils.isEmpty(message)) {
            compositeSubscription.add(repository.post(message.trim())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> {
                        showLoading();
                    })
                    .subscribe(result -> {
                        // Clears the field and forces a reload that scrolls to the bottom; that
                        // reload's doOnEach hides the spinner shown for the post.
                        inputView.setText("");
                        loadQuestions(true, true);
                    }, throwable -> {
                        handleError(throwable);
                        hideLoading();
                    }));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsultationsLoaded(ConsultationsLoadedEvent event) {
        loadFromCache(false);

        // Removing before posting keeps a single loop; the post reloads at once and restarts the
        // ten-second cycle.
        handler.removeCallbacksAndMessages(null);
        handler.post(runnable);
    }

    @Override
    public void handleApiError(ApiError apiError) {
        // Code 1001 shows the server's description in a dialog that only OK can close; every other
        // code goes to the base handling.
        if (apiError.getCode() == 1001) {
            new MaterialDialog.Builder(getContext())
                    .title(R.string.dialog_error)
                    .content(apiError.getDescription())
                    .positiveText(R.string.dialog_ok)
                    .cancelable(false)
                    .show();
        } else {
            super.handleApiError(apiError);
        }
    }


    @Override
    public void onHeaderClick() {
        Intent intent = new Intent(getContext(), ConsultationInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void onQuestionClick(ConsultationQuestion question) {
        ConsultationQuestionActivity.startActivity(getContext(), question.getId());
    }

    @Override
    public void onLikeClick(ConsultationQuestion question) {
        AuthHelper.getInstance().call(getBaseActivity(), () -> {
            // Toggle: an already rated question sends 0, any other sends 1.
            int like = question.isRated() ? 0 : 1;
            compositeSubscription.add(repository.like(question.getId(), like)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> showLoading())
                    .doOnEach(notification -> hideLoading())
                    .subscribe(result -> {
                        // Forced reload so the list shows the new like state.
                        loadQuestions(true, false);
                    }, throwable -> {
                        handleError(throwable);
                    }));
        });
    }

    @Override
    public int getSimpleName() {
        // String resource used as this screen's tracking name.
        return R.string.track_consultations;
    }
}
