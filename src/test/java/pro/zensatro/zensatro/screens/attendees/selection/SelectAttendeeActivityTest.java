/*
 * Starts a new chat from MainActivity's chat section: the add action starts
 * SelectAttendeeActivity, which lists three attendees, and tapping one starts ChatRoomActivity for
 * that attendee and finishes the selection screen.
 */
package pro.zensatro.zensatro.screens.attendees.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.screens.chat.room.ChatRoomActivity;
import pro.zensatro.zensatro.screens.main.MainActivity;

public class SelectAttendeeActivityTest extends AppTest {

    @Test
    public void anAttendeeChosenForANewChatOpensTheirRoom() {
        signIn("anna@example.com", "secret1");
        chooseEvent(101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onSimpleItemSelected(R.id.id_drawer_item_chat);
        // Idling the main looper runs the posted fragment change, so the chat section and its add
        // action are in place before the menu click.
        shadowOf(main.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.action_chat_add);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectAttendeeActivity.class.getName(), next.getComponent().getClassName());
        SelectAttendeeActivity selection = Robolectric.buildActivity(SelectAttendeeActivity.class, next).setup().get();
        RecyclerView list = selection.findViewById(R.id.recycler_view);
        // Polled until three rows have views; the signed-in user's own name is not among the three
        // expected below.
        waitUntil(() -> list.getChildCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.user_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Boris Ivanov", "Clara Petrova", "Dmitry Orlov"), names);

        // Row 1 is the second name listed, whose chatmate id is 3.
        list.getChildAt(1).performClick();
        Intent chat = shadowOf(selection).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(3, chat.getIntExtra(Extras.ExtrasChat.EXTRA_CHATMATE_ID, 0));
        // The selection screen closes itself once the room has been started.
        assertTrue(selection.isFinishing());
    }
}
