package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

import java.time.Duration;
import java.util.ArrayList;

/**
 * What an anchor's room offers a viewer who comes from the app's start and login: the anchor's
 * red pack.
 */
@RunWith(AppTestRunner.class)
public class PlayerActivityAnchorTest {

    @Test
    public void aViewerOpensTheAnchorsRedPackAndGetsItsCoins() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User anchor = AppStart.register("15730000011", "secret", "Cora");
        String vid = OtherUsers.startLive(anchor, "Red pack night");
        AppTestRunner.server().markPaid(OtherUsers.call(anchor, "payorder", "rmb", "6").getAsJsonObject().get("orderid").getAsString());
        User viewer = AppStart.register("15730000012", "secret", "Dino");
        AppStart.logIn(login, "15730000012", "secret");
        PlayerActivity room = openRoom(vid);

        OtherUsers.call(anchor, "videoredpack", "vid", vid, "ecoin", "30", "count", "1", "title", "For you");
        // the room polls its state every 3 s; the card shows which kind of red pack came
        View card = room.findViewById(R.id.red_pack_card_rl);
        TextView cardType = room.findViewById(R.id.red_pack_card_type_tv);
        for (int i = 0; i < 10 && cardType.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(200);
        }
        assertEquals(room.getString(R.string.red_pack_type_owner), cardType.getText().toString());
        card.performClick();
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing() && dialog.findViewById(R.id.pick_red_pack_iv) != null) {
                dialog.findViewById(R.id.pick_red_pack_iv).performClick();
            }
        }
        Screens.settle();

        assertEquals(30, OtherUsers.call(viewer, "myasset").getAsJsonObject().get("ecoin").getAsInt());
    }

    @Test
    public void theReportOnTheAnchorsCardReportsTheLive() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        String vid = OtherUsers.startLive(AppStart.register("15730000021", "secret", "Eska"), "Talk show");
        AppStart.register("15730000022", "secret", "Finn");
        AppStart.logIn(login, "15730000022", "secret");
        PlayerActivity room = openRoom(vid);

        // the first tap closes the room's status panel, the second opens the anchor's card
        room.findViewById(R.id.player_user_logo_iv).performClick();
        room.findViewById(R.id.player_user_logo_iv).performClick();
        Screens.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.player_action_btn).performClick();
        Screens.settle();

        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(room.getString(R.string.title_report_video), shadowOf(report).getTitle().toString());
    }

    /** The room, opened with the app's watch intent. */
    private static PlayerActivity openRoom(String vid) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PlayerActivity room = Screens.launch(PlayerActivity.class,
                ShareUtils.buildWatchIntent(RuntimeEnvironment.getApplication(), vid));
        Screens.settle();
        return room;
    }
}
