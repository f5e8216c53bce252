package com.valvivio.video.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ViewFlipper;

import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.AppTestRunner;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/**
 * The end screen a viewer gets when the anchor ends the live being watched: its buttons say what
 * they do, and the viewer's vote reaches the server.
 */
@RunWith(AppTestRunner.class)
public class LiveEndViewTest {

    @Test
    public void aViewerVotesOnTheEndScreenOfALive() throws Exception {
        User anchor = AppStart.register("15750000051", "secret", "Cleo");
        String vid = OtherUsers.startLive(anchor, "Last song");
        AppStart.register("15750000052", "secret", "Dan");
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        Activity home = AppStart.logIn(login, "15750000052", "secret");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShareUtils.watchVideo(home, vid);
        PlayerActivity room = (PlayerActivity) Screens.next(home);
        ((ViewFlipper) room.findViewById(R.id.viewFlipper)).setDisplayedChild(0);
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
    }
}
