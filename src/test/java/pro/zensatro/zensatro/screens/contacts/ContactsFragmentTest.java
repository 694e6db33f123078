/*
 * Checks the contacts and custom sections, which use the same fragment. For event 101, selecting
 * each drawer item makes the fragment's web view load an API URL; the test fetches that URL itself
 * and checks the page text. For event 102, the custom section shows the placeholder text and hides
 * the web view.
 */
package pro.zensatro.zensatro.screens.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.screens.drawer.DrawerAdapter;
import pro.zensatro.zensatro.screens.main.MainActivity;

public class ContactsFragmentTest extends AppTest {

    private MainActivity activity;

    @Test
    public void theContactsAndTheCustomSectionShowTheEventsPages() throws IOException {
        chooseEvent(101);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter is cast to DrawerAdapter so the test can select items by id, the way the
        // drawer does.
        DrawerAdapter drawer = (DrawerAdapter) ((RecyclerView) activity.findViewById(R.id.drawer_recycler_view)).getAdapter();

        drawer.selectItem(R.id.id_drawer_item_contacts);
        assertTrue(shownPage("getContacts").contains("Organising committee: +7 495 000-00-00"));
        drawer.selectItem(R.id.id_drawer_item_customs);
        assertTrue(shownPage("getCustomSection").contains("Free buses from Vystavochnaya metro station"));
    }

    @Test
    public void anEventWithoutItsPageShowsThePlaceholder() {
        chooseEvent(102);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onSimpleItemSelected(R.id.id_drawer_item_customs);
        // section is null until ContactsFragment is in the container, so the wait checks that
        // before reading the placeholder.
        waitUntil(() -> section() != null && section().findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, section().findViewById(R.id.web_view).getVisibility());
        assertEquals(activity.getString(R.string.custom_section_empty),
                ((TextView) section().findViewById(R.id.empty_text)).getText().toString());
    }

    private View section() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ContactsFragment
                ? activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView() : null;
    }

    /** The page that the section's web view loads from that call, as the web view gets it. */
    private String shownPage(String call) throws IOException {
        // String.valueOf turns a null URL into "null", so the check simply fails until a load
        // happens. The "?" requires the named call followed by its query.
        waitUntil(() -> section() != null && String.valueOf(url()).startsWith(ApiFactory.API_ENDPOINT + call + "?"));
        // The shadow web view only records the URL, so the page is read by opening the URL
        // directly and decoding it as UTF-8.
        try (InputStream in = new URL(url()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private String url() {
        // This is the URL most recently passed to the web view's load call.
        return shadowOf((WebView) section().findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
