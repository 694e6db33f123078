/*
 * Handles a fired speech-reminder alarm. The broadcast is dropped unless it was scheduled for the
 * user now signed in. Otherwise the reminder is cleared through ReminderHelper and the user is
 * alerted. While an activity is current, a dialog on it offers to open the speech. Otherwise a
 * system notification is posted that opens MainActivity, carrying the reminder push type and the
 * speech id in its extras.
 */
package pro.zensatro.zensatro.notifications.reminder;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.app.zensaTroApp;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.screens.program.SpeechActivity;
import pro.zensatro.zensatro.support.utils.DateUtils;

public class ReminderReceiver extends BroadcastReceiver {

    public static final String PUSH_TYPE_REMINDER = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        int currentUserId = AccessManager.getInstance().getCurrentUserId();
        // A missing extra reads as 0. A reminder scheduled under a different account than the one
        // now signed in fails this check and is ignored.
        int userId = intent.getIntExtra(Extras.ExtrasSpeechReminder.EXTRA_USER_ID, 0);

        if (userId == currentUserId) {
            int speechId = intent.getIntExtra(Extras.ExtrasSpeechReminder.EXTRA_SPEECH_ID, 0);
            String speechName = intent.getStringExtra(Extras.ExtrasSpeechReminder.EXTRA_SPEECH_NAME);
            long time = intent.getLongExtra(Extras.ExtrasSpeechReminder.EXTRA_TIME, 0);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String formattedTime = DateUtils.formatSpeechNotificationTime(time);
            Activity activity = zensaTroApp.getCurrentActivity();
            // A non-null current activity is taken to mean the app is in the foreground and can
            // host a dialog.
            boolean isAppInForeground = activity != null;

            // Runs before either alert, so the stored reminder is removed and
            // ReminderCancelledEvent is posted on both paths. The alarm being cancelled here has
            // already fired.
            new ReminderHelper(context).cancelNotification(speechId);

            if (isAppInForeground) {
                new MaterialDialog.Builder(activity).title(R.string.app_name)
                        .content(context.getString(R.string.notification_speech_content, formattedTime, speechName))
                        .positiveText(R.string.dialog_ok)
                        .negativeText(R.string.notification_speech_open)
                        .onNegative((dialog, which) -> SpeechActivity.startActivity(activity, speechId))
                        .build()
                        .show();
            } else {
                Intent notificationIntent = new Intent(context, MainActivity.class);
                Bundle extras = new Bundle();
                extras.putString(Extras.ExtrasPush.EXTRA_PUSH_TYPE, PUSH_TYPE_REMINDER);
                extras.putInt(Extras.ExtrasPush.EXTRA_PUSH_SPEECH_ID, speechId);
                notificationIntent.putExtras(extras);
                // With request code 0 and FLAG_UPDATE_CURRENT, each new reminder overwrites the
                // extras of the previous pending intent, so an older notification opens the newest
                // speech.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


                // The fixed notification id 0 means a later reminder replaces any earlier one
                // still showing.
                notificationManager.notify(0, new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_push)
                        .setColor(ContextCompat.getColor(context, R.color.push_color))
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.notification_speech_content, formattedTime, speechName))
                        .setContentIntent(contentIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .build());
            }

        }
    }
}
