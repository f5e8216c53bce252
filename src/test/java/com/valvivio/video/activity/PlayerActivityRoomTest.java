package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.dialog.RiceRollContributorListDialog;
import com.valvivio.video.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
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

    @Test
    public void aViewerOfAPaidLivePaysOnThePayPanel() throws Exception {
        User anchor = AppStart.register("15750000021", "secret", "Lux");
        String vid = OtherUsers.call(anchor, "livestart", "title", "Paid show", "permission", "7", "price", "20")
                .getAsJsonObject().get("vid").getAsString();
        User viewer = AppStart.register("15750000022", "secret", "Pia");
        buyCoins(viewer, "6");
        PlayerActivity room = openRoom("15750000022", vid);

        TextView pay = viewWithText(room.getWindow().getDecorView(), room.getString(R.string.pay_for_watch));
        assertNotNull(Screens.texts(room).toString(), pay);
        pay.performClick();
        Screens.settle();

        assertEquals(40, OtherUsers.call(viewer, "myasset").getAsJsonObject().get("ecoin").getAsInt());
        assertEquals(20, OtherUsers.call(anchor, "myasset").getAsJsonObject().get("riceroll").getAsInt());
    }

    @Test
    public void theShopButtonListsTheGoodsOfTheAnchorsShop() throws Exception {
        User anchor = AppStart.register("15750000031", "secret", "Mona");
        String vid = OtherUsers.startLive(anchor, "Shop hour");
        AppStart.register("15750000032", "secret", "Ned");
        PlayerActivity room = openRoom("15750000032", vid);

        View shop = room.findViewById(R.id.good_buy_iv);
        assertEquals(View.VISIBLE, shop.getVisibility());
        shop.performClick();
        Screens.settle();

        List<String> goods = texts(ShadowDialog.getLatestDialog());
        assertTrue(goods.toString(), goods.contains("Sports car"));
        // the countdown of the live, run out, handed the viewer its gift
        List<String> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown.addAll(texts(dialog));
        }
        assertTrue(shown.toString(), shown.contains(room.getString(R.string.get_gift_name, "Heart")));
    }

    @Test
    public void aTaskDoneInTheRoomIsClaimedFromTheTaskPanel() throws Exception {
        User anchor = AppStart.register("15750000041", "secret", "Iris");
        String vid = OtherUsers.startLive(anchor, "Task time");
        User viewer = AppStart.register("15750000042", "secret", "Abe");
        OtherUsers.sendGift(viewer, anchor);
        PlayerActivity room = openRoom("15750000042", vid);

        room.findViewById(R.id.player_bottom_more_btn).performClick();
        Screens.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_task).performClick();
        Screens.settle();
        Dialog panel = ShadowDialog.getLatestDialog();
        TextView giveGift = panel.findViewById(R.id.tv_give_gift);
        assertEquals(room.getString(R.string.get_award), giveGift.getText().toString());
        giveGift.performClick();
        Screens.settle();

        assertEquals(55, OtherUsers.call(viewer, "myasset").getAsJsonObject().get("ecoin").getAsInt());
        assertEquals(room.getString(R.string.already_finish), giveGift.getText().toString());

        // five minutes watched in the live are credited to the watch-time task
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        Screens.settle();
        JsonArray rows = OtherUsers.call(viewer, "taskinfo").getAsJsonArray();
        int watched = -1;
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get("type").getAsInt() == 2) {
                watched = row.getAsJsonObject().get("current_val").getAsInt();
            }
        }
        assertEquals(rows.toString(), 300, watched);
    }

    /** The contributor list closed before its ranking has come leaves the room open. */
    @Test
    public void theContributorListClosedBeforeItLoadsLeavesTheRoomOpen() throws Exception {
        User anchor = AppStart.register("15750000101", "secret", "Gwen");
        String vid = OtherUsers.startLive(anchor, "Rank night");
        User viewer = AppStart.register("15750000102", "secret", "Hal");
        OtherUsers.sendGift(viewer, anchor);
        PlayerActivity room = openRoom("15750000102", vid);

        room.findViewById(R.id.rice_roll_count_tv).performClick();
        Dialog contributors = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(contributors), contributors instanceof RiceRollContributorListDialog);
        contributors.dismiss();
        Screens.settle();

        assertFalse(room.isFinishing());
        assertTrue(room.findViewById(R.id.player_bottom_more_btn).isShown());
    }

    private static TextView viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        Screens.settle();
        // the room opens on its operation panel, the first of its flipper
        assertTrue(room.findViewById(R.id.player_bottom_more_btn).isShown());
        return room;
    }

    private static List<String> texts(Dialog dialog) {
        ArrayList<String> texts = new ArrayList<>();
        texts.addAll(Screens.texts(dialog.getWindow().getDecorView()));
        return texts;
    }
}
