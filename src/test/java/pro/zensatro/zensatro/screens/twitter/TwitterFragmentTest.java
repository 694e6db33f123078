/*
 * Robolectric tests of the Twitter section. The first test opens the section from the drawer for
 * event 101 and checks the three tweets in the list. It then follows the first tweet into
 * TweetActivity, and from there to the photo viewer and a share intent. The second test checks
 * that a tweet time the server gives as 12:40 UTC is shown in local time, summer offset included.
 * To do so it switches the JVM default time zone to one on summer time and restores it afterwards.
 */
package pro.zensatro.zensatro.screens.twitter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.models.content.Tweet;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.screens.common.PhotoViewActivity;
import pro.zensatro.zensatro.support.utils.DateUtils;

public class TwitterFragmentTest extends AppTest {

    @Test
    public void theEventsTweetsAndATweetsPageWithItsPictureAndShare() {
        chooseEvent(101);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onSimpleItemSelected(R.id.id_drawer_item_twitter);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof TwitterFragment);
        RecyclerView list = activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView().findViewById(R.id.recycler_view);
        // Rows are read only once all three tweets are in the adapter, since they load
        // asynchronously.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Contoso Cloud @contoso", text(row(list, 0), R.id.tweet_author));
        assertEquals("Great talk on product metrics this morning #interforum", text(row(list, 1), R.id.tweet_content));
        // The second tweet has no picture, so its image view is hidden, while the first tweet's is
        // shown.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tweet_image).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tweet_image).getVisibility());

        row(list, 0).performClick();
        // The page is built from the intent the row click recorded, so it receives the same
        // extras.
        TweetActivity page = Robolectric.buildActivity(TweetActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Visit stand A-2 for a 30% hosting offer #interforum", text(page.getWindow().getDecorView(), R.id.tweet_content));
        page.findViewById(R.id.tweet_image).performClick();
        Intent photo = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        // The picture's URL is the test backend's host followed by a relative path.
        assertEquals(backend.getHost() + "files/tweets/1003.png", photo.getStringExtra(Extras.EXTRA_URL));

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's pause between two taps
        page.findViewById(R.id.tweet_share).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the tweet's link.
        assertEquals("https://twitter.example/contoso/status/1003", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tweetTimesIncludeSummerTime() {
        // One of the two is on summer time whatever the day.
        TimeZone zone = TimeZone.getDefault();
        // Berlin is chosen when it is on summer time now; otherwise Sydney is used.
        TimeZone summer = TimeZone.getTimeZone("Europe/Berlin").inDaylightTime(new Date())
                ? TimeZone.getTimeZone("Europe/Berlin") : TimeZone.getTimeZone("Australia/Sydney");
        // The default zone is global to the JVM, hence the finally block that restores it even
        // when the assertion fails.
        TimeZone.setDefault(summer);
        try {
            chooseEvent(101);
            // Takes the first tweet straight from the repository, blocking until it loads.
            Tweet tweet = RepositoryProvider.provideTwitterRepository().load().toBlocking().first().get(0);
            // The server's 12:40 UTC, today.
            String local = LocalDate.now().atTime(12, 40).atZone(ZoneOffset.UTC).withZoneSameInstant(summer.toZoneId())
                    .format(DateTimeFormatter.ofPattern("HH:mm"));
            // formatTime must render the date as HH:mm in the default zone for the two to match.
            assertEquals(local, DateUtils.formatTime(tweet.getDate()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The row at that position, the list laid out tall enough to hold every row. */
    private static View row(RecyclerView list, int position) {
        // Measuring at 1080 by 10000 pixels and laying out makes the layout manager bind every
        // row, so findViewByPosition returns a view and not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The id must name a TextView inside the given view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
