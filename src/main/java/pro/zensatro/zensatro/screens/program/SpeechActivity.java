/*
 * Shows one speech looked up in the cache by the id in the launching intent, then fills the
 * header, rating, surveys, description, child speeches, speakers, attachments, reminder badge and
 * favorite icon from it. Every fill step reads the speech field, so init runs only after the
 * cached object arrives, while the options menu may be created before or after that, which is why
 * updateMenu checks both. Surveys are polled through a main-thread handler every ten seconds: a
 * server load into the cache, then a cache read into the adapter. Reminder choices made in a
 * dialog are stored in the repository and scheduled with ReminderHelper. Attachments live in the
 * app's external files directory; they are downloaded on first use and then opened or shared
 * through a FileProvider URI.
 */
package pro.zensatro.zensatro.screens.program;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.events.ReminderCancelledEvent;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.managers.AuthHelper;
import pro.zensatro.zensatro.models.content.speech.Reminder;
import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.models.content.speech.SpeechAttachment;
import pro.zensatro.zensatro.models.content.surveys.Survey;
import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.notifications.reminder.ReminderHelper;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.InterviewRepository;
import pro.zensatro.zensatro.repository.interfaces.SpeechRepository;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.screens.interview.surveys.SurveyActivity;
import pro.zensatro.zensatro.screens.interview.surveys.SurveysAdapter;
import pro.zensatro.zensatro.screens.program.attachment.SpeechAttachmentInlineAdapter;
import pro.zensatro.zensatro.screens.program.attachment.SpeechAttachmentPdfActivity;
import pro.zensatro.zensatro.screens.program.inline.SpeechInlineAdapter;
import pro.zensatro.zensatro.screens.program.questions.SpeechQuestionActivity;
import pro.zensatro.zensatro.screens.speakers.inline.SpeakerInlineHolder;
import pro.zensatro.zensatro.screens.speakers.inline.SpeakersInlineAdapter;
import pro.zensatro.zensatro.screens.speakers.page.SpeakerActivity;
import pro.zensatro.zensatro.support.filters.speech.SpeechParentFilter;
import pro.zensatro.zensatro.support.utils.DateUtils;
import pro.zensatro.zensatro.support.utils.NetworkUtils;
import pro.zensatro.zensatro.support.utils.StringUtils;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;
import pro.zensatro.zensatro.support.widgets.SimpleRatingBar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the listener for child speeches, attachments, speakers, surveys and the rating bar, so
 * each click is handled in this activity; Tracking supplies the screen name resource.
 */
