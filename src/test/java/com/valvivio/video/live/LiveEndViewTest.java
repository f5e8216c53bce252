package com.valvivio.video.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.AppTestRunner;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.LiveRoomConfig;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.SingleChatActivity;
import com.valvivio.video.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/**
 * The end screen a viewer gets when the anchor ends the live being watched: its buttons say what
 * they do, the viewer's vote reaches the server, and Follow and Chat do what they say.
 */
@RunWith(AppTestRunner.class)
public class LiveEndViewTest {

    @Test
    public void aViewerVotesOnTheEndScreenOfALive() throws Exception {
        User anchor = AppStart.register("15750000051", "secret", "Cleo");
        String vid = OtherUsers.startLive(anchor, "Last song");
        User viewer = AppStart.register("15750000052", "secret", "Dan");
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        Activity home = AppStart.logIn(login, "15750000052", "secret");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShareUtils.watchVideo(home, vid);
        PlayerActivity room = (PlayerActivity) Screens.next(home);
        Screens.settle();

        OtherUsers.call(anchor, "videostatusupdate", "vid", vid, "status", "0");
        for (int i = 0; i < 5 && room.findViewById(R.id.action_thumbsup) == null; i++) {
            Screens.settle();
        }
        assertNotNull(Screens.texts(room).toString(), room.findViewById(R.id.action_thumbsup));
        List<String> texts = Screens.texts(room);
        assertTrue(texts.toString(), texts.contains(room.getString(R.string.follow_plus)));
        assertTrue(texts.toString(), texts.contains(room.getString(R.string.chat_send)));
        room.findViewById(R.id.action_thumbsup).performClick();
        Screens.settle();

        assertEquals(1, OtherUsers.call(anchor, "videodetailinfo", "vid", vid).getAsJsonObject().get("like").getAsInt());

        // Follow follows the anchor; Chat opens the chat with the anchor and closes the room
        room.findViewById(R.id.lep_left_tv).performClick();
        Screens.settle();
        assertEquals(1, OtherUsers.call(viewer, "userinfo", "name", anchor.getName()).getAsJsonObject().get("followed").getAsInt());
        room.findViewById(R.id.lep_right_tv).performClick();
        Screens.settle();
        assertTrue(room.isFinishing());
        assertEquals(SingleChatActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aViewerReturningToTheRoomFromTheEndScreenEntersItAsAViewer() throws Exception {
        User anchor = AppStart.register("15750000053", "secret", "Ida");
        String vid = OtherUsers.startLive(anchor, "Night songs");
        AppStart.register("15750000054", "secret", "Eli");
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        Activity home = AppStart.logIn(login, "15750000054", "secret");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShareUtils.watchVideo(home, vid);
        PlayerActivity room = (PlayerActivity) Screens.next(home);
        Screens.settle();

        OtherUsers.call(anchor, "videostatusupdate", "vid", vid, "status", "0");
        for (int i = 0; i < 5 && room.findViewById(R.id.return_live_room_tv) == null; i++) {
            Screens.settle();
        }
        assertNotNull(Screens.texts(room).toString(), room.findViewById(R.id.return_live_room_tv));
        room.findViewById(R.id.return_live_room_tv).performClick();
        Screens.settle();

        // The anchor's room opens again, but not as the viewer's own room
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        LiveRoomConfig config = (LiveRoomConfig) next.getSerializableExtra("EXTRA_LIVE_ROOM_CONFIG");
        assertEquals(anchor.getName(), config.getName());
        assertFalse(config.isSelfRoom());
    }
}
