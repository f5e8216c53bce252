package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;
import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/**
 * The viewer's live room beyond watching and gifts: guards, a paid live, the anchor's shop and the
 * task panel. Each test starts the app, logs the viewer in and opens the anchor's live from home
 * with the intent the app's lists build.
 */
@RunWith(AppTestRunner.class)
public class PlayerActivityRoomTest {

    @Test
    public void aGuardBoughtInTheRoomTakesTheCoinsAndListsTheViewer() throws Exception {
        User anchor = AppStart.register("15750000011", "secret", "Rhea");
        String vid = OtherUsers.startLive(anchor, "Guard night");
        User viewer = AppStart.register("15750000012", "secret", "Otto");
        buyCoins(viewer, "3");
        PlayerActivity room = openRoom("15750000012", vid);

        room.findViewById(R.id.iv_guard).performClick();
        Screens.settle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.findViewById(R.id.ll_silent).performClick();
        panel.findViewById(R.id.btn_openGuard).performClick();
        Screens.settle();

        assertEquals(700, OtherUsers.call(viewer, "myasset").getAsJsonObject().get("ecoin").getAsInt());
        JsonObject guard = OtherUsers.call(viewer, "guardlist", "anchorName", anchor.getName())
                .getAsJsonObject().get("list").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Otto", guard.get("nickname").getAsString());
        assertTrue(Screens.texts(room).toString(), texts(ShadowDialog.getLatestDialog()).contains("Silent guard"));
    }

    private static void buyCoins(User user, String option) throws Exception {
        String order = OtherUsers.call(user, "payorder", "rmb", option).getAsJsonObject().get("orderid").getAsString();
        AppTestRunner.server().markPaid(order);
    }

    /** The viewer logs in from the app's start; the live is opened as the app's lists open it. */
    private static PlayerActivity openRoom(String phone, String vid) throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        Activity home = AppStart.logIn(login, phone, "secret");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShareUtils.watchVideo(home, vid);
        PlayerActivity room = (PlayerActivity) Screens.next(home);
        assertNotNull(room);
        // Robolectric's ViewAnimator shadow hides the first panel when the second is added (see PlayerActivityTest).
        ((ViewFlipper) room.findViewById(R.id.viewFlipper)).setDisplayedChild(0);
        Screens.settle();
        return room;
    }

    private static List<String> texts(Dialog dialog) {
        java.util.ArrayList<String> texts = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(android.view.View view, List<String> texts) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
