/*
 * Opens the map section as a signed-in user with one starred partner. It checks the tabs, the mark
 * drawn on the starred stand, the stand info shown on a tap, and the partner page that info opens.
 * Partner and map data are loaded into the repositories first, so the screen has them when it is
 * built. Pixels are sampled from the drawn plan bitmap to compare stand colours. Later steps tap
 * outside any stand, tap during a reload, and detach and reattach the page to check its rebuilt
 * image.
 */
package pro.zensatro.zensatro.screens.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.screens.partners.PartnerActivity;

/** The maps section; its plans are drawn for real, to see the marks on the stands. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapFragmentTest extends AppTest {

    @Test
    public void aTabPerMapFavouriteStandsStandOutAndATapOnAStandLeadsToItsPartner() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        // Blocking on the first emission of each load means both repositories hold event 101's
        // data before the screen is built.
        RepositoryProvider.providePartnerRepository().load(101).toBlocking().first();
        RepositoryProvider.provideMapRepository().load(101).toBlocking().first();
        // Partner 11 is starred before the screen opens, so its stand is marked from the first
        // draw.
        RepositoryProvider.providePartnerRepository().addToFavorites(11);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onSimpleItemSelected(R.id.id_drawer_item_map);
        // Selecting the drawer item swaps the fragment in the main container. Idling lets that
        // transaction run before the container is queried.
        shadowOf(main.getMainLooper()).idle();
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        TabLayout tabLayout = tabs.getView().findViewById(R.id.view_tab_layout);
        waitUntil(() -> tabLayout.getTabCount() == 2);
        assertEquals("Pavilion 2", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Pavilion 7", tabLayout.getTabAt(1).getText().toString());

        // The first child fragment is taken as the first tab's plan.
        MapFragment plan = (MapFragment) tabs.getChildFragmentManager().getFragments().get(0);
        ImageView image = plan.getView().findViewById(R.id.map_image);
        // The plan's stands are one colour; the mark is drawn over the middle of stand A-1 of the
        // favourite Northwind Traders, and not over A-2 of Contoso Cloud.
        waitUntil(() -> pixel(image, 66, 66) != 0 && pixel(image, 140, 120) != pixel(image, 66, 66));
        // Two points on unmarked stands must have the same colour, so only the starred stand
        // stands out.
        assertEquals(pixel(image, 266, 66), pixel(image, 340, 120));

        // onPhotoTap takes fractions of the image. 340/800 and 120/600 are 0.425 and 0.2, the same
        // point that was sampled above inside A-2.
        plan.onPhotoTap(image, 340f / 800, 120f / 600);
        View info = plan.getView().findViewById(R.id.map_info_layout);
        assertEquals("A-2 Contoso Cloud General partners", stand(info));
        info.performClick();
        // Clicking the info starts the partner page with the tapped stand's partner id, here 12.
        Intent partner = shadowOf(main).getNextStartedActivity();
        assertEquals(PartnerActivity.class.getName(), partner.getComponent().getClassName());
        assertEquals(12, partner.getIntExtra(Extras.ExtrasPartner.EXTRA_PARTNER_ID, 0));

        // A tap at (10, 10) on the 800 by 600 grid falls on no stand, so the info hides.
        plan.onPhotoTap(image, 10f / 800, 10f / 600);
        assertEquals(View.GONE, info.getVisibility());

        // A tap while the plan reloads, before the new image is in, selects nothing.
        plan.update();
        plan.onPhotoTap(image, 340f / 800, 120f / 600);
        assertEquals(View.GONE, info.getVisibility());

        // The tab's view is made again, as a pager does with a page that comes back: the new
        // plan zooms too.
        tabs.getChildFragmentManager().beginTransaction().detach(plan).commitNow();
        // commitNow runs each transaction at once, so the old view is destroyed and a new one
        // created before the lookup below.
        tabs.getChildFragmentManager().beginTransaction().attach(plan).commitNow();
        ImageView again = plan.getView().findViewById(R.id.map_image);
        // Waits for the recreated image view, not the old one, to switch to MATRIX scaling.
        waitUntil(() -> again.getScaleType() == ImageView.ScaleType.MATRIX);
    }

    private static String stand(View info) {
        // Joins place, title and group with single spaces, giving the form asserted above.
        return ((TextView) info.findViewById(R.id.map_info_place)).getText() + " "
                + ((TextView) info.findViewById(R.id.map_info_title)).getText() + " "
                + ((TextView) info.findViewById(R.id.map_info_group)).getText();
    }

    private static int pixel(ImageView image, int x, int y) {
        // Returns 0 until a bitmap is set, so the waits that compare pixels keep polling instead
        // of failing on the cast.
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap plan = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Points are given on an 800 by 600 grid and scaled to the bitmap's size. For a 1600 by
        // 1200 bitmap, (66, 66) reads pixel (132, 132). Multiplying before dividing keeps
        // precision with integer division.
        return plan.getPixel(x * plan.getWidth() / 800, y * plan.getHeight() / 600);
    }
}
