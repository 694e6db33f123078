package pro.zensatro.zensatro.screens.main;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheOrganisersComingEvents() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        waitUntil(() -> pager.getChildCount() > 0
                && ((RecyclerView) pager.getChildAt(0).findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);

        assertEquals(activity.getString(R.string.drawer_events), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.event_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Interforum 2026", "Digital Summit", "Partners Club"), names);
    }
}
