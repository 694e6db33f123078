/*
 * Shows the questions asked about one speech, whose int id comes from the launching intent, and
 * lets the user post a question or like one. Every list update flows the same way: the
 * repository's cached questions are read, pushed into the adapter, and the empty placeholder is
 * shown or hidden by item count. Network loads never touch the adapter directly; on success or
 * failure they just trigger another cache read. While the activity is resumed, a handler loop
 * reloads silently every ten seconds, whereas pull-to-refresh, posting and liking force a reload
 * with a loading indicator and error reporting. Posting and liking are passed as callbacks to
 * AuthHelper.call.
 */
package pro.zensatro.zensatro.screens.program.questions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AuthHelper;
import pro.zensatro.zensatro.models.content.speech.SpeechQuestion;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.SpeechRepository;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.EmptyLayout;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.support.utils.StringUtils;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpeechQuestionActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, EmptyLayout,
        SpeechQuestionAdapter.ItemClickListener, Tracking {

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

    @BindView(R.id.send_input)
    EditText inputView;

    private SpeechQuestionAdapter adapter;
    private SpeechRepository repository;

    private int speechId;

    /**
     * Delay in milliseconds between polling reloads, so 10000 gives one reload every ten seconds.
     */
    private static final int DELAY_UPDATING = 10000;
    /**
     * Created while the activity is constructed, so it is tied to the main looper and the runnable
     * runs on the main thread.
     */
    private Handler handler = new Handler();
    // Silently reloads the questions and reschedules itself
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadQuestions(false);
            handler.postDelayed(runnable, DELAY_UPDATING);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields 0, which is used as the speech id unchecked.
        speechId = getIntent().getIntExtra(Extras.ExtrasSpeech.EXTRA_SPEECH_ID, 0);

        repository = RepositoryProvider.provideSpeechRepository();

        swipeRefreshLayout.setOnRefreshListener(this);
        setSwipeRefreshLayoutColorScheme(swipeRefreshLayout);

        emptyImage.setImageResource(getEmptyImage());
        emptyText.setText(getEmptyText());

        adapter = new SpeechQuestionAdapter();
        adapter.setItemClickListener(this);
        adapter.setHasStableIds(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SeparatorDecoration(this));
        recyclerView.setAdapter(adapter);

        updateEmpty();

        // Only cached data is shown here; the first network load starts in onResume when the
        // runnable is posted.
        loadFromCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // post runs the runnable at once, so resuming loads immediately and then every
        // DELAY_UPDATING ms.
        handler.post(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the pending rescheduled runnable, ending the polling loop; without it a later
        // onResume would start a second, parallel loop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speech_questions;
    }

    @Override
    public void onRefresh() {
        // The pull spinner stops at once; the forced load below shows its own loading state
        // instead.
        swipeRefreshLayout.setRefreshing(false);
        loadQuestions();
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.placeholder_speech_questions;
    }

    @Override
    public int getEmptyText() {
        return R.string.speech_questions_empty;
    }

    private void loadFromCache() {
        // Without subscribeOn the cache query is subscribed on the calling thread; only results
        // are moved to the main thread for the adapter.
        compositeSubscription.add(repository
                .getCachedQuestions(speechId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    adapter.update(result);
                    updateEmptyVisibility();
                }, throwable -> handleError(throwable)));
    }

    /**
     * Refills the placeholder image and text only; whether the placeholder is visible is decided
     * in updateEmptyVisibility.
     */
    protected void updateEmpty() {
        emptyImage.setImageResource(getEmptyImage());
        emptyText.setText(getEmptyText());
    }

    private void updateEmptyVisibility() {
        // Placeholder visible only with zero items, e.g. 0 items gives VISIBLE, 3 gives GONE.
        emptyLayout.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void loadQuestions() {
        loadQuestions(true);
    }

    /**
     * force true shows and hides loading and reports errors; false, used by polling, does neither.
     * Both paths end in loadFromCache, even on error.
     */
    private void loadQuestions(boolean force) {
        compositeSubscription.add(repository
                .loadQuestions(speechId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    if (force) showLoading();
                })
                .doOnEach(notification -> {
                    // doOnEach fires for every notification (each item, completion or error), so
                    // hideLoading may be called more than once per load.
                    if (force) hideLoading();
                })
                .subscribe((result) -> loadFromCache(), (throwable) -> {
                    if (force) handleError(throwable);
                    loadFromCache();
                }));
    }

    @OnClick(R.id.send_action)
    public void onSendQuestionClick() {
        // send is handed to AuthHelper as a method reference rather than called here.
        AuthHelper.getInstance().call(this, this::send);
    }

    final void send() {
        String message = inputView.getText().toString();
        // Text of spaces alone counts as empty.
        if (!StringUtils.isEmpty(message.trim())) {
            // On success the loading state shown here is hidden by the forced reload that follows;
            // on error it is hidden explicitly.
            compositeSubscription.add(repository
                    .postQuestion(speechId, message.trim())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showLoading)
                    .subscribe((result) -> {
                        inputView.setText("");
                        loadQuestions();
                    }, (throwable) -> {
                        hideLoading();
                        handleError(throwable);
                    }));
        }
    }

    @Override
    public void onLikeClick(SpeechQuestion question) {
        // The like state sent is the opposite of the question's current isLiked, and the new state
        // reaches the list only through the forced reload after success.
        AuthHelper.getInstance().call(this, () -> {
            // 0 removes the like, 1 sets it
            int action = question.isLiked() ? 0 : 1;
            compositeSubscription.add(repository
                    .likeQuestion(question.getId(), action)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> showLoading())
                    .doOnEach(notification -> hideLoading())
                    .subscribe((result) -> loadQuestions(), (throwable) -> handleError(throwable)));
        });
    }

    /**
     * Puts the speech id under the same extra key that onCreate reads.
     */
    public static void startActivity(Context context, int speechId) {
        Intent intent = new Intent(context, SpeechQuestionActivity.class);
        intent.putExtra(Extras.ExtrasSpeech.EXTRA_SPEECH_ID, speechId);
        context.startActivity(intent);
    }

    @Override
    public int getSimpleName() {
        return R.string.track_speech_questions;
    }
}
