/*
 * Schedules and cancels one-shot AlarmManager broadcasts that remind the signed-in user about a
 * speech; ReminderReceiver handles them when they fire. Each alarm's PendingIntent is keyed by a
 * request code built from the current user id and the speech id. setNotification and
 * cancelNotification therefore address the same alarm only while the same user is signed in.
 * Cancelling also removes the stored reminder and posts a ReminderCancelledEvent.
 */
package pro.zensatro.zensatro.notifications.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.events.ReminderCancelledEvent;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.repository.RepositoryProvider;

public class ReminderHelper {

    private static final String ACTION_SPEECH_REMINDER = "pro.zensatro.interforum.speech.reminder";
    private Context context;
    private AlarmManager alarmManager;

    public ReminderHelper(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void setNotification(Speech speech, int minutesBefore) {
        int userId = AccessManager.getInstance().getCurrentUserId();

        Intent intent = new Intent(ACTION_SPEECH_REMINDER).setClass(context, ReminderReceiver.class);
        intent.putExtra(Extras.ExtrasSpeechReminder.EXTRA_SPEECH_ID, speech.getId());
        intent.putExtra(Extras.ExtrasSpeechReminder.EXTRA_SPEECH_NAME, speech.getName());
        intent.putExtra(Extras.ExtrasSpeechReminder.EXTRA_USER_ID, userId);
        intent.putExtra(Extras.ExtrasSpeechReminder.EXTRA_TIME, speech.getStartDate().getTime());
        int requestCode = getRequestCode(speech.getId());
        PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Fires minutesBefore minutes ahead of the start, e.g. a 10:00 start with 15 gives 9:45.
        // The int product overflows above about 35791 minutes.
        long time = (speech.getStartDate().getTime() - (60 * 1000 * minutesBefore));
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pIntent);
    }

    private int getRequestCode(int speechId) {
        int userId = AccessManager.getInstance().getCurrentUserId();
        // Concatenates the ids as text before hashing, e.g. user 12 and speech 3 hash the string
        // "123".
        return (userId + Integer.toString(speechId)).hashCode();
    }

    public void cancelNotification(Speech speech) {
        cancelNotification(speech.getId());
    }

    /**
     * Package-private so ReminderReceiver can clear a reminder by id once its alarm has fired.
     */
    void cancelNotification(int speechId) {
        RepositoryProvider.provideSpeechRepository().removeReminder(speechId);

        Intent intent = new Intent(ACTION_SPEECH_REMINDER).setClass(context, ReminderReceiver.class);
        int requestCode = getRequestCode(speechId);
        // Intent matching ignores extras, so this bare intent with the same action, component and
        // request code resolves to the scheduled PendingIntent.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (pIntent != null) {
            alarmManager.cancel(pIntent);
        }
        EventBus.getDefault().post(new ReminderCancelledEvent(speechId));
    }


}
