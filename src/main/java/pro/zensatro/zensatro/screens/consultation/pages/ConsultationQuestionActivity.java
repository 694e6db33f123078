/*
 * Shows one consultation question, picked by id from the cached consultations response, and lets
 * the user toggle a like on it. onCreate reads the id and calls loadCache, which stores the
 * response and hands it to init to fill the views. A like click runs through AuthHelper, sends the
 * new rating, reloads questions for the current event and then rereads the cache, so the screen is
 * rebuilt from fresh data. Every request is added to the shared compositeSubscription and is
 * framed by showLoading and hideLoading.
 */
package pro.zensatro.zensatro.screens.consultation.pages;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.managers.AuthHelper;
import pro.zensatro.zensatro.models.content.consultations.ConsultationQuestion;
import pro.zensatro.zensatro.models.content.consultations.ConsultationsResponse;
import pro.zensatro.zensatro.repository.interfaces.ConsultationRepository;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;

import rx.Notification;
import rx.functions.Action0;
import rx.functions.Action1;

import static pro.zensatro.zensatro.config.Extras.ExtrasConsultation.EXTRA_QUESTION_ID;
import static pro.zensatro.zensatro.repository.RepositoryProvider.provideConsultationRepository;
import static rx.android.schedulers.AndroidSchedulers.mainThread;
import static rx.schedulers.Schedulers.io;

/**
 * Tracking is met by getSimpleName, which reports this screen as a string resource id.
 */
public class ConsultationQuestionActivity extends BaseActivity implements Tracking {

    @BindView(R.id.question_user_name) TextView userNameView;
    @BindView(R.id.question_like_text) TextView likesCountView;
    @BindView(R.id.question_like_image) ImageView likesCountImage;
    @BindView(R.id.question_content) TextView contentView;
    @BindView(R.id.question_status) TextView statusView;
    @BindView(R.id.question_answer) TextView answerView;
    @BindView(R.id.question_ads) TextView adsView;

    /**
     * Set only by init when an item's id matches; it stays null until then.
     */
    private ConsultationQuestion question;
    /**
     * Read from the launching intent; it is 0 when the extra is missing.
     */
    private int questionId;

    private ConsultationRepository repository;
    /**
     * The last cached response, replaced on each successful loadCache; init reads both the
     * questions and the ads from it.
     */
    private ConsultationsResponse response;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consultation_question;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extra the id is 0, so init finishes the screen unless some question really has
        // id 0.
        questionId = getIntent().getIntExtra(EXTRA_QUESTION_ID, 0);
        repository = provideConsultationRepository();

