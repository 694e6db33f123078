/*
 * Tests the reference section. From MainActivity's drawer, the test opens the section, refreshes
 * it and opens the "Restaurants" page. It then checks that records hide their missing description
 * or phone, and that a phone opens the dialer after a confirmation. It ends by opening an unknown
 * reference id, whose page closes itself. row forces a tall layout so that positions can be read
 * reliably.
 */
package pro.zensatro.zensatro.screens.reference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.screens.main.MainActivity;

public class ReferenceTest extends AppTest {

    @Test
    public void aReferencesPageShowsItsRecordsAndDialsTheirPhones() {
        // Only an event is chosen here; the reference section is opened without signing in.
        chooseEvent(101);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onSimpleItemSelected(R.id.id_drawer_item_reference);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ReferenceFragment);
        ReferenceFragment section = (ReferenceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // onRefresh starts the load, and the test waits on the adapter's item count, which does
        // not depend on layout.
        section.onRefresh();
        RecyclerView list = section.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Restaurants", text(row(list, 1), R.id.reference_name));

        row(list, 1).performClick();
        ReferenceActivity page = Robolectric.buildActivity(ReferenceActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView records = page.findViewById(R.id.recycler_view);
        waitUntil(() -> records.getAdapter().getItemCount() == 2);
        assertEquals("Restaurants", page.getTitle().toString());
        View cafe = row(records, 0);
        assertEquals("Cafe Forum", text(cafe, R.id.record_name));
        assertEquals("Lunch menu for guests with a badge.", text(cafe, R.id.record_desc));
        assertEquals("Hall 2, first floor", text(cafe, R.id.record_address));
        assertEquals(View.GONE, cafe.findViewById(R.id.record_phone).getVisibility());
        View grill = row(records, 1);
        assertEquals(View.GONE, grill.findViewById(R.id.record_desc).getVisibility());

        // Tapping the phone asks for confirmation first; the dial intent starts only after the
        // positive button.
        grill.findViewById(R.id.record_phone).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the record's number unchanged after tel:.
        assertEquals("tel:+7 495 000-20-01", dial.getDataString());

        // A reference that is not stored closes its page.
        ReferenceActivity unknown = Robolectric.buildActivity(ReferenceActivity.class,
                new Intent(activity, ReferenceActivity.class).putExtra(Extras.ExtrasReferences.EXTRA_REFERENCE_ID, 99)).setup().get();
        waitUntil(unknown::isFinishing);
    }

    /** The row at that position, the list laid out tall enough to hold every row. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
