/*
 * Checks the banner flow against the test backend. Banners for event 101 are loaded first.
 * Building the main activity then starts the banner activity, and the test checks the server's
 * view, click and follow counters. Each counter is read by calling the backend's private table
 * lookup through reflection. The counters are checked in order: showing the banner counts a view,
 * tapping the image counts a click and opens a dialog, and confirming the dialog counts a follow
 * and opens the link.
 */
package pro.zensatro.zensatro.screens.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.main.MainActivity;

import rx.schedulers.Schedulers;

public class BannerActivityTest extends AppTest {

    @Test
    public void theProgramShowsItsBannerAndTheServerHearsViewClickAndFollow() throws ReflectiveOperationException {
        chooseEvent(101);
        // Choosing the event loads its banners too (EventActivity's event data).
        AtomicBoolean loaded = new AtomicBoolean();
        // The flag is set when the load emits, and the test waits on it so the banners are stored
        // before the main activity is built. The next assertion expects the main activity's first
        // started activity to be BannerActivity.
        RepositoryProvider.provideEventRepository().loadBanners(101).subscribeOn(Schedulers.io())
                .subscribe(nothing -> loaded.set(true));
        waitUntil(loaded::get);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), started.getComponent().getClassName());
        BannerActivity banner = Robolectric.buildActivity(BannerActivity.class, started).setup().get();
        // Just showing the banner counts one view on the server.
        waitUntil(() -> count("views") == 1);

        banner.findViewById(R.id.banner_image).performClick();
        waitUntil(() -> count("clicks") == 1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> count("follows") == 1);
        // Confirming the dialog opens the partner link in WebViewActivity and finishes the banner
        // screen.
        Intent link = shadowOf(banner).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertTrue(link.toUri(0).contains("partner.example"));
        assertTrue(banner.isFinishing());
    }

    /** The server's counter of the program's banner (id 1). */
    private static int count(String counter) {
        try {
            // table is not public, so getDeclaredMethod together with setAccessible is needed to
            // call it on the shared backend instance.
            Method table = Backend.class.getDeclaredMethod("table", String.class);
            table.setAccessible(true);
            for (JsonElement row : (JsonArray) table.invoke(backend, "banners")) {
                JsonObject banner = row.getAsJsonObject();
                if (banner.get("id").getAsInt() == 1) {
                    // A counter that was never written has no field in the row, so it reads as 0,
                    // just as a missing banner row does.
                    return banner.has(counter) ? banner.get(counter).getAsInt() : 0;
                }
            }
            return 0;
        } catch (ReflectiveOperationException e) {
            // Reflection errors are wrapped as an unchecked exception so that count can be used
            // inside the waitUntil lambdas.
            throw new IllegalStateException(e);
        }
    }
}
