/*
 * Tests the quest section: the question list, the info page, scanning QR codes, completing the
 * quest and a single question's page. Most tests open the quest through openTheQuest, which keeps
 * MainActivity and QuestFragment in fields for scan and rows. scan feeds a code back as the
 * scanner's result, then returns the page the app opens, or null when it shows a toast or dialog
 * instead. code builds a sign's contents as Base64 of a small JSON object.
 */
package pro.zensatro.zensatro.screens.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.client.android.Intents;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.screens.map.tabs.MapTabsFragment;

/** The quest section (QuestFragment), its info, the scanner and a question's page. */
public class QuestTest extends AppTest {

    /**
     * Set by openTheQuest and used by scan and rows.
     */
    private MainActivity main;
    private QuestFragment quest;

    @Test
    public void theListShowsTheQuestionsAndTheirAnswersAndTheInfoOpens() {
        openTheQuest("boris@example.com", "secret2");
        // Rows read "question - answer", with " (answered)" added when the row's flag is visible.
        // Boris starts with question 1 answered.
        assertEquals(Arrays.asList("Where do the partners meet guests? - At the Northwind Traders stand (answered)",
                "Who opened the forum? - Not answered yet", "What is the lunch poll about? - Not answered yet",
                "Where is the quest master? - Not answered yet"), rows());
        // Loading the list raises no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(main).clickMenuItem(R.id.action_quest_info);
        QuestInfoActivity info = Robolectric.buildActivity(QuestInfoActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        waitUntil(() -> text(info, R.id.quest_info_title).equals("Forum quest"));
        assertTrue(text(info, R.id.quest_info_content).startsWith("Find the QR signs"));
    }

    @Test
    public void aScannedCodeAnswersTheQuestionWithTheSuccessDialog() {
        openTheQuest("anna@example.com", "secret1");
        Intent page = scan(code(1, "north-a1"));
        // The page that opens is for question 1, the question that the scanned code answers.
        assertEquals(1, page.getIntExtra(Extras.ExtrasQuest.EXTRA_QUESTION_ID, 0));
        QuestQuestionActivity question = Robolectric.buildActivity(QuestQuestionActivity.class, page).setup().get();
        // The dialog has no quest_complete_cross, so it is the success dialog and not the
        // completion one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.quest_complete_cross));
        waitUntil(() -> text(question, R.id.quest_question_answer).equals("At the Northwind Traders stand"));

        // The scanner screen itself opens with its viewfinder (the camera can't be had here).
        quest.getView().findViewById(R.id.quest_button).performClick();
        // The scan button starts the scanner for a result, so its intent is taken from the
        // for-result queue.
        QuestScannerActivity scanner = Robolectric.buildActivity(QuestScannerActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        assertNotNull(scanner.findViewById(R.id.zxing_barcode_scanner));
    }

    @Test
    public void foreignAndWrongCodesSaySo() {
        openTheQuest("anna@example.com", "secret1");
        // Contents that are not a quest code open no page and show a toast.
        assertNull(scan("hello"));
        assertEquals("This is not a quest QR code", ShadowToast.getTextOfLatestToast());
        // A well-formed code for question 4 with the wrong pass opens no page and shows the error
        // dialog instead.
        assertNull(scan(code(4, "nope")));
        assertEquals("Wrong code: this is not the answer to the question",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test
    public void theLastAnswerCompletesTheQuestAndThenTheButtonShowsTheCompletion() {
        signIn("boris@example.com", "secret2");
        // Questions 2 and 3 are answered through the repository, and question 1 is already
        // answered for Boris. Scanning question 4 therefore answers the last one.
        RepositoryProvider.provideQuestRepository().answerQuest(101, 2, "opening-101").toBlocking().first();
        RepositoryProvider.provideQuestRepository().answerQuest(101, 3, "lunch-poll").toBlocking().first();
        openTheQuest("boris@example.com", "secret2");
        Intent page = scan(code(4, "desk-master"));
        // The -5 default makes a missing extra fail the assertion.
        assertEquals(QuestQuestionActivity.DIALOG_COMPLETE, page.getIntExtra(Extras.ExtrasQuest.EXTRA_DIALOG_TYPE, -5));

        quest.getView().findViewById(R.id.quest_button).performClick();
        // Once the quest is complete, the button starts nothing and shows the completion dialog;
        // its cross closes that dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.quest_complete_cross).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aQuestionsPageShowsItAndOpensItsSection() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        QuestQuestionActivity page = openQuestion(1);
        waitUntil(() -> text(page, R.id.quest_question_title).equals("Where do the partners meet guests?"));
        assertEquals("Find the stand of our general partner.", text(page, R.id.quest_question_content));
        assertEquals("Open the map: it is stand A-1 in pavilion 2.", text(page, R.id.quest_question_hint));
        // Anna has not answered question 1, so the answer block stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.quest_question_answer_layout).getVisibility());

        assertEquals("Open: Map", text(page, R.id.quest_section_button));
        page.findViewById(R.id.quest_section_button).performClick();
        // Idling commits the fragment transaction that the button started, so findFragmentById
        // sees the map.
        shadowOf(page.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MapTabsFragment);
        assertEquals(View.VISIBLE, page.findViewById(R.id.main_container).getVisibility());
        // Back hides the container again while the page stays open.
        page.onBackPressed();
        assertEquals(View.GONE, page.findViewById(R.id.main_container).getVisibility());
    }

    @Test
    public void aCodeScannedFromAQuestionsPageAnswersIt() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        QuestQuestionActivity page = openQuestion(4);
        // The scan button's layout appears only after the question loads.
        waitUntil(() -> page.findViewById(R.id.quest_button_layout).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.quest_button).performClick();
        Intent scanner = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(QuestScannerActivity.class.getName(), scanner.getComponent().getClassName());

        // The scanner's result goes to the page, which finishes and starts a fresh page for
        // question 4 with the success dialog.
        shadowOf(page).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code(4, "desk-master")));
        waitUntil(page::isFinishing);
        Intent answered = shadowOf(page).getNextStartedActivity();
        assertEquals(4, answered.getIntExtra(Extras.ExtrasQuest.EXTRA_QUESTION_ID, 0));
        assertEquals(QuestQuestionActivity.DIALOG_SUCCESS, answered.getIntExtra(Extras.ExtrasQuest.EXTRA_DIALOG_TYPE, -5));
    }

    private void openTheQuest(String email, String password) {
        signIn(email, password);
        chooseEvent(101);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the drawer item puts QuestFragment in the main container. Idling commits that
        // transaction before the fragment is looked up.
        main.onSimpleItemSelected(R.id.id_drawer_item_quest);
        shadowOf(main.getMainLooper()).idle();
        quest = (QuestFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The list loads asynchronously and holds four questions for event 101.
        waitUntil(() -> rows().size() == 4);
    }

    private static QuestQuestionActivity openQuestion(int questionId) {
        Application app = RuntimeEnvironment.getApplication();
        QuestQuestionActivity.startActivity(app, questionId);
        return Robolectric.buildActivity(QuestQuestionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Taps the scan button, which starts the scanner, and hands the scan back as the scanner does;
     * then the page of the answered question opens (returned), or an error shows (null).
     */
    private Intent scan(String contents) {
        // Resetting the shadows makes the toast and dialog checks below see only what this scan
        // produces.
        ShadowToast.reset();
        ShadowDialog.reset();
        quest.getView().findViewById(R.id.quest_button).performClick();
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        // startActivityForResult is recorded in both of the shadow's queues, so the same scanner
        // intent is removed from the started queue as well.
        assertEquals(QuestScannerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
        // The scan ends in one of three ways: a page starts, a toast appears or a dialog appears.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null
                || ShadowDialog.getLatestDialog() != null);
        // Drains any entry left in the for-result queue, so the return value depends only on the
        // started queue.
        shadowOf(main).getNextStartedActivityForResult();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertTrue(page == null || page.getComponent().getClassName().equals(QuestQuestionActivity.class.getName()));
        return page;
    }

    /** The content of a quest's QR sign. */
    private static String code(int questId, String qpass) {
        // For example, code(4, "nope") encodes {"questId":4,"qpass":"nope"}. NO_WRAP keeps the
        // Base64 text on one line.
        String json = "{\"questId\":" + questId + ",\"qpass\":\"" + qpass + "\"}";
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private List<String> rows() {
        // Reads only the laid-out rows; openTheQuest waits until there are four.
        RecyclerView list = quest.getView().findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.quest_item_question)).getText() + " - "
                    + ((TextView) row.findViewById(R.id.quest_item_answer)).getText()
                    + (row.findViewById(R.id.img_flag).getVisibility() == View.VISIBLE ? " (answered)" : ""));
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