        loadCache();
    }

    private void loadCache() {
        // The cached response is read on the io scheduler and delivered on the main thread,
        // because init writes to views.
        compositeSubscription.add(repository
                .loadCachedResponse()
                .subscribeOn(io())
                .observeOn(mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .doOnEach(new Action1<Notification<? super ConsultationsResponse>>() {
                    @Override
                    public void call(Notification<? super ConsultationsResponse> notification) {
                        // doOnEach fires for every notification, including the item, the error and
                        // the completion, so loading is hidden whether the read succeeds or fails.
                        hideLoading();
                    }
                })
                .subscribe(new Action1<ConsultationsResponse>() {
                               @Override
                               public void call(ConsultationsResponse result) {
                                   // Stored before init runs, since init reads the questions and
                                   // ads from this field.
                                   response = result;
                                   init();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable x) {
                                handleError(x);
                            }
                        }));
    }

    private void init() {

        // Linear scan; the first item whose id equals questionId wins, and the break ignores any
        // later duplicates.
        for (ConsultationQuestion item : response.getQuestions()) {
            if (item.getId() == questionId) {
                question = item;
                break;
            }
        }

        // No matching question leaves nothing to show, so the screen closes.
        if (question == null) {
            finish();
        } else {
            userNameView.setText(question.getUserName());

            likesCountView.setText(String.valueOf(question.getLikesCount()));
            // A filled icon means the current user has already rated this question.
            likesCountImage.setImageResource(question.isRated() ? R.drawable.ic_like_fill : R.drawable.ic_like_stroke);

            contentView.setText(question.getContent());

            String answer = question.getAnswer();
            // A null or empty answer both count as unanswered.
            boolean hasAnswer = answer != null && !answer.equals("");

            // Green when answered, red otherwise. The same color tints both the status icon and
            // the status text.
            int color = ContextCompat.getColor(this,
                    hasAnswer ? R.color.consultations_green : R.color.consultations_red);

            Drawable questionDrawable = ContextCompat.getDrawable(this, R.drawable.ic_question_cloud);
            // wrap plus mutate gives this view its own drawable state, so the tint does not spread
            // to other uses of the same resource.
            questionDrawable = DrawableCompat.wrap(questionDrawable);
            DrawableCompat.setTint(questionDrawable.mutate(), color);

            statusView.setCompoundDrawablesWithIntrinsicBounds(questionDrawable, null, null, null);
            statusView.setTextColor(color);
            statusView.setText(hasAnswer ? R.string.consultation_has_answer_extended : R.string.consultation_no_answer);

            if (hasAnswer) {
                answerView.setVisibility(View.VISIBLE);
                answerView.setText(answer);
            } else {
                answerView.setVisibility(View.GONE);
            }

            // The ads block is shown only for a non-empty ads string from the response.
            String ads = response.getAds();
            if (ads != null && !ads.equals("")) {
                adsView.setVisibility(View.VISIBLE);
                adsView.setText(ads);
            } else {
                adsView.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.question_likes_panel)
    public void onLikeClick() {
        // The like request is built inside the action passed to AuthHelper rather than sent
        // directly.
        AuthHelper.getInstance().call(this, new AuthHelper.Action() {
            @Override
            public void call() {
                // toggles the like: 1 to like, 0 to remove it
                int rating = question.isRated() ? 0 : 1;

                compositeSubscription.add(repository
                        .like(question.getId(), rating)
                        .subscribeOn(io())
                        .observeOn(mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showLoading();
                            }
                        })
                        .doOnEach(new Action1<Notification<? super Void>>() {
                            @Override
                            public void call(Notification<? super Void> notification) {
                                hideLoading();
                            }
                        })
                        .subscribe(new Action1<Void>() {
                                       @Override
                                       public void call(Void result) {
                                           // A successful like starts the refresh chain: load for
                                           // the event, then loadCache, then init, so the like
                                           // count and icon are redrawn from new data.
                                           loadQuestions();
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable x) {
                                        handleError(x);
                                    }
                                }));
            }
        });
    }

    private void loadQuestions() {
        // Questions are reloaded for the event that AccessManager reports as current.
        int eventId = AccessManager.getInstance().getCurrentEventId();

        // load emits Void, so it only signals completion. The data to display is read afterwards
        // by loadCache.
        compositeSubscription.add(repository
                .load(eventId)
                .subscribeOn(io())
                .observeOn(mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .doOnEach(new Action1<Notification<? super Void>>() {
                    @Override
                    public void call(Notification<? super Void> notification) {
                        // As in loadCache, the loading indicator is hidden on success and on error
                        // alike.
                        hideLoading();
                    }
                })
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void result) {
                                   loadCache();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable x) {
                                handleError(x);
                            }
                        }));
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that is
     * not an Activity, so callers in that situation pass newTask as true.
     */
    public static void startActivity(Context context, int questionId, boolean newTask) {
        Intent intent = new Intent(context, ConsultationQuestionActivity.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the screen inside the caller's task, with no new-task flag.
     */
    public static void startActivity(Context context, int questionId) {
        startActivity(context, questionId, false);
    }

    @Override
    public int getSimpleName() {
        // A string resource id, not the text itself.
        return R.string.track_consultation_question;
    }
}
