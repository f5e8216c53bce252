package com.valvivio.video.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The daily sign-in offered in a live room. */
@RunWith(AppTestRunner.class)
public class LiveSignInFragmentTest {

    private PlayerActivity room;
    private User viewer;

    /** Logs the viewer in from the app's start, opens the anchor's live room and its sign-in dialog. */
    private Dialog openTheSignIn(String anchorPhone, String viewerPhone) throws Exception {
        User anchor = AppStart.register(anchorPhone, "secret", "Gia");
        String vid = OtherUsers.startLive(anchor, "Morning room");
        viewer = AppStart.register(viewerPhone, "secret", "Hal");
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        Activity home = AppStart.logIn(login, viewerPhone, "secret");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShareUtils.watchVideo(home, vid);
        room = (PlayerActivity) Screens.next(home);
        Screens.settle();

        room.findViewById(R.id.iv_sign).performClick();
        Screens.settle();
        DialogFragment sign = (DialogFragment) room.getFragmentManager().findFragmentByTag("");
        assertNotNull(sign);
        return sign.getDialog();
    }

    @Test
    public void signingInFromTheRoomGivesTheCoinsAndShowsTheExperience() throws Exception {
        Dialog dialog = openTheSignIn("15750000071", "15750000072");
        dialog.findViewById(R.id.btn_sign).performClick();
        Screens.settle();

        assertEquals(room.getString(R.string.add_experience, 10),
                ((TextView) dialog.findViewById(R.id.tv_experience)).getText().toString());
        assertEquals(10, OtherUsers.call(viewer, "myasset").getAsJsonObject().get("ecoin").getAsInt());
    }

    @Test
    public void closingTheSignInBeforeItsReplyLeavesTheRoomOpenAndTheSignInCounted() throws Exception {
        Dialog dialog = openTheSignIn("15750000073", "15750000074");
        dialog.findViewById(R.id.btn_sign).performClick();
        dialog.findViewById(R.id.iv_close).performClick();
        Screens.settle();

        assertNull(room.getFragmentManager().findFragmentByTag(""));
        assertFalse(room.isFinishing());
        assertEquals(10, OtherUsers.call(viewer, "myasset").getAsJsonObject().get("ecoin").getAsInt());
    }
}
