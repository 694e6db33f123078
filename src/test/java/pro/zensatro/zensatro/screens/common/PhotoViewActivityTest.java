/*
 * Opens the photo viewer on a speaker image served by the test backend and builds it from the
 * recorded intent. It waits for the image to load and checks the MATRIX scale type, which lets the
 * view move and scale the image through a matrix.
 */
package pro.zensatro.zensatro.screens.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;

public class PhotoViewActivityTest extends AppTest {

    @Test
    public void showsThePhotoFullScreenAndZoomable() {
        Application app = RuntimeEnvironment.getApplication();
        PhotoViewActivity.startActivity(app, backend.getHost() + "files/speakers/1.png");
        PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ImageView photo = activity.findViewById(R.id.photo_view);
        // The image loads asynchronously, so the drawable stays null until it arrives.
        waitUntil(() -> photo.getDrawable() != null);
        assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
    }
}
