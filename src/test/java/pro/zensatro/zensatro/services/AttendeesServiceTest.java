/*
 * One Robolectric test checks that MainActivity starts AttendeesService and that the service
 * reloads the attendees every twenty minutes. It swaps RxJava's computation scheduler for a
 * TestScheduler, so time is stepped by hand, and the io scheduler for the immediate one. The
 * @After hook resets those hooks, so later tests get the real schedulers back.
 */
package pro.zensatro.zensatro.services;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.main.MainActivity;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

public class AttendeesServiceTest extends AppTest {

    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
    }

    @Test
    public void theServiceStartedWithTheMainScreenReloadsTheAttendeesEveryTwentyMinutes() {
        chooseEvent(101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent start = shadowOf(main).getNextStartedService();
        // Skips any other services the main screen started until the attendees one is found.
        while (!start.getComponent().getClassName().equals(AttendeesService.class.getName())) {
            start = shadowOf(main).getNextStartedService();
        }
        // The service's clock, and its work on the calling thread.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // The service is built from the recorded intent, with no flags and start id 1.
        Robolectric.buildService(AttendeesService.class, start).create().startCommand(0, 1);

        // After 19 minutes attendee 2 must still be absent; the extra minute reaches twenty and
        // triggers the reload that adds it.
        clock.advanceTimeBy(19, TimeUnit.MINUTES);
        assertFalse(RepositoryProvider.provideAttendeeRepository().hasAttendee(2));
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        waitUntil(() -> RepositoryProvider.provideAttendeeRepository().hasAttendee(2));
    }
}
