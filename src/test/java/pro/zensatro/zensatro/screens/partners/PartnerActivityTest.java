/*
 * Exercises the partner page in two cases. A favourite tap before the partner has loaded must
 * leave the favourites empty. A loaded page must show the partner's details, dial its phone after
 * a confirmation, and open the map at its stand. Each page is built from the intent that the
 * static startActivity records on the application, so the extras match what the app sends. Visit
 * counters are read straight from the backend's JSON store by reflection, and the page visit and
 * the map visit must each reach one.
 */
package pro.zensatro.zensatro.screens.partners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.map.MapActivity;

public class PartnerActivityTest extends AppTest {

    @Test
    public void aTapOnTheStarBeforeThePartnerIsInChangesNothing() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        RepositoryProvider.providePartnerRepository().load(101).toBlocking().first();
        Application app = RuntimeEnvironment.getApplication();
        PartnerActivity.startActivity(app, 13);
        // The star is tapped right after resume with no wait, so it is tried before the partner
        // has come in. No favourite id may result.
        PartnerActivity page = Robolectric.buildActivity(PartnerActivity.class, shadowOf(app).getNextStartedActivity())
                .create().start().postCreate(null).resume().get();
        shadowOf(page).clickMenuItem(R.id.action_favorite);
        assertEquals(0, RepositoryProvider.providePartnerRepository().getFavoriteIds().length);
    }

    @Test
    public void thePageShowsThePartnerDialsAndShowsItsStandOnTheMapAndBothVisitsAreCounted() {
        chooseEvent(101);
        RepositoryProvider.providePartnerRepository().load(101).toBlocking().first();
        RepositoryProvider.provideMapRepository().load(101).toBlocking().first();
        Application app = RuntimeEnvironment.getApplication();
        PartnerActivity.startActivity(app, 13);
        PartnerActivity page = Robolectric.buildActivity(PartnerActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();

        View screen = page.getWindow().getDecorView();
        // Waiting on both the map button and the logo means the partner and its stand have loaded
        // before any text is read.
        waitUntil(() -> screen.findViewById(R.id.partner_map_button).getVisibility() == View.VISIBLE
                && ((ImageView) screen.findViewById(R.id.partner_logo)).getDrawable() != null);
        assertEquals("Fabrikam Studio", text(screen, R.id.partner_title));
        assertEquals("Design of stands and public spaces.", text(screen, R.id.partner_desc));
        assertEquals("studio@fabrikam.example", text(screen, R.id.contact_email));
        assertEquals("fabrikam.example", text(screen, R.id.contact_site));
        // The counter is raised on the backend by the page's requests, so it is polled rather than
        // read once.
        waitUntil(() -> counter(13, "views") == 1);

        page.findViewById(R.id.contact_phone_layout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+7 495 000-00-13", dial.getDataString());

        // "On the map": the partner's stand is chosen on the second map, Pavilion 7.
        page.findViewById(R.id.partner_map_button).performClick();
        // The map screen is built from the intent that the map button started.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        waitUntil(() -> selectedStand(map) != null);
        // Pager page 1 is the second map, where this partner's stand lies.
        assertEquals(1, ((ViewPager) map.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("B-5", text(selectedStand(map), R.id.map_info_place));
        assertEquals("Exhibitors", text(selectedStand(map), R.id.map_info_group));
        waitUntil(() -> counter(13, "mapViews") == 1);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The info of the stand chosen on one of the map's pages, once it shows. */
    private static View selectedStand(MapActivity map) {
        Fragment tabs = map.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
        // Returns null while the tabs fragment or a page's view is missing, so it can be polled
        // without throwing.
        for (Fragment plan : tabs == null ? Collections.<Fragment>emptyList() : tabs.getChildFragmentManager().getFragments()) {
            View info = plan.getView() == null ? null : plan.getView().findViewById(R.id.map_info_layout);
            if (info != null && info.getVisibility() == View.VISIBLE) {
                return info;
            }
        }
        return null;
    }

    /** A counter that the stand-in keeps on the partner: its page's and its stand's views. */
    private static int counter(int partnerId, String name) {
        try {
            // db is a private field of Backend, read by reflection. Its partners array holds one
            // JSON object per partner.
            Field db = Backend.class.getDeclaredField("db");
            db.setAccessible(true);
            for (JsonElement row : ((JsonObject) db.get(backend)).getAsJsonArray("partners")) {
                JsonObject partner = row.getAsJsonObject();
                // A missing partner or a missing counter key both count as 0. Waiting for 1
                // therefore keeps polling until the first visit is recorded.
                if (partner.get("id").getAsInt() == partnerId && partner.has(name)) {
                    return partner.get(name).getAsInt();
                }
            }
            return 0;
        } catch (ReflectiveOperationException e) {
            // Checked reflection errors are rethrown unchecked, so the helper needs no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }
}
