package pro.zensatro.zensatro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.realm.Realm;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;
import pro.zensatro.zensatro.app.zensaTroApp;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.repository.RepositoryProvider;

/**
 * Runs the app under Robolectric against the backend stand-in, which starts once and goes back to
 * its seed before every test, as does the app's store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {

    protected static final Backend backend = start();

    private static Backend start() {
        try {
            return new Backend().start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetState() throws ReflectiveOperationException {
        backend.reset();
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        AccessManager.getInstance().resetUser();
        AccessManager.getInstance().resetEvent();
        // Static state that outlives a test in the same class loader: the screen that an earlier
        // test left in front, the screens it left registered on the bus, and ButterKnife's pause
        // between two clicks.
        setStatic(zensaTroApp.class, "currentActivity", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Lets the app's background work and main thread run until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void signIn(String email, String password) {
        RepositoryProvider.provideUserRepository().auth(email, password).toBlocking().first();
    }

    protected static void chooseEvent(int eventId) {
        RepositoryProvider.provideEventRepository().loadEventInfo(eventId).toBlocking().first();
        AccessManager.getInstance().setCurrentEvent(RepositoryProvider.provideEventRepository().getEvent(eventId));
    }
}