public class SpeechActivity extends BaseActivity
        implements SpeechInlineAdapter.Listener,
        SpeechAttachmentInlineAdapter.Listener,
        SpeakersInlineAdapter.Listener,
        SurveysAdapter.Listener,
        SimpleRatingBar.OnRatingBarChangeListener,
        Tracking {

    /**
     * Reminder lead times in minutes; the same four values build the dialog choices in
     * onNotificationClick and are the only keys getReminderStringId maps to labels.
     */
    private static final int REMINDER_5_MINUTES = 5;
    private static final int REMINDER_15_MINUTES = 15;
    private static final int REMINDER_30_MINUTES = 30;
    private static final int REMINDER_60_MINUTES = 60;
    /**
     * Survey poll interval: 10 * 1000 ms is ten seconds.
     */
    private static final long SURVEYS_DELAY_UPDATING = 10 * 1000L;

    @BindView(R.id.speech_attachment_layout)
    ViewGroup attachmentsLayout;

    @BindView(R.id.recycler_view_attachments)
    RecyclerView attachmentsRecyclerView;

    @BindView(R.id.speech_date)
    TextView dateView;

    @BindView(R.id.speech_desc_layout)
    ViewGroup descLayout;

    @BindView(R.id.speech_desc)
    TextView descView;

    @BindView(R.id.speech_hall)
    TextView hallView;
    /**
     * Assigned in onCreateOptionsMenu and null until then; updateMenu does nothing while it is
     * null.
     */
    private MenuItem favoriteItem;

    private InterviewRepository interviewRepository;
    /**
     * Selects the speeches whose parent is this speech; built in onCreate from the intent id.
     */
    private SpeechParentFilter parentFilter;
    @BindView(R.id.speech_question_layout)
    ViewGroup questionLayout;

    private SpeechRepository repository;
    @BindView(R.id.speech_notification_counter)
    TextView notificationCounter;
    @BindView(R.id.speech_notification_layout)
    ViewGroup notificationLayout;

    @BindView(R.id.speech_rating_bar)
    SimpleRatingBar ratingBar;

    @BindView(R.id.speech_rating_layout)
    ViewGroup ratingLayout;

    @BindView(R.id.speech_rating_value)
    TextView ratingValueView;

    @BindView(R.id.speech_section)
    TextView sectionView;

    @BindView(R.id.speech_speakers_layout)
    ViewGroup speakersLayout;

    @BindView(R.id.recycler_view_speakers)
    RecyclerView speakersRecyclerView;

    /**
     * Null until the cached lookup in onCreate succeeds; the init steps and the click handlers
     * read it afterwards.
     */
    private Speech speech;

    /**
     * The attachment last clicked; saveFile reads it to find the target path when the download
     * arrives, so it is set before loadSpeechAttachment is called.
     */
    private SpeechAttachment speechAttachment;

    @BindView(R.id.speech_child_speeches_layout)
    ViewGroup speechesLayout;

    @BindView(R.id.recycler_view_speeches)
    RecyclerView speechesRecyclerView;

    @BindView(R.id.speech_child_speeches_title)
    TextView speechesTitleView;

    private SurveysAdapter surveysAdapter;

    @BindView(R.id.speech_surveys_layout)
    ViewGroup surveysLayout;

    @BindView(R.id.recycler_view_surveys)
    RecyclerView surveysRecyclerView;

    @BindView(R.id.speech_time)
    TextView timeView;

    @BindView(R.id.speech_title)
    TextView titleView;

    /**
     * Created while the activity is constructed on the main thread, so the posted runnable runs on
     * the main thread, where views may be changed.
     */
    private Handler handler = new Handler();

    /**
     * Self-rescheduling poll: each run starts a survey load and then posts itself again ten
     * seconds later, until onDestroy removes it.
     */
    private Runnable surveysRunnable = new Runnable() {

        @Override
        public void run() {
            loadSurveys();
            handler.postDelayed(this, SURVEYS_DELAY_UPDATING);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speech;
    }

    // region life cycle

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives id 0, which is still used for the filter and the cache lookup.
        int speechId = getIntent().getIntExtra(Extras.ExtrasSpeech.EXTRA_SPEECH_ID, 0);
        parentFilter = new SpeechParentFilter(speechId);
        repository = RepositoryProvider.provideSpeechRepository();
        interviewRepository = RepositoryProvider.provideInterviewRepository();
        // init runs only in the success callback because every fill step needs speech; a failed
        // lookup goes to handleError and leaves the views unfilled.
        compositeSubscription.add(
                repository.getCachedObject(speechId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            speech = result;
                            init();
                        }, throwable -> handleError(throwable))
        );
    }

    @Override
    protected void onDestroy() {
        // Stops the poll; without this the runnable would keep reposting itself after the activity
        // is destroyed.
        handler.removeCallbacks(surveysRunnable);
        super.onDestroy();
    }

    // endregion

    private void init() {
        // initSurveys must come before loadSurveys, since the cache callback that loadSurveys
        // triggers updates surveysAdapter. The final updateMenu covers the case where the menu was
        // created before speech arrived.
        initHeader();
        initRating();
        initSurveys();
        initDesc();
        initChildSpeeches();
        initSpeakers();
        initAttachments();
        refreshReminderView();
        loadSurveys();
        updateMenu();
    }

    // region children

    private void initChildSpeeches() {
        compositeSubscription.add(
                repository.getCachedList(parentFilter)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(speeches -> {
                            // With no children the section stays hidden; otherwise it shows a
                            // plural title and a list whose clicks open this screen for the child.
                            int speechesCount = speeches.size();
                            if (speechesCount != 0) {
                                speechesLayout.setVisibility(View.VISIBLE);
                                speechesTitleView.setText(getChildSpeechesTitle(speechesCount));

                                SpeechInlineAdapter adapter = new SpeechInlineAdapter();
                                adapter.update(speeches);
                                adapter.setListener(this);

                                // Disabling nested scrolling keeps the list from handling scroll
                                // gestures of its own; the speakers, attachments and surveys lists
                                // use the same setup.
                                speechesRecyclerView.setNestedScrollingEnabled(false);
                                speechesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                                speechesRecyclerView.addItemDecoration(new SeparatorDecoration(this));
                                speechesRecyclerView.setHasFixedSize(true);
                                speechesRecyclerView.setAdapter(adapter);
                            }
                        }, throwable -> handleError(throwable))
        );
    }

    private String getChildSpeechesTitle(int speechesCount) {
        int template = R.plurals.speech_child_speeches_template;
        // The count is passed twice, once to choose the plural form and once as the format
        // argument, so 3 picks the form for 3 and inserts 3 into it.
        return getResources().getQuantityString(template, speechesCount, speechesCount);
    }

    // endregion

    // region header

    private void initHeader() {
        timeView.setText(DateUtils.formatSpeechTime(speech));
        dateView.setText(DateUtils.formatSpeechDate(speech.getStartDate()));
        titleView.setText(speech.getName());

        String sectionName = speech.getSectionName();
        // An empty section or hall name hides its view instead of showing a blank line.
        if (StringUtils.isEmpty(sectionName)) {
            sectionView.setVisibility(View.GONE);
        } else {
            sectionView.setText(sectionName);
        }

        String hallName = speech.getHallName();
        if (StringUtils.isEmpty(hallName)) {
            hallView.setVisibility(View.GONE);
        } else {
            hallView.setText(hallName);
        }
    }

    // endregion

    // region speech attachments

    private void initAttachments() {
        List<SpeechAttachment> attachments = speech.getFiles();
        // The list is used without a null check, so getFiles must return a list; the section is
        // shown only when the list is not empty.
        if (!attachments.isEmpty()) {
            attachmentsLayout.setVisibility(View.VISIBLE);

            SpeechAttachmentInlineAdapter adapter = new SpeechAttachmentInlineAdapter();
            adapter.update(attachments);
            adapter.setListener(this);

            attachmentsRecyclerView.setNestedScrollingEnabled(false);
            attachmentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            attachmentsRecyclerView.addItemDecoration(new SeparatorDecoration(this));
            attachmentsRecyclerView.setHasFixedSize(true);
            attachmentsRecyclerView.setAdapter(adapter);
        }
    }

    // endregion

    // region rating

    private void initRating() {
        // The average rating arrives as a string and goes to the text view, while the bar shows
        // the user's own score. The listener is attached last, so setting the initial value does
        // not reach onRatingChanged.
        setRating(speech.getAverageRating());
        ratingBar.setRating(speech.getYourRating());
        ratingBar.setOnRatingBarChangeListener(this);
    }

    // endregion

    // region surveys

    private void initSurveys() {
        // The adapter starts empty and is filled only by loadSurveysFromCache.
        surveysAdapter = new SurveysAdapter();
        surveysAdapter.setListener(this);

        surveysRecyclerView.setNestedScrollingEnabled(false);
        surveysRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        surveysRecyclerView.addItemDecoration(new SeparatorDecoration(this));
        surveysRecyclerView.setHasFixedSize(true);
        surveysRecyclerView.setAdapter(surveysAdapter);
        // post instead of a direct call, so the first poll runs after init returns; by then init
        // has already called loadSurveys once.
        handler.post(surveysRunnable);
    }

    private void loadSurveysFromCache() {
        // Cached surveys are read only for a signed-in user; otherwise the adapter and the section
        // keep their current state.
        if (AccessManager.getInstance().isUserSignedIn()) {
            compositeSubscription.add(
                    interviewRepository.getSurveysForSpeech(speech.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(surveys -> {
                                        surveysAdapter.update(surveys);
                                        // Visibility follows the latest list, so the section can
                                        // appear or disappear between polls.
                                        surveysLayout.setVisibility(surveys.size() > 0 ? View.VISIBLE : View.GONE);
                                    },
                                    throwable -> handleError(throwable)
                            )
            );
        }
    }

    private void loadSurveys() {
        // Loads surveys for the current event and this speech into the cache, then re-reads the
        // cache on success. The error callback is empty, so a failed poll leaves the shown list as
        // it was and the next poll tries again.
        int eventId = AccessManager.getInstance().getCurrentEventId();
        compositeSubscription.add(
                interviewRepository.loadSurveys(eventId,0, speech.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> loadSurveysFromCache(), throwable -> {
                        })
        );
    }

    // endregion

    // region speakers

    private void initDesc() {
        String desc = speech.getDesc();
        if (StringUtils.isEmpty(desc)) {
            descLayout.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.VISIBLE);
            descView.setText(desc);
        }
    }

    private void initSpeakers() {
        List<Speaker> speakers = speech.getSpeakers();
        // With no speakers the rating and question sections are hidden as well; the speakers
        // section is made visible only when the list has entries.
        if (speakers.size() == 0) {
            ratingLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
        } else {
            speakersLayout.setVisibility(View.VISIBLE);

            SpeakersInlineAdapter adapter = new SpeakersInlineAdapter();
            adapter.update(speakers);
            adapter.setListener(this);

            speakersRecyclerView.setNestedScrollingEnabled(false);
            speakersRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            speakersRecyclerView.addItemDecoration(new SeparatorDecoration(this));
            speakersRecyclerView.setHasFixedSize(true);
            speakersRecyclerView.setAdapter(adapter);
        }
    }

    // endregion

    // region question

    @OnClick(R.id.btn_question)
    public void onQuestionClick() {
        SpeechQuestionActivity.startActivity(this, speech.getId());
    }

    // endregion

    // region reminder setting

    private int getReminderStringId(int minutes) {
        // Only the four reminder constants map to labels; any other value gives -1.
        // onNotificationClick offers only those four, so that path never reaches the default
        // branch.
        int stringId;
        switch (minutes) {
            case REMINDER_5_MINUTES:
                stringId = R.string.speech_reminder_5_minutes;
                break;
            case REMINDER_15_MINUTES:
                stringId = R.string.speech_reminder_15_minutes;
                break;
            case REMINDER_30_MINUTES:
                stringId = R.string.speech_reminder_30_minutes;
                break;
            case REMINDER_60_MINUTES:
                stringId = R.string.speech_reminder_1_hour;
                break;
            default:
                stringId = -1;
        }
        return stringId;
    }

    public void refreshReminderView() {
        // The badge shows the stored reminder time as plain text; when nothing is stored the badge
        // is hidden.
        Reminder reminder = repository.getReminder(speech.getId());
        if (reminder == null) {
            notificationCounter.setVisibility(View.GONE);
        } else {
            notificationCounter.setVisibility(View.VISIBLE);
            notificationCounter.setText(String.valueOf(reminder.getTime()));
        }
    }

    @Subscribe
    public void onReminderCancelled(ReminderCancelledEvent event) {
        // Arrives through the EventBus subscription; only events for this speech refresh the
        // badge, and events for other speeches are ignored.
        if (event.getSpeechId() == speech.getId()) {
            refreshReminderView();
        }
    }

    @OnClick(R.id.speech_notification_layout)
    public void onNotificationClick() {
        Date currentDate = new Date();
        Date speechDate = speech.getStartDate();
        Date speechDateEnd = speech.getEndDate();
        // The end time is checked first: a speech that has already ended gets a toast and no
        // dialog.
        if (speechDateEnd.getTime() < currentDate.getTime()) {
            showToast(R.string.speech_reminder_finished);
        } else {
            // Integer division truncates toward zero: 4 min 59 s gives 4, which is below five and
            // shows the toast. A speech that has started but not ended gives a negative value and
            // takes the same path.
            long minutesToSpeech = (speechDate.getTime() - currentDate.getTime()) / 60000L;
            if (minutesToSpeech < REMINDER_5_MINUTES) {
                showToast(R.string.speech_reminder_less_five_minutes);
            } else {
                // Keeps each lead time that still fits before the start. For example, 20 minutes
                // left keeps 5 and 15, and 60 or more keeps all four.
                int[] remindMinutes = new int[]{REMINDER_5_MINUTES, REMINDER_15_MINUTES, REMINDER_30_MINUTES, REMINDER_60_MINUTES};
                List<Integer> availableMinutes = new ArrayList<>();
                for (int minutes : remindMinutes) {
                    if (minutesToSpeech >= minutes) {
                        availableMinutes.add(minutes);
                    }
                }

                // An existing reminder adds one extra item at the end for removing it, so 20
                // minutes left with a reminder gives three items: 5 min, 15 min, remove.
                boolean inReminder = repository.hasReminder(speech.getId());
                int itemsSize = availableMinutes.size();
                if (inReminder) {
                    itemsSize++;
                }

                String[] items = new String[itemsSize];
                for (int i = 0; i < availableMinutes.size(); i++) {
                    int minutes = availableMinutes.get(i);
                    items[i] = getString(getReminderStringId(minutes));
                }

                if (inReminder) {
                    items[itemsSize - 1] = getString(R.string.speech_reminder_remove);
                }

                new MaterialDialog.Builder(this)
                        .title(R.string.speech_reminder_title)
                        .items(items)
                        .itemsColorRes(R.color.ui_text_gray_dark)
                        .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                            // Any existing reminder is cancelled first, whether the user removes
                            // it or picks a new time, so a new choice replaces the old
                            // notification instead of adding a second one.
                            if (inReminder) {
                                ReminderHelper helper = new ReminderHelper(this);
                                helper.cancelNotification(speech);
                            }

                            // The last index means remove only when inReminder is true; any other
                            // index maps straight into availableMinutes, so in the example above
                            // which 1 gives 15.
                            if (!inReminder || !(which == items.length - 1)) {
                                int minutes = availableMinutes.get(which);
                                repository.addReminder(speech.getId(), minutes);

                                ReminderHelper reminderHelper = new ReminderHelper(this);
                                reminderHelper.setNotification(speech, minutes);
                            }

                            // Runs after both the remove and the set path, so the badge matches
                            // what the repository now holds.
                            refreshReminderView();

                            return true;
                        })
                        .build()
                        .show();
            }
        }
    }

    // endregion

    // region listeners

    @Override
    public void onSpeechClick(Speech item) {
        // Opens another instance of this screen for the clicked child speech.
        startActivity(this, item.getId());
    }

    @Override
    public void onSpeakerClick(SpeakerInlineHolder holder, Speaker item) {
        SpeakerActivity.startActivity(this, item.getId());
    }

    // endregion

    // region static methods

    public static void startActivity(Context context, int speechId) {
        // Puts the id under the same extra key that onCreate reads.
        Intent intent = new Intent(context, SpeechActivity.class);
        intent.putExtra(Extras.ExtrasSpeech.EXTRA_SPEECH_ID, speechId);
        context.startActivity(intent);
    }

    // endregion

    // region rating

    final void setRating(String rating) {
        // The string "0" is treated as no rating and shows a placeholder at 12sp; any other value
        // is shown as is at 32sp. rating must not be null, since equals is called on it.
        boolean noRating = rating.equals("0");
        int textSizeId = noRating ? R.dimen.text_size_12sp : R.dimen.text_size_32sp;
        // getDimension already returns pixels scaled for the screen, so the size is applied in
        // COMPLEX_UNIT_PX to avoid scaling it a second time.
        float textSize = getResources().getDimension(textSizeId);

        ratingValueView.setText(noRating ? getString(R.string.speech_no_rating) : rating);
        ratingValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    final void resetRating() {
        // Puts the bar back to the stored user rating, undoing a change that failed or was not
        // carried out.
        ratingBar.setRating(speech.getYourRating());
    }

    private void rate(int rating) {
        // Loading is shown on subscribe and hidden by loadRating on success. The local rating is
        // updated before loadRating, so if the reload fails, resetRating keeps the new value. On
        // failure the loading indicator is hidden and the bar goes back to the old value.
        compositeSubscription.add(
                repository.rate(speech.getId(), rating)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(() -> showLoading())
                        .subscribe(ignored -> {
                            speech.setYourRating(rating);
                            loadRating();
                        }, throwable -> {
                            hideLoading();
                            handleError(throwable);
                            resetRating();
                        })
        );
    }

    private void loadRating() {
        compositeSubscription.add(
                repository.getRating(speech.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnEach(notification -> hideLoading())
                        .subscribe(rating -> setRating(rating), throwable -> {
                            handleError(throwable);
                            resetRating();
                        })
        );
    }

    @Override
    public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
        // fromUser ignores changes made in code by initRating and resetRating, and an unchanged
        // value sends no request. The cast truncates the value, so 3.5 becomes 3.
        if (fromUser && rating != speech.getYourRating()) {
            // rate is passed to AuthHelper as the main action and resetRating as the second
            // callback.
            AuthHelper.getInstance().call(this, () -> rate((int) rating), () -> resetRating());
        }
    }

    // endregion

    // region favorite

    final void changeFavorite() {
        int speechId = speech.getId();
        boolean result;
        // The local flag flips only when the repository call returns true, so a failed add or
        // remove leaves both the flag and the icon unchanged.
        if (speech.isFavorite()) {
            result = repository.removeFromFavorites(speechId);
        } else {
            result = repository.addToFavorites(speechId);
        }

        if (result) {
            speech.setFavorite(!speech.isFavorite());
            updateMenu();
        }
    }

    private void updateMenu() {
        // Menu creation and speech loading can finish in either order; whichever comes second
        // applies the icon. A child speech, meaning one with a non-zero parent id, hides the item
        // instead.
        if (favoriteItem != null && speech != null) {
            if (speech.getParentSpeechId() == 0) {
                boolean isFavorite = speech.isFavorite();
                int iconRes = isFavorite ? R.drawable.ic_star_white_fill : R.drawable.ic_star_white_stroke;
                favoriteItem.setIcon(iconRes);
            } else {
                favoriteItem.setVisible(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.favorite, menu);
        // Captured here so that later changeFavorite calls can update the icon; updateMenu applies
        // the state now if speech has already loaded.
        favoriteItem = menu.findItem(R.id.action_favorite);
        updateMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favorite:
                // The toggle runs through AuthHelper; the call then still falls through to super
                // for every item.
                AuthHelper.getInstance().call(this, () -> changeFavorite());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // endregion

    // region interface Tracking

    @Override
    public int getSimpleName() {
        return R.string.track_speech;
    }

    // endregion

    @Override
    public void onItemClick(Survey survey) {
        // The rest of the method runs only when isOnlineWithMessage returns true.
        if (NetworkUtils.isOnlineWithMessage(this)) {
            // An upcoming survey always blocks opening.
            if (survey.getState() == Survey.STATE_UPCOMING) {
                showToast(R.string.surveys_state_upcoming);
            } else {
                // Extra checks apply only to custom-answer surveys without answers. A finished
                // survey or an existing vote blocks them, while other surveys open directly.
                if (survey.isAllowCustomAnswer() && survey.getAnswersCount() == 0) {
                    if (survey.getState() == Survey.STATE_FINISHED) {
                        showToast(R.string.survey_state_custom_and_stopped);
                        return;
                    }

                    if (survey.isVoted()) {
                        showToast(R.string.survey_state_custom_and_voted);
                        return;
                    }
                }

                Intent intent = new Intent(this, SurveyActivity.class);
                // Only the survey id is passed to the survey screen.
                intent.putExtra(Extras.ExtrasInterview.EXTRA_SURVEY_ID, survey.getId());
                startActivity(intent);
            }
        }
    }

    // region attachment listeners

    @Override
    public void onSpeechAttachmentClick(SpeechAttachment item) {
        // Stored before any download so that saveFile writes to this attachment's path.
        speechAttachment = item;
        File file = getAttachmentFile(item);
        // Null means the name resolves outside the files directory or its path could not be
        // resolved, so nothing is downloaded.
        if (file == null) {
            showToast(R.string.speech_attachment_open_file_error);
            return;
        }
        if (!file.exists()) {
            // true makes saveFile open the file once it is written.
            loadSpeechAttachment(item.getFile(), true);
        } else {
            openFile(file);
        }
    }

    @Override
    public void onShareSpeechAttachmentClick(SpeechAttachment item) {
        speechAttachment = item;
        File file = getAttachmentFile(item);
        if (file == null) {
            showToast(R.string.speech_attachment_open_file_error);
            return;
        }
        if (!file.exists()) {
            // false makes saveFile share the file once it is written.
            loadSpeechAttachment(item.getFile(), false);
        } else {
            shareSpeechAttachment(file);
        }
    }

    // endregion

    // region helpers

    private File getAttachmentFile(SpeechAttachment item) {
        // Files are stored flat under the app's external files directory, named by the attachment
        // name.
        String dirPath = String.valueOf(getExternalFilesDir(null));
        File file = new File(dirPath + File.separator + item.getName());
        try {
            // Canonical paths resolve "..", so a name like "../x" resolves outside the directory,
            // fails the prefix test and gives null. The trailing separator stops a sibling
            // directory such as "files2" from matching a base of "files".
            String basePath = new File(dirPath).getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    // region share

    private void shareSpeechAttachment(File file) {
        Intent share = new Intent(Intent.ACTION_SEND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        } else {
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }

        // The file is passed as a content URI from the FileProvider. Its type comes from the
        // resolver for that URI, and the read grant lets the chosen app read it.
        Uri uri = FileProvider.getUriForFile(this, "pro.zensatro.interforum.provider", file);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType(getContentResolver().getType(uri));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.speech_attachment_share)));
    }

    // endregion
    private void loadSpeechAttachment(String url, boolean show) {
        // The show flag is carried through to saveFile, which opens the file when it is true and
        // shares it when it is false.
        compositeSubscription.add(
                repository.loadSpeechAttachment(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .doOnEach(notification -> hideLoading())
                        .subscribe(new Subscriber<ResponseBody>() {

                            @Override
                            public void onCompleted() {
                                // do nothing
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                handleError(throwable);
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                // Given observeOn, the body is written to disk inside onNext on
                                // the main thread; a false result, from a bad path or a write
                                // error, shows the open error toast.
                                if (!saveFile(responseBody, show)) {
                                    showToast(R.string.speech_attachment_open_file_error);
                                }
                            }
                        })
        );
    }

    private void openFile(File file) {
        // The extension is the part after the last dot, lowercased, so "slides.PDF" gives "pdf". A
        // path with no dot gives the whole path, which matches no type.
        String fileExt = file.getPath().substring(file.getPath().lastIndexOf(".") + 1).toLowerCase();
        if ("pdf".equals(fileExt)) {
            // PDFs open in the in-app viewer by file path; every other type goes to an external
            // app through ACTION_VIEW.
            Intent pdfIntent = new Intent(this, SpeechAttachmentPdfActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(SpeechAttachmentPdfActivity.INTENT_PDF_FILE_PATH, file.getPath());
            pdfIntent.replaceExtras(bundle);
            startActivity(pdfIntent);
        } else {
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            // This is null for an unknown extension, and the intent then carries no type.
            String mimeType = myMime.getMimeTypeFromExtension(fileExt);
            Intent newIntent = new Intent(Intent.ACTION_VIEW);

            Uri uri = FileProvider.getUriForFile(this, "pro.zensatro.interforum.provider", file);

            newIntent.setDataAndType(uri, mimeType);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(newIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                showToast(R.string.speech_attachment_open_file_error);
            }
        }
    }

    private boolean saveFile(ResponseBody body, boolean show) {
        try {
            File file = getAttachmentFile(speechAttachment);
            if (file == null) return false;
            // An existing file counts as success; it is neither rewritten nor opened or shared
            // here.
            if (file.exists()) return true;

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                // Copies in 4096-byte chunks; read returns -1 at the end of the stream, and only
                // the bytes actually read are written.
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);
                }

                outputStream.flush();
                // Opening or sharing happens only after the whole body is written and flushed.
                if (show) {
                    openFile(file);
                } else {
                    shareSpeechAttachment(file);
                }
                return true;
            } catch (IOException e) {
                // A partial file would later be opened as if complete.
                file.delete();
                return false;
            } finally {
                // The streams are closed in finally; an IOException from close reaches the outer
                // catch, which returns false.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    // endregion
}
