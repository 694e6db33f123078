/*
 * Tests speech reminders. Before each test, a user signs in, event 101 and its speeches load, and
 * speech 8 opens from the intent that its startActivity records. remind taps the bell and picks an
 * item in the dialog list. fire sends the alarm's pending intent as AlarmManager would. One test
 * follows a reminder into a notification while the app is in the background, then through
 * MainActivity to the speech. The other test checks removal, that the dialog shows only for the
 * user who set the reminder, and that the reminder is cleared once shown.
 */
package pro.zensatro.zensatro.notifications.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.screens.program.SpeechActivity;

public class ReminderReceiverTest extends AppTest {

    /**
     * Both the app and the tests read the alarm and notification services through this
     * Application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    /**
     * Rebuilt before every test, so each test starts with the speech screen resumed.
     */
    private ActivityController<SpeechActivity> speech;

    /** Anna opens "Sales without cold calls", tomorrow at 10:00. */
    @Before
    public void openTomorrowsTalk() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        // Loads the speeches of event 101 so that speech 8 can be found.
        RepositoryProvider.provideSpeechRepository().load(101).toBlocking().first();
        // Started from the Application, this only records the intent. Building the activity from
        // that intent gives it the same extras the app passes.
        SpeechActivity.startActivity(app, 8);
        speech = Robolectric.buildActivity(SpeechActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void aReminderNotifiesAndOpensTheSpeechThroughMainActivity() {
        remind(R.string.speech_reminder_15_minutes);
        // The counter shows the minutes chosen.
        assertEquals("15", counter().getText().toString());
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The expected trigger is tomorrow at 10:00 local time minus 15 minutes: a start of
        // 1,000,000,000 ms gives 999,100,000 ms.
        long start = LocalDate.now().plusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(start - 15 * 60000L, alarm.getTriggerAtMs());
        // Only the app's own receiver gets the alarm, with the user's id and the speech.
        assertEquals(ReminderReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        speech.pause().stop(); // the guest has left the app
        // With no screen resumed, the receiver posts a notification, read back by id 0.
        fire(alarm.operation);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("At 10:00: Sales without cold calls", shadowOf(notification).getContentText().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // MainActivity, built from the tap intent, goes on to start the speech screen for id 8.
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SpeechActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(8, opened.getIntExtra(Extras.ExtrasSpeech.EXTRA_SPEECH_ID, 0));
    }

    @Test
    public void inTheAppItIsADialogOnlyForItsUserAndRemovingItCancelsTheAlarm() {
        remind(R.string.speech_reminder_15_minutes);
        // Removing hides the counter and leaves no scheduled alarm.
        remind(R.string.speech_reminder_remove);
        assertEquals(View.GONE, counter().getVisibility());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        remind(R.string.speech_reminder_1_hour);
        // The alarm is kept so it can be sent after the signed-in user changes.
        PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
        // Signed in as another user, the same alarm shows no dialog.
        signIn("boris@example.com", "secret2");
        fire(alarm);
        assertNull(ShadowDialog.getLatestDialog());

        signIn("anna@example.com", "secret1");
        // Back as the user who set the reminder, the alarm shows a dialog over the speech screen.
        fire(alarm);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("At 10:00: Sales without cold calls", dialog.getContentView().getText().toString());
        // Once shown, the reminder is gone from the speech.
        assertEquals(View.GONE, counter().getVisibility());
        // The negative action starts the speech screen with id 8.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(8, shadowOf(app).getNextStartedActivity().getIntExtra(Extras.ExtrasSpeech.EXTRA_SPEECH_ID, 0));
    }

    /** Taps the bell of the speech and picks the item with this text. */
    private void remind(int item) {
        // Idles first so earlier work finishes. The reset clears old dialogs, so getLatestDialog
        // returns the bell's dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
        speech.get().findViewById(R.id.speech_notification_layout).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getRecyclerView();
        // The dialog list is measured and laid out by hand at a large size, so view holders exist
        // for the items before one is looked up.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The item is found by its text: its index among the dialog items is its adapter position.
        list.findViewHolderForAdapterPosition(dialog.getItems().indexOf(app.getString(item))).itemView.performClick();
        // Reset again so a later getLatestDialog sees only dialogs opened after this pick, such as
        // the reminder's.
        ShadowDialog.reset();
    }

    private static void fire(PendingIntent alarm) {
        try {
            // send() delivers the intent as the alarm would. A canceled pending intent fails the
            // test.
            alarm.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        // Idling lets the receiver run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView counter() {
        return speech.get().findViewById(R.id.speech_notification_counter);
    }
}
