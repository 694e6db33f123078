/*
 * Checks that the service MainActivity starts keeps the signed-in user online on the server. The
 * test takes the OnlineService intent from the activity's started services and runs it with its
 * timer on a TestScheduler. It advances nine minutes, then reloads attendee 2 of event 101 and
 * expects it to be online.
 */
package pro.zensatro.zensatro.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.AttendeeRepository;
import pro.zensatro.zensatro.screens.main.MainActivity;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

public class OnlineServiceTest extends AppTest {

    @After
    public void resetClock() {
        // The hooks are global; resetting them keeps the test clock from reaching later tests.
        RxJavaHooks.reset();
    }

    @Test
    public void theServiceKeepsTheSignedInUserOnline() {
        signIn("boris@example.com", "secret2");
        chooseEvent(101);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Android runs the service that the activity started; its timer is set on the test clock.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Intent intent;
        // Started services are taken off in start order until OnlineService's intent comes up; if
        // it never does, getNextStartedService gives null and the loop fails with a
        // NullPointerException.
        do {
            intent = shadowOf(activity).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(OnlineService.class.getName()));
        Robolectric.buildService(OnlineService.class, intent).create().startCommand(0, 1);
        // Clearing the IO hook once the service has started returns IO work to the default IO
        // scheduler, while computation timers stay on the test clock.
        RxJavaHooks.setOnIOScheduler(null);
        clock.advanceTimeBy(9, TimeUnit.MINUTES);

        // Boris is offline in the seed; the server now shows him online to everyone.
        AttendeeRepository attendees = RepositoryProvider.provideAttendeeRepository();
        attendees.load(101, Collections.singletonList(2)).toBlocking().first();
        assertTrue(attendees.getCachedObjectSync(2).isOnline());
    }
}
