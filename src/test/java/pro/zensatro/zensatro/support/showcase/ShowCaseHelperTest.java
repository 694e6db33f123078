/*
 * Checks the overlays shown on screens: each one is a ShowCaseLayout added as a direct child of
 * the activity's decor view, and a click dismisses it. On the main screen the start overlay is
 * followed by the program overlay, and a second MainActivity shows neither. The chat and quest
 * sections and ProfileActivity each show their own overlay, and going back to chat does not show
 * its overlay again.
 */
package pro.zensatro.zensatro.support.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.screens.profile.ProfileActivity;
import pro.zensatro.zensatro.screens.showcase.ShowcaseChat;
import pro.zensatro.zensatro.screens.showcase.ShowcaseProfile;
import pro.zensatro.zensatro.screens.showcase.ShowcaseProgram;
import pro.zensatro.zensatro.screens.showcase.ShowcaseQuest;
import pro.zensatro.zensatro.screens.showcase.ShowcaseStart;

public class ShowCaseHelperTest extends AppTest {

    @Test
    public void theStartAndProgramOverlaysShowOnceOneAfterTheOther() {
        chooseEvent(101);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> overlay(activity) instanceof ShowcaseStart);
        overlay(activity).performClick();
        waitUntil(() -> overlay(activity) instanceof ShowcaseProgram);
        overlay(activity).performClick();
        assertNull(overlay(activity));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the main container first means the null check below can't pass just because
        // the screen has not been built yet.
        waitUntil(() -> again.findViewById(R.id.main_container) != null);
        assertNull(overlay(again));
    }

    @Test
    public void theChatQuestAndProfileScreensShowTheirOwnOverlayOnce() {
        chooseEvent(101);
        signIn("anna@example.com", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> overlay(main) instanceof ShowcaseStart);
        overlay(main).performClick();
        overlay(main).performClick();

        // onSimpleItemSelected swaps the section inside MainActivity, so the chat and quest
        // overlays appear on this same activity.
        main.onSimpleItemSelected(R.id.id_drawer_item_chat);
        waitUntil(() -> overlay(main) instanceof ShowcaseChat);
        overlay(main).performClick();
        main.onSimpleItemSelected(R.id.id_drawer_item_quest);
        waitUntil(() -> overlay(main) instanceof ShowcaseQuest);
        overlay(main).performClick();
        main.onSimpleItemSelected(R.id.id_drawer_item_chat);
        // Waiting until the chat fragment is resumed again puts the null check past the point
        // where its overlay appeared the first time.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container).isResumed());
        assertNull(overlay(main));

        main.onSimpleItemClick(R.id.id_drawer_item_profile);
        // Robolectric records the activity start instead of running it, so the test builds
        // ProfileActivity from that intent itself.
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        waitUntil(() -> overlay(activity) instanceof ShowcaseProfile);
    }

    /**
     * Returns the first ShowCaseLayout among the decor view's direct children, or null; an overlay
     * nested deeper would not be found.
     */
    private static ShowCaseLayout overlay(Activity activity) {
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < window.getChildCount(); i++) {
            if (window.getChildAt(i) instanceof ShowCaseLayout) {
                return (ShowCaseLayout) window.getChildAt(i);
            }
        }
        return null;
    }
}
