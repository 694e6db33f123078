/*
 * Shows one quest question of the current event and lets the user answer it by scanning a QR code,
 * or open the event section the question is linked to. Each onResume reloads the event's quest
 * from the repository, then reads the question by id from the cache and fills the views in init. A
 * scan comes back through onActivityResult, and its decoded payload goes to sendAnswer. Once the
 * answer is accepted and the quest is reloaded, the activity starts a new copy of itself on the
 * answered question with a dialog-type extra, then finishes; the new instance shows that dialog in
 * onCreate. A linked section opens as a fragment in main_container over the question, and back
 * hides it again and restores the toolbar title saved in toolbarTitle.
 */
package pro.zensatro.zensatro.screens.quest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.event.EventOptions;
import pro.zensatro.zensatro.models.content.quest.QuestQuestion;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.QuestRepository;
import pro.zensatro.zensatro.screens.ads.AdvertsFragment;
import pro.zensatro.zensatro.screens.attendees.tabs.AttendeeTabsFragment;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.fragments.BaseFragment;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.screens.chat.list.ChatFragment;
import pro.zensatro.zensatro.screens.consultation.list.ConsultationsFragment;
import pro.zensatro.zensatro.screens.contacts.ContactsFragment;
import pro.zensatro.zensatro.screens.events.tabs.EventTabsFragment;
import pro.zensatro.zensatro.screens.interview.tabs.InterviewTabsFragment;
import pro.zensatro.zensatro.screens.map.tabs.MapTabsFragment;
import pro.zensatro.zensatro.screens.partners.tabs.PartnerTabsFragment;
import pro.zensatro.zensatro.screens.program.tabs.ProgramTabsFragment;
import pro.zensatro.zensatro.screens.reference.ReferenceFragment;
import pro.zensatro.zensatro.screens.sales.SalesFragment;
import pro.zensatro.zensatro.screens.selfie.SelfieFragment;
import pro.zensatro.zensatro.screens.speakers.tabs.SpeakerTabsFragment;
import pro.zensatro.zensatro.screens.twitter.TwitterFragment;
import pro.zensatro.zensatro.screens.vendors.tabs.VendorTabsFragment;
import pro.zensatro.zensatro.support.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuestQuestionActivity extends BaseActivity implements Tracking {

    /**
     * Values of the dialog-type extra read by showDialogIfNeeded. DIALOG_NONE is also the default
     * when the extra is absent, so a plain launch shows no dialog.
     */
    public static final int DIALOG_NONE = -1;
    public static final int DIALOG_SUCCESS = 0;
    public static final int DIALOG_COMPLETE = 1;
    /**
     * Milliseconds passed to postDelayed, so the success dialog closes itself after 100 seconds if
     * the user has not tapped it.
     */
    private static final int SUCCESS_DIALOG_DELAY = 100000;
    @BindView(R.id.quest_question_title) TextView titleView;
    @BindView(R.id.quest_question_content) TextView contentView;
    @BindView(R.id.quest_question_hint_layout) View hintLayout;
    @BindView(R.id.quest_question_hint) TextView hintView;
    @BindView(R.id.quest_question_answer_layout) View answerLayout;
    @BindView(R.id.quest_question_answer) TextView answerView;
    @BindView(R.id.quest_section_button) TextView sectionButton;
    @BindView(R.id.quest_button_layout) View scanButton;
    @BindView(R.id.main_container) FrameLayout fragmentContainer;

    /**
     * Set only by loadFromCache. init and the non-program branch of showFragment read it, so they
     * depend on a cache load having finished.
     */
    private QuestQuestion question;
    /**
     * Taken from the launch intent; 0 when the extra is missing.
     */
    private int questionId;
    /**
     * The toolbar title captured when showFragment shows a section, restored by onBackPressed.
     */
    private String toolbarTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quest_question;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        questionId = getIntent().getIntExtra(Extras.ExtrasQuest.EXTRA_QUESTION_ID, 0);

        // Runs once per created instance, before onResume starts loading, so the dialog can appear
        // before the question data arrives.
        showDialogIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume, not only in onCreate, refreshes the question after the user
        // returns from the scanner or another screen.
        load();
    }

    private void showDialogIfNeeded() {
        // sendAnswer passes DIALOG_SUCCESS or DIALOG_COMPLETE. Any other value, including the
        // DIALOG_NONE default, shows nothing.
        int dialogType = getIntent().getIntExtra(Extras.ExtrasQuest.EXTRA_DIALOG_TYPE, DIALOG_NONE);
        if (dialogType == DIALOG_COMPLETE) {
            showCompleteDialog();
        } else if (dialogType == DIALOG_SUCCESS) {
            showSuccessDialog();
        }
    }

    public void showSuccessDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_quest_success, null);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(view, false)
                .build();
        // Tapping the dialog's content closes it early.
        view.setOnClickListener(v -> {
            dialog.dismiss();
        });

        Handler handler = new Handler();
        Runnable runnable = () -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        };
        // Clearing the handler on dismiss stops the timed runnable from firing after a manual
        // close. The isShowing check in the runnable covers the case where it runs anyway.
        dialog.setOnDismissListener((dialogInterface) -> handler.removeCallbacksAndMessages(null));
        dialog.show();
        handler.postDelayed(runnable, SUCCESS_DIALOG_DELAY);
    }

    public void showCompleteDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_quest_complete, null);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(view, false)
                .build();

        View crossView = view.findViewById(R.id.quest_complete_cross);
        // This dialog has no timer; it stays until the cross is tapped or it is dismissed some
        // other way.
        crossView.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    private void loadFromCache() {
        // Called only after load has refreshed the repository, so the cached question reflects the
        // latest fetch. Errors go to handleError.
        compositeSubscription.add(RepositoryProvider.provideQuestRepository().loadObjectFromCache(questionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(question -> {
                    this.question = question;
                    init();
                }, this::handleError));
    }

    /**
     * Each optional block is shown or hidden explicitly on every call. This matters because init
     * runs again after each resume, so no visibility from an earlier state of the question is left
     * behind.
     */
    private void init() {
        titleView.setText(question.getName());
        String content = question.getDesc();
        if (StringUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }

        String help = question.getHelp();
        if (StringUtils.isEmpty(help)) {
            hintLayout.setVisibility(View.GONE);
        } else {
            hintLayout.setVisibility(View.VISIBLE);
            hintView.setText(help);
        }

        if (question.isAnswered()) {
            answerLayout.setVisibility(View.VISIBLE);
            answerView.setText(question.getAnswer());
        } else {
            answerLayout.setVisibility(View.GONE);
        }

        // The button opens the linked section in place through showFragment, with no showcase
        // delay.
        if (question.hasLinkedTab()) {
            sectionButton.setVisibility(View.VISIBLE);
            int linkedTab = question.getLinkedTab();
            String title = getString(EventOptions.getSectionNameStringResId(linkedTab));
            // The surveys tab gets this fixed title instead of the name from the section resource.
            if (linkedTab == EventOptions.SECTION_SURVEYS) {
                title = "Голосование";
            }
            sectionButton.setText(getString(R.string.quest_section_template, title));
            sectionButton.setOnClickListener(v -> showFragment(linkedTab, false));
        } else {
            sectionButton.setVisibility(View.GONE);
        }

        // Scanning is offered only for an unanswered question without a linked tab. For example,
        // unanswered with a linked tab gives GONE, and unanswered with no linked tab gives
        // VISIBLE.
        scanButton.setVisibility(question.isAnswered() || question.hasLinkedTab()
                ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the question with no dialog.
     */
    public static void startActivity(Context context, int questionId) {
        startActivity(context, questionId, DIALOG_NONE);
    }

    /**
     * dialogType should be one of the DIALOG_ constants; showDialogIfNeeded reads it in the new
     * instance's onCreate.
     */
    public static void startActivity(Context context, int questionId, int dialogType) {
        Intent intent = new Intent(context, QuestQuestionActivity.class);
        intent.putExtra(Extras.ExtrasQuest.EXTRA_QUESTION_ID, questionId);
        intent.putExtra(Extras.ExtrasQuest.EXTRA_DIALOG_TYPE, dialogType);
        context.startActivity(intent);
    }

    @Override
    public int getSimpleName() {
        // Returns a string resource id, not the text, as this screen's tracking name.
        return R.string.track_quest_question;
    }

    @OnClick(R.id.quest_button)
    public void onButtonClick() {
        // Uses QuestScannerActivity as the capture screen with orientation unlocked; the result
        // arrives in onActivityResult.
        new IntentIntegrator(this)
                .setOrientationLocked(false)
                .setCaptureActivity(QuestScannerActivity.class)
                .initiateScan();
    }

    /**
     * The scan started by onButtonClick comes back here, in the form QuestFragment reads too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // parseActivityResult gives null for results that did not come from the scanner request.
        // getContents is null when the scan was cancelled. Both cases are ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            try {
                // The code content is expected to be Base64 of UTF-8 JSON. Bad Base64 raises
                // IllegalArgumentException and bad JSON raises JSONException; both end in the
                // wrong-code toast. optInt and optString return defaults for missing keys instead
                // of throwing, so such a code still reaches sendAnswer.
                byte[] decodedBytes = Base64.decode(result.getContents(), Base64.DEFAULT);
                JSONObject jsonObj = new JSONObject(new String(decodedBytes, "UTF-8"));
                sendAnswer(jsonObj.optInt("questId"), jsonObj.optString("qpass"));
            } catch (UnsupportedEncodingException | JSONException | IllegalArgumentException e) {
                showToast(R.string.quest_wrong_qr_code);
            }
        }
    }

    /**
     * Sends the scanned code, reloads the quest and opens the answered question with the success
     * dialog, or with the completion dialog once every question is answered.
     */
    private void sendAnswer(int answeredId, String pass) {
        int eventId = AccessManager.getInstance().getCurrentEventId();
        QuestRepository repository = RepositoryProvider.provideQuestRepository();

        // The steps run in order: send the answer, reload the event's quest, then read the whole
        // quest from cache. A failure in any step skips the rest and goes to handleError.
        compositeSubscription.add(repository.answerQuest(eventId, answeredId, pass)
                .flatMap(result -> repository.load(eventId))
                .flatMap(result -> repository.loadFromCache())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doOnEach(notification -> hideLoading())
                .subscribe(response -> {
                    // Starts as complete and drops to success when any unanswered question is
                    // found. For example, three questions with one unanswered gives
                    // DIALOG_SUCCESS, and all answered gives DIALOG_COMPLETE, as does an empty
                    // list.
                    int dialogType = DIALOG_COMPLETE;
                    for (QuestQuestion item : response.getQuestions()) {
                        if (!item.isAnswered()) {
                            dialogType = DIALOG_SUCCESS;
                        }
                    }
                    // Opens the id from the scanned code, which may differ from questionId, then
                    // finishes this instance so the new screen replaces it instead of stacking on
                    // it.
                    startActivity(this, answeredId, dialogType);
                    finish();
                }, this::handleError));
    }

    /**
     * Maps a section id to a drawer item id through EventOptions.sections, picks the matching
     * fragment and shows it in main_container over the question. showcaseDelay is passed on to the
     * fragment.
     */
    public void showFragment(int itemId, boolean showcaseDelay) {
        BaseFragment fragment = null;
        // The questionnaires section has no drawer item of its own: it is a page of the interview
        // section.
        switch (EventOptions.sections.get(itemId == EventOptions.SECTION_QUESTIONNARIES ? EventOptions.SECTION_SURVEYS : itemId)) {
            case R.id.id_drawer_item_adverts:
                fragment = new AdvertsFragment();
                break;
            case R.id.id_drawer_item_attendees:
                fragment = new AttendeeTabsFragment();
                break;
            case R.id.id_drawer_item_chat:
                fragment = new ChatFragment();
                break;
            case R.id.id_drawer_item_consultations:
                fragment = new ConsultationsFragment();
                break;
            case R.id.id_drawer_item_contacts:
                fragment = new ContactsFragment();
                break;
            case R.id.id_drawer_item_events:
                fragment = new EventTabsFragment();
                break;
            case R.id.id_drawer_item_interview:
                Bundle bundle = new Bundle();
                // The questionnaires item opens the interview tabs on page 0; every other item
                // mapped to interview opens page 1.
                if (itemId == EventOptions.SECTION_QUESTIONNARIES) {
                    bundle.putInt("START_PAGE", 0);
                } else {
                    bundle.putInt("START_PAGE", 1);
                }
                fragment = new InterviewTabsFragment();
                fragment.setArguments(bundle);
                break;
            case R.id.id_drawer_item_map:
                fragment = new MapTabsFragment();
                break;
            case R.id.id_drawer_item_my_events:
                fragment = new EventTabsFragment();
                Bundle args = new Bundle();
                args.putBoolean(Extras.ExtrasEvent.EXTRA_ONLY_SCHEDULE, true);
                fragment.setArguments(args);
                break;
            case R.id.id_drawer_item_my_program:
                fragment = new ProgramTabsFragment();
                Bundle myProgramArgs = new Bundle();
                myProgramArgs.putBoolean(Extras.EXTRA_ONLY_FAVORITE, true);
                fragment.setArguments(myProgramArgs);
                break;
            case R.id.id_drawer_item_partners:
                fragment = new PartnerTabsFragment();
                break;
            case R.id.id_drawer_item_program:
                fragment = new ProgramTabsFragment();
                Bundle programArgs = new Bundle();
                programArgs.putBoolean(Extras.EXTRA_ONLY_FAVORITE, false);
                fragment.setArguments(programArgs);
                break;
            case R.id.id_drawer_item_quest:
                fragment = new QuestFragment();
                break;
            case R.id.id_drawer_item_reference:
                fragment = new ReferenceFragment();
                break;
            case R.id.id_drawer_item_sales:
                fragment = new SalesFragment();
                break;
            case R.id.id_drawer_item_selfie:
                fragment = new SelfieFragment();
                break;
            case R.id.id_drawer_item_speakers:
                fragment = new SpeakerTabsFragment();
                break;
            case R.id.id_drawer_item_twitter:
                fragment = new TwitterFragment();
                break;
            case R.id.id_drawer_item_vendors:
                fragment = new VendorTabsFragment();
                break;
        }

        // The program and my-program sections use the toolbar spinner, so the title is hidden;
        // every other section gets a section name as its title. In both branches the current title
        // is saved first so onBackPressed can restore it.
        if (EventOptions.sections.get(itemId) == R.id.id_drawer_item_program
                || EventOptions.sections.get(itemId) == R.id.id_drawer_item_my_program) {
            getToolbarSpinner().setVisibility(View.VISIBLE);
            toolbarTitle = toolbar.getTitle().toString();
            hideToolbarTitle();
        } else {
            getToolbarSpinner().setVisibility(View.GONE);
            toolbarTitle = toolbar.getTitle().toString();
            toolbar.setTitle(getString(EventOptions.getSectionNameStringResId(question.getLinkedTab())));
        }

        // When no drawer item matched, fragment stays null, so a toast is shown and the container
        // is left as it was.
        if (fragment != null) {
            fragment.setShowcaseDelay(showcaseDelay);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.main_container, fragment)
                    .commit();

            fragmentContainer.setVisibility(View.VISIBLE);
        } else showToast(R.string.fragment_not_implemented);
    }

    @Override
    public void onBackPressed() {
        // While a section is shown, back only hides the container and undoes the toolbar changes
        // made by showFragment; the fragment stays in the container.
        if (fragmentContainer.getVisibility() == View.VISIBLE) {
            fragmentContainer.setVisibility(View.GONE);
            getToolbarSpinner().setVisibility(View.GONE);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setTitle(toolbarTitle);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Refreshes the current event's quest in the repository. On success, loadFromCache reads this
     * question from the cache in its own subscription.
     */
    private void load() {
        int eventId = AccessManager.getInstance().getCurrentEventId();

        compositeSubscription.add(
                RepositoryProvider.provideQuestRepository()
                        .load(eventId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(() -> showLoading())
                        .doOnEach(notification -> hideLoading())
                        .subscribe(response -> loadFromCache(),
                                e -> handleError(e)));
    }
}
