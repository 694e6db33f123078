/*
 * Drives push handling end to end. receive builds a GCM-style broadcast, picks out the listener
 * service that the broadcast starts, runs that service by hand and waits until it stops itself.
 * The tests then check what follows. With no activity open, a push becomes a system notification
 * whose saved intent, fed to MainActivity, opens the item. With MainActivity resumed, a push shows
 * a bar whose action opens the item. Pushes that miss the current event or lack fields produce no
 * notification. Every push carries the same title and message extras.
 */
package pro.zensatro.zensatro.notifications.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.screens.ads.AdvertActivity;
import pro.zensatro.zensatro.screens.chat.room.ChatRoomActivity;
import pro.zensatro.zensatro.screens.consultation.pages.ConsultationQuestionActivity;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.screens.vendors.InviteActivity;

public class MyGcmListenerServiceTest extends AppTest {

    /**
     * The broadcast is limited to this package, so it has to be the app's package name for the
     * push to reach the app.
     */
    private static final String PACKAGE = "pro.zensatro.interforum";

    @Test
    public void inTheBackgroundAPushBecomesANotificationThatOpensItsItem() {
        // The push names event 101, so that event is chosen first.
        chooseEvent(101);
        receive("push_type", "advert", "event_id", "101", "advert_id", "2");

        Notification notification = notifications().get(0);
        assertEquals("Новое объявление", notification.extras.getString(Notification.EXTRA_TITLE));
        // Building MainActivity from the notification's saved intent acts as the user's tap.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, tap(notification)).setup().get();
        // MainActivity goes on to the item's screen and passes the id from the push as an int
        // extra, so the string "2" arrives as 2.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvertActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra(Extras.ExtrasAdvert.EXTRA_ADVERT_ID, 0));
    }

    @Test
    public void inFrontAPushShowsABarWhoseActionOpensItsItem() {
        chooseEvent(101);
        // Here the activity is resumed before the push arrives, so the push shows as a bar and no
        // notification is posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        receive("push_type", "consult", "event_id", "101", "consult_id", "1");

        View bar = bar(activity);
        // The bar text is the title and the message joined by a newline.
        assertEquals("Новое объявление\nТекст", ((TextView) bar.findViewById(R.id.snackbar_text)).getText().toString());
        assertTrue(notifications().isEmpty());
        actionOf(bar).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsultationQuestionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra(Extras.ExtrasConsultation.EXTRA_QUESTION_ID, 0));
    }

    @Test
    public void aNotificationTappedWhileTheAppRunsOpensItsItem() {
        chooseEvent(101);
        signIn("anna@example.com", "secret1");
        // The activity is created, then paused and stopped, so the app is running but nothing is
        // in front. Each notification tap then arrives through newIntent, as it would for a
        // running activity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        // Each row holds the push type, the payload field with the item id, its value, the screen
        // expected, and the extra that screen must carry.
        String[][] pushes = {
                {"chat", "chatmate", "2", ChatRoomActivity.class.getName(), Extras.ExtrasChat.EXTRA_CHATMATE_ID},
                {"consult", "consult_id", "1", ConsultationQuestionActivity.class.getName(), Extras.ExtrasConsultation.EXTRA_QUESTION_ID},
                {"meetingInvite", "meeting_id", "1", InviteActivity.class.getName(), Extras.ExtrasVendors.EXTRA_INVITE_ID}};
        for (String[] push : pushes) {
            // Clears the starts left by the previous row, so the next read sees only this push's
            // start.
            shadowOf(main.get()).clearNextStartedActivities();
            receive("push_type", push[0], "event_id", "101", push[1], push[2]);
            main.newIntent(tap(notifications().get(0)));
            Intent opened = shadowOf(main.get()).getNextStartedActivity();
            // The push type is the assertion message, so a failure names the row.
            assertEquals(push[0], push[3], opened.getComponent().getClassName());
            assertEquals(push[0], Integer.parseInt(push[2]), opened.getIntExtra(push[4], 0));
        }
    }

    @Test
    public void chatAndInviteBarsOpenTheRoomAndTheInvite() {
        chooseEvent(101);
        signIn("anna@example.com", "secret1");
        // setup() leaves the activity resumed, so each push shows as a bar.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        receive("push_type", "chat", "event_id", "101", "chatmate", "2");
        actionOf(bar(main.get())).performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra(Extras.ExtrasChat.EXTRA_CHATMATE_ID, 0));

        receive("push_type", "meetingInvite", "event_id", "101", "meeting_id", "1");
        actionOf(bar(main.get())).performClick();
        // For an invite, the bar's action starts MainActivity again and not the invite itself.
        // Feeding that intent back through newIntent makes MainActivity start the invite screen.
        main.newIntent(shadowOf(main.get()).getNextStartedActivity());
        opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra(Extras.ExtrasVendors.EXTRA_INVITE_ID, 0));
    }

    @Test
    public void pushesForNoItemOfTheCurrentEventAreDropped() {
        // No event is chosen after the reset, so even a complete push is dropped.
        receive("push_type", "consult", "event_id", "101", "consult_id", "1");
        chooseEvent(102);
        // With event 102 chosen, each push below breaks one rule: it names another event, has no
        // event id, has no push type, is news with no item, is an advert for an event with no
        // adverts, or is a chat with mate 0.
        receive("push_type", "consult", "event_id", "101", "consult_id", "1");
        receive("push_type", "consult", "consult_id", "1");
        receive("event_id", "102", "consult_id", "1");
        receive("push_type", "news", "event_id", "102");
        // The event has no adverts section.
        receive("push_type", "advert", "event_id", "102", "advert_id", "2");
        receive("push_type", "chat", "event_id", "102", "chatmate", "0");
        assertTrue(notifications().isEmpty());
    }

    /** Hands a push with these payload fields to the app as GCM does, and waits until it is handled. */
    private static void receive(String... fields) {
        // Action and category are the ones GCM uses for incoming messages. The fields are read as
        // name and value pairs, so an odd count ends in an ArrayIndexOutOfBoundsException.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(PACKAGE).setPackage(PACKAGE)
                .putExtra("title", "Новое объявление").putExtra("message", "Текст");
        for (int i = 0; i < fields.length; i += 2) {
            push.putExtra(fields[i], fields[i + 1]);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Idling delivers the broadcast. The receiver then starts the service, and Robolectric
        // only records that start.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Skips other recorded service starts until the listener's. If none is left,
        // getNextStartedService returns null and the loop ends in a NullPointerException.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!MyGcmListenerService.class.getName().equals(started.getComponent().getClassName()));
        // The recorded intent is used to build and start the service by hand. startCommand(0, 1)
        // passes no flags and start id 1.
        ServiceController<MyGcmListenerService> service = Robolectric.buildService(MyGcmListenerService.class, started)
                .create().startCommand(0, 1);
        // Waits up to about 30 seconds (1200 rounds of 25 ms) for the service to stop itself,
        // which marks the push as handled.
        waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    private static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent tap(Notification notification) {
        // The saved intent inside the notification's pending intent is what a tap would deliver.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static View bar(MainActivity activity) {
        // The bar is the parent of the snackbar text view found under the activity's content view.
        return (View) activity.findViewById(android.R.id.content).findViewById(R.id.snackbar_text).getParent();
    }

    private static View actionOf(View bar) {
        // The bar's second child is taken as its action button.
        return ((ViewGroup) bar).getChildAt(1);
    }
}
