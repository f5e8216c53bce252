package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The anchor's comment: typed in the room's comment field and sent, it reaches the room's comment
 * server and shows in the room, once.
 */
@RunWith(AppTestRunner.class)
public class RecorderActivityPairsTest {

    @Test
    public void theAnchorsCommentReachesTheRoomAndShows() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User anchor = AppStart.register("15810000001", "secret", "Pia");
        String vid = OtherUsers.startLive(anchor, "Evening chat");
        AppStart.logIn(login, "15810000001", "secret");
        Activity room = RecorderActivityTest.goLive();

        room.findViewById(R.id.live_comment_iv).performClick();
        LinearLayout input = room.findViewById(R.id.new_keyboard_layout);
        ((EditText) input.getChildAt(0)).setText("Hello all");
        ((Button) input.getChildAt(2)).performClick();
        Screens.settle();

        String comments = OtherUsers.call(anchor, "getcomments", "vid", vid).toString();
        assertTrue(comments, comments.contains("Hello all"));
        assertEquals("", ((EditText) input.getChildAt(0)).getText().toString());
        // the room's next poll brings the comment back from the server: the room shows it once
        Screens.settle();
        assertEquals(Screens.texts(room).toString(), 1, Screens.texts(room).stream().filter(t -> t.contains("Hello all")).count());
        // a viewer's comment comes with a later poll and shows too
        OtherUsers.call(AppStart.register("15810000002", "secret", "Oda"), "comment", "vid", vid, "content", "Hi Pia");
        Screens.settle();
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).toString().contains("Hi Pia"));
    }

    /** A viewer's comment with an at-sign and a colon later on shows in the room as written. */
    @Test
    public void aCommentWithAnAtSignAndALaterColonShowsWhole() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User anchor = AppStart.register("15810000003", "secret", "Rey");
        String vid = OtherUsers.startLive(anchor, "Morning chat");
        AppStart.logIn(login, "15810000003", "secret");
        Activity room = RecorderActivityTest.goLive();

        OtherUsers.call(AppStart.register("15810000004", "secret", "Sol"), "comment", "vid", vid, "content", "Meet @ the cafe at 9:30");
        Screens.settle();
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).toString().contains("Meet @ the cafe at 9:30"));
    }
}
