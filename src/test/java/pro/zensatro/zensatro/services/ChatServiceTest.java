/*
 * Checks that the chat service keeps polling after a poll fails: with the session dropped, the
 * unread count stays 0, and after signing in again it reaches 5. Computation timers run on a
 * TestScheduler advanced by hand, and IO work runs immediately, so polls fired by each advance
 * finish before the assertions read the count.
 */
package pro.zensatro.zensatro.services;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.repository.RepositoryProvider;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

public class ChatServiceTest extends AppTest {

    @After
    public void resetHooks() {
        // RxJavaHooks are global to RxJava; resetting them after each test keeps the test clock
        // and immediate scheduler out of later tests.
        RxJavaHooks.reset();
    }

    @Test
    public void pollingGoesOnAfterAFailedPoll() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        TestScheduler clock = new TestScheduler();
        // The hooks must be set before the service is created so that its timer is scheduled on
        // the test clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Robolectric.buildService(ChatService.class).create().startCommand(0, 1);

        backend.reset(); // the server has forgotten Anna's session, so the poll fails
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        assertEquals(0, (int) RepositoryProvider.provideChatRepository().getUnreadCount().toBlocking().first());

        signIn("anna@example.com", "secret1");
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        assertEquals(5, (int) RepositoryProvider.provideChatRepository().getUnreadCount().toBlocking().first());
    }
}
