package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The live room's parts that rest on the server's parameters. */
@RunWith(AppTestRunner.class)
public class PlayerActivitySettingsTest {

    private User anchor;
    private User viewer;

    /** An anchor's live, and a viewer with 60 coins who starts the app, logs in and opens the room as the lists do. */
    private PlayerActivity openRoom(String anchorPhone, String viewerPhone) throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        anchor = AppStart.register(anchorPhone, "secret1", "Uma");
        String vid = OtherUsers.startLive(anchor, "Memeda night");
        viewer = AppStart.register(viewerPhone, "secret1", "Vic");
        String order = OtherUsers.call(viewer, "payorder", "rmb", "6").getAsJsonObject().get("orderid").getAsString();
        AppTestRunner.server().markPaid(order);
        AppStart.logIn(login, viewerPhone, "secret1");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return Screens.launch(PlayerActivity.class, ShareUtils.buildWatchIntent(RuntimeEnvironment.getApplication(), vid));
    }

    /**
     * The memeda button sends the anchor the gift the server's parameters name: the room's countdown
     * is over at once (the server counts 0 seconds), so it is the countdown gift, a heart of 10 coins.
     */
    @Test
    public void memedaSendsTheServersGift() throws Exception {
        PlayerActivity room = openRoom("15780000051", "15780000052");
        room.findViewById(R.id.player_bottom_memeda_btn).performClick();
        Screens.settle();

        assertEquals(50, OtherUsers.call(viewer, "myasset").getAsJsonObject().get("ecoin").getAsInt());
        assertEquals(10, OtherUsers.call(anchor, "myasset").getAsJsonObject().get("riceroll").getAsInt());
    }

    /** The room's "more" sheet offers a viewer the game, as the server's parameters switch it on. */
    @Test
    public void theMoreSheetOffersTheGame() throws Exception {
        PlayerActivity room = openRoom("15780000053", "15780000054");
        room.findViewById(R.id.player_bottom_more_btn).performClick();

        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_game).getVisibility());
    }
}
