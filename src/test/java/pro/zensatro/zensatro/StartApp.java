/*
 * Starts the test backend once in a static block, then launches the main activity under
 * Robolectric and waits for the main section's list to fill. It then closes a tutorial overlay if
 * one shows, prints the toolbar title and the visible texts of the drawer and list rows, and saves
 * screenshots of the window with the drawer closed and then open. The view helpers walk the tree
 * depth first and stop at the first match. Native graphics mode makes drawing into a Bitmap render
 * real pixels.
 */
package pro.zensatro.zensatro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;
import pro.zensatro.zensatro.screens.main.MainActivity;
import pro.zensatro.zensatro.support.showcase.ShowCaseLayout;

/**
 * The README's start command: runs the backend stand-in and the app as Robolectric hosts it (the
 * Application, then the launcher activity), prints what the screen shows and saves it as
 * target/start.png and, with the drawer open, target/start-drawer.png. Not part of `mvn test`:
 *
 *     mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    static {
        try {
            // A static initializer cannot throw a checked IOException, so a failed start is
            // rethrown as an unchecked error and the class fails to load.
            new Backend().start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // attached before the search below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = null;
        // Polls up to 200 times, 25 ms apart (about 5 seconds), until a shown list has at least
        // one item. The list is looked up again on each round because the section may swap its
        // views as data arrives. If the list never fills, the test goes on with the last list
        // found, or with null.
        for (int i = 0; i < 200 && (list == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(25);
            // Runs queued main-thread work, such as results posted back by loading.
            shadowOf(Looper.getMainLooper()).idle();
            list = findList(activity.findViewById(R.id.main_container));
        }

        // The first start shows the tutorial over the screen: a tap closes it.
        ShowCaseLayout showCase = findShowCase(activity.getWindow().getDecorView());
        // Idling after the click lets the overlay close before the screen is read.
        if (showCase != null) {
            showCase.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        System.out.println("Drawer:");
        printRows(activity.findViewById(R.id.drawer_recycler_view));
        System.out.println("Screen:");
        printRows(list);
        save(activity.getWindow().getDecorView(), "start.png");

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation. Idling for a second lets posted work
        // settle before the second shot.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(activity.getWindow().getDecorView(), "start-drawer.png");
    }

    /**
     * Depth-first search that returns the first ShowCaseLayout in child order, or null.
     */
    private static ShowCaseLayout findShowCase(View view) {
        if (view instanceof ShowCaseLayout) {
            return (ShowCaseLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ShowCaseLayout found = findShowCase(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first list that is shown in the section, inside its pager if it has one. */
    private static RecyclerView findList(View view) {
        // isShown rejects a list that is hidden itself or that sits under a hidden ancestor.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printRows(RecyclerView list) {
        // A null list prints nothing, for example when no drawer list exists.
        if (list == null) {
            return;
        }
        // Only rows currently laid out as children are printed, not every adapter item. Rows with
        // no visible text are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collectTexts(list.getChildAt(i), row);
            if (row.length() > 0) {
                System.out.println("  " + row.toString().trim());
            }
        }
    }

    private static void collectTexts(View view, StringBuilder row) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each TextView with text adds that text and " | ". Empty ones add nothing. A row holding
        // "Title" and "10:00" prints as "Title | 10:00 |", because trim removes only the trailing
        // space.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            row.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), row);
            }
        }
    }

    private static void save(View root, String name) throws Exception {
        // The bitmap has the root's current laid-out size, which is the configured 360x640 dp
        // screen in pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder is made relative to the working directory. The result of mkdirs is
        // ignored because the folder may already exist.
        new File("target").mkdirs();
        try (OutputStream out = new FileOutputStream(new File("target", name))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/" + name);
    }
}
