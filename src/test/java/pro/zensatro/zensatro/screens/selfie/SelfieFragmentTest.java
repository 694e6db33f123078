/*
 * One Robolectric test opens the selfie section through the drawer, as a user would. It finds the
 * drawer row by its item id and clicks it, then answers the permission request the click raises.
 * It then waits for the selfie fragment, the toolbar title and a loaded picture. The grant goes
 * both to the shadow application and to the activity's callback: the first records the
 * permissions, the second resumes the flow.
 */
package pro.zensatro.zensatro.screens.selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.main.MainActivity;

public class SelfieFragmentTest extends AppTest {

    @Test
    public void theSelfieSectionShowsTheEventsFrameOnceThePermissionsAreGiven() {
        chooseEvent(101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = main.findViewById(R.id.drawer_recycler_view);
        int position = 0;
        // Scans adapter ids until it reaches the selfie item, so the drawer for event 101 must
        // contain that item.
        while (drawer.getAdapter().getItemId(position) != R.id.id_drawer_item_selfie) {
            position++;
        }
        // Scrolling makes the row bind so that a view holder exists; row copies position because
        // the lambda needs an effectively final variable.
        drawer.scrollToPosition(position);
        int row = position;
        waitUntil(() -> drawer.findViewHolderForAdapterPosition(row) != null);
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();

        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // Only CAMERA is checked by name; whatever else was asked is granted too.
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The callback is called by hand, since granting on the shadow application does not
        // deliver a result to the activity.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof SelfieFragment);
        assertEquals(main.getString(R.string.drawer_selfie), main.getSupportActionBar().getTitle());
        ImageView picture = main.findViewById(R.id.selfie_image);
        waitUntil(() -> picture.getDrawable() != null);
    }
}
