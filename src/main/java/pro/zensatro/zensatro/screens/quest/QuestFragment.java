/*
 * Shows the quest questions for the current event and lets the user answer them by scanning QR
 * codes. onActivityCreated sets up the list, draws it from the cache and then fetches fresh data.
 * Every fetch goes through load, which requests the event's quest from the repository and on
 * success redraws the list by calling loadFromCache. While the fragment is resumed, a Handler
 * runnable repeats that fetch. A scanned code is decoded into a question id and pass for
 * sendAnswer, and a successful answer reloads the list and opens that question with a result
 * dialog.
 */
package pro.zensatro.zensatro.screens.quest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Constants;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.quest.QuestQuestion;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.fragments.BaseListFragment;
import pro.zensatro.zensatro.screens.base.interfaces.ShowCase;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.screens.showcase.ShowcaseQuest;
import pro.zensatro.zensatro.support.showcase.ShowCaseLayout;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuestFragment extends BaseListFragment<QuestQuestionAdapter>
        implements QuestQuestionAdapter.ItemClickListener, SwipeRefreshLayout.OnRefreshListener, ShowCase, Tracking {

    @BindView(R.id.quest_button)
    ImageView buttonView;

    @BindView(R.id.quest_button_layout)
    ViewGroup buttonLayout;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so the runnable
     * and each of its reposts run there.
     */
    private Handler handler = new Handler();
    /**
     * Reposts itself every QUEST_DELAY_UPDATING ms. It loads with force=false, so the poll never
     * shows the loading indicator.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            load(false, false);

            // The repost happens after each load call, so polling continues until onPause clears
            // the handler. onResume's post means every resume starts with an immediate load.
            handler.postDelayed(this, Constants.QUEST_DELAY_UPDATING);
        }
    };

    /**
     * Id of the question just answered, set by sendAnswer's success handler. loadFromCache reads
     * it only when showResultDialog is true and then resets it to 0.
     */
    private int requestQuestionId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quest;
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.placeholder_quest;
    }

    @Override
    public int getEmptyText() {
        return R.string.quest_empty;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        swipeRefreshLayout.setOnRefreshListener(this);
        setSwipeRefreshLayoutColorScheme(swipeRefreshLayout);

        adapter = new QuestQuestionAdapter();
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SeparatorDecoration(getContext()));
        recyclerView.setAdapter(adapter);

        // The cached list appears before the network answer arrives. load(true, ...) shows the
        // loading indicator, and onResume soon posts the runnable, so a second, silent load can
        // also be in flight.
        loadFromCache(false);
        load(true, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        handler.post(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Passing null removes every pending post, including the self-reposting runnable; without
        // it, polling would keep hitting the repository while paused.
        handler.removeCallbacksAndMessages(null);
    }

    private void update(List<QuestQuestion> questions) {
        adapter.update(questions);
        updateEmptyVisibility();

        // The same condition picks the action in onButtonClick: the cup icon means a tap opens the
        // completion dialog, and the camera icon means a tap starts the scanner.
        if (adapter.areAllAnswered()) {
            buttonView.setImageResource(R.drawable.quest_cup_small);
        } else {
            buttonView.setImageResource(R.drawable.quest_cam);
        }
    }

    @Override
    protected void updateEmptyVisibility() {
        super.updateEmptyVisibility();

        // The scan/complete button is hidden whenever the list is empty, alongside the base
        // class's empty placeholder.
        buttonLayout.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The question list is always drawn from the cache. With showResultDialog set, it also opens
     * the answered question with the completion dialog if all are answered, else the success one.
     */
    private void loadFromCache(boolean showResultDialog) {
        compositeSubscription.add(RepositoryProvider.provideQuestRepository().loadFromCache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(notification -> hideLoading())
                .subscribe(response -> {
                            update(response.getQuestions());

                            if (showResultDialog) {
                                // For example, after answering the last open question,
                                // areAllAnswered is true and DIALOG_COMPLETE is used; with one
                                // question still open, it is DIALOG_SUCCESS.
                                int dialogType = adapter.areAllAnswered()
                                        ? QuestQuestionActivity.DIALOG_COMPLETE
                                        : QuestQuestionActivity.DIALOG_SUCCESS;

                                QuestQuestionActivity.startActivity(getContext(), requestQuestionId, dialogType);
                                requestQuestionId = 0;
                            }
                        },
                        throwable -> handleError(throwable)));
    }

    private void load(boolean force, boolean showResultDialog) {
        // The event id is read on every call, so each poll follows whichever event AccessManager
        // currently holds.
        int currentEventId = AccessManager.getInstance().getCurrentEventId();

        compositeSubscription.add(RepositoryProvider.provideQuestRepository().load(currentEventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    // force only controls whether the indicator appears. hideLoading runs on every
                    // notification either way, so a silent poll may also hide an indicator shown
                    // by another request.
                    if (force) {
                        showLoading();
                    }
                })
                .doOnEach(notification -> hideLoading())
                .subscribe(response -> loadFromCache(showResultDialog),
                        throwable -> handleError(throwable)));
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; progress for this forced load is shown through
        // showLoading instead.
        swipeRefreshLayout.setRefreshing(false);
        load(true, false);
    }

    @OnClick(R.id.quest_button)
    public void onButtonClick() {
        if (adapter.areAllAnswered()) {
            showCompleteDialog();
        } else {
            // forSupportFragment routes the scan result back to this fragment's onActivityResult.
            // QuestScannerActivity is used as the capture screen, with rotation allowed.
            IntentIntegrator.forSupportFragment(this)
                    .setOrientationLocked(false)
                    .setCaptureActivity(QuestScannerActivity.class)
                    .initiateScan();
        }
    }

    public void showCompleteDialog() {
        // The layout is inflated without a parent and is not wrapped in a scroll view. Its cross
        // view is the only close control this method wires.
        View complete = getActivity().getLayoutInflater().inflate(R.layout.dialog_quest_complete, null);
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .customView(complete, false)
                .build();

        View cross = complete.findViewById(R.id.quest_complete_cross);
        cross.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    private void showInfo() {
        Intent intent = new Intent(getContext(), QuestInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemClick(QuestQuestion question) {
        QuestQuestionActivity.startActivity(getContext(), question.getId());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.quest, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_quest_info:
                showInfo();
                break;
        }

        // The super result is returned even after handling the info item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results carrying the scanner's request code are handled here.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            // getContents is null when the scan was cancelled, so nothing happens then.
            if (result != null && result.getContents() != null) {
                try {
                    // A malformed code fails at one of three steps: Base64.decode throws
                    // IllegalArgumentException, or the JSON parsing throws JSONException. Any of
                    // the caught exceptions ends in the wrong-QR-code toast.
                    byte[] decodedBytes = Base64.decode(result.getContents(), Base64.DEFAULT);
                    String decodedString = new String(decodedBytes, "UTF-8");
                    JSONObject jsonObj = new JSONObject(decodedString);

                    // optInt and optString do not throw on missing keys; their defaults are sent
                    // to the server instead.
                    int questionId = jsonObj.optInt("questId");
                    String pass = jsonObj.optString("qpass");

                    sendAnswer(questionId, pass);
                } catch (UnsupportedEncodingException | JSONException | IllegalArgumentException e) {
                    e.printStackTrace();
                    showToast(R.string.quest_wrong_qr_code);
                }
            }
        }
    }

    private void sendAnswer(int questionId, String pass) {
        int currentEventId = AccessManager.getInstance().getCurrentEventId();

        compositeSubscription.add(RepositoryProvider.provideQuestRepository().answerQuest(currentEventId, questionId, pass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .doOnEach(notification -> hideLoading())
                .subscribe(response -> {
                            // The id must be stored before load runs, because the chain load(true,
                            // true) → loadFromCache(true) reads it to open QuestQuestionActivity.
                            requestQuestionId = questionId;
                            load(true, true);
                        },
                        throwable -> handleError(throwable)));
    }

    @Override
    public int getShowCaseId() {
        return R.id.id_showcase_quest;
    }

    @Override
    public ShowCaseLayout getShowCaseLayout(Context context) {
        return new ShowcaseQuest(context);
    }

    @Override
    public int getSimpleName() {
        return R.string.track_quest;
    }
}
