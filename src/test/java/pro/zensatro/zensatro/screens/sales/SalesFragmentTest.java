/*
 * Robolectric tests drive the sales section inside the main screen and read its toasts and
 * dialogs. start signs in, picks event 101, builds MainActivity and calls openSales. openSales
 * fills the shared fields activity, section and list, so every helper that reads them needs start
 * to have run first. openSales can also run again on the same activity to get a fresh fragment,
 * which is how the first test shows that an offer's sent mark survives a reload.
 */
package pro.zensatro.zensatro.screens.sales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.screens.profile.ProfileActivity;

public class SalesFragmentTest extends AppTest {

    /**
     * Built once by start; openSales and the profile check in the second test both use it.
     */
    private MainActivity activity;
    /**
     * Set by openSales and kept so that a later call can tell the replacement fragment from the
     * one it replaces.
     */
    private SalesFragment section;
    /**
     * Replaced on each openSales, since a new fragment brings a new view hierarchy.
     */
    private RecyclerView list;

    @Test
    public void tickedOffersAreSentAndThenMarkedAsSent() {
        start();
        assertEquals("Forum offers", text(row(0), R.id.sale_header_title));
        assertEquals("Design audit", text(row(2), R.id.sale_title));

        // Ticking row 2 shows its border; after a successful send the border is hidden, which the
        // GONE check confirms once the thank-you toast has appeared.
        click(row(2));
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.sale_border).getVisibility());
        click(section.getView().findViewById(R.id.sales_send_button));
        waitUntil(() -> "Thank you! The offers have been sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, row(2).findViewById(R.id.sale_border).getVisibility());

        // The mark outlives a reload of the offers, as opening the section again does.
        openSales();
        click(row(2));
        assertEquals("You have already sent this offer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendingNeedsATickAndTheProfileFieldsThatTheOfferAsksFor() {
        start();
        click(section.getView().findViewById(R.id.sales_send_button));
        assertEquals("Tick the offers you are interested in", ShadowToast.getTextOfLatestToast());

        // Row 3 is an offer that needs a profile field the signed-in user lacks, so sending brings
        // up a dialog instead of a toast, and its positive button leads to ProfileActivity.
        click(row(3));
        click(section.getView().findViewById(R.id.sales_send_button));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("To get \"Online demo\" add your skype to your profile", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void start() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openSales();
    }

    private void openSales() {
        activity.onSimpleItemSelected(R.id.id_drawer_item_sales);
        // On the first call section is null, so any SalesFragment satisfies the wait; on a repeat
        // call the second condition holds it back until the replacement fragment is in place.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof SalesFragment
                && activity.getSupportFragmentManager().findFragmentById(R.id.main_container) != section);
        section = (SalesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        list = section.getView().findViewById(R.id.recycler_view);
        // Rows are read only after the adapter holds all four items, header included, since the
        // offers arrive asynchronously.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
    }

    /** A tap; a second tap right after it waits for ButterKnife's pause between clicks. */
    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs the work the click posted before the test reads the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at that position, the list laid out tall enough to hold every row. */
    private View row(int position) {
        // Measuring at 1080 by 10000 pixels and laying out makes the layout manager bind every
        // row, so findViewByPosition returns a view and not null for positions a normal screen
        // height would leave unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The id must name a TextView inside the given view, or the cast or the lookup fails.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
