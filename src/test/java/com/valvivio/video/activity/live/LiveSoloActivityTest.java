package com.valvivio.video.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.HomeTabActivity;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.AnchorAcceptSoloEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.solo.presenter.SoloPresenter;
import com.valvivio.video.utils.AvatarLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A paid 1-to-1 call held from both sides: the anchor waits for calls on home, the viewer calls
 * from the waiting screen, the anchor accepts, and both call rooms run in this one process (which
 * switches its login between them), so each hears the other join the call's channel.
 */
@RunWith(AppTestRunner.class)
public class LiveSoloActivityTest {

    @Test
    public void anAcceptedCallConnectsCarriesAGiftToTheAnchorAndHangingUpEndsBothSides() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.prepareDevice();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Screens.next(AppStart.launchFromHome());
        User anchor = AppStart.register("1574" + digits(), "secret", "Ana");
        User viewer = AppStart.register("1574" + digits(), "secret", "Vik");
        OtherUsers.call(anchor, "usercertification", "realname", "Ana");
        String order = OtherUsers.call(viewer, "payorder", "rmb", "6").getAsJsonObject().get("orderid").getAsString();
        assertTrue(AppTestRunner.server().markPaid(order));

        // The anchor goes online for calls from home; the viewer calls from the waiting screen.
        AvatarLoader.onLogin(anchor, "phone");
        HomeTabActivity home = Screens.launch(HomeTabActivity.class, new Intent(app, HomeTabActivity.class));
        for (int i = 0; i < 20 && !WebSocketClient.getInstance(app).isConnected(); i++) {
            Screens.settle();
        }
        Field presenter = HomeTabActivity.class.getDeclaredField("livePresenter");
        presenter.setAccessible(true);
        SoloPresenter soloPresenter = (SoloPresenter) presenter.get(home);
        soloPresenter.checkPermissionsThenStart(soloPresenter.TYPE_SOLO);
        Screens.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Screens.settle();
        AvatarLoader.onLogin(viewer, "phone");
        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.MSG_CONNECT_CHAT_SUCCESS));
        AppPrefs.getInstance(app).putLong("key_param_asset_e_coin_account", 60);
        Intent waitingIntent = new Intent(app, LiveWaitingCallActivity.class).putExtra("data", listed(anchor));
        Screens.launch(LiveWaitingCallActivity.class, waitingIntent).findViewById(R.id.btn_startCall).performClick();
        Screens.settle();
        AvatarLoader.onLogin(anchor, "phone");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Screens.settle();
        Intent anchorIntent = null;
        Intent viewerIntent = null;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (LiveSoloActivity.class.getName().equals(started.getComponent().getClassName())) {
                if (started.<AnchorAcceptSoloEntity>getParcelableExtra("data").isAnchor()) {
                    anchorIntent = started;
                } else {
                    viewerIntent = started;
                }
            }
        }
        assertNotNull(anchorIntent);
        assertNotNull(viewerIntent);

        // Both rooms join the call's channel: each sees the other and counts the call's time.
        ActivityController<LiveSoloActivity> anchorRoom = Robolectric.buildActivity(LiveSoloActivity.class, anchorIntent).setup();
        Screens.settle();
        AvatarLoader.onLogin(viewer, "phone");
        ActivityController<LiveSoloActivity> viewerRoom = Robolectric.buildActivity(LiveSoloActivity.class, viewerIntent).setup();
        Screens.settle();
        assertNotEquals("00:00", duration(anchorRoom.get()));
        assertNotEquals("00:00", duration(viewerRoom.get()));
        assertEquals(50, OtherUsers.call(viewer, "myasset").getAsJsonObject().get("ecoin").getAsLong());

        // A Heart from the viewer's room reaches the anchor.
        LiveSoloActivity room = viewerRoom.get();
        room.findViewById(R.id.live_room_gift_iv).performClick();
        Screens.settle();
        ViewGroup panel = room.findViewById(R.id.expression_gift_layout);
        RecyclerView grid = (RecyclerView) panel.getChildAt(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("Heart".contentEquals(((TextView) ((ViewGroup) grid.getChildAt(i)).getChildAt(1)).getText())) {
                grid.getChildAt(i).performClick();
            }
        }
        room.findViewById(R.id.burst_lucky_gift_ll).performClick();
        Screens.settle();
        assertEquals(40, OtherUsers.call(viewer, "myasset").getAsJsonObject().get("ecoin").getAsLong());
        assertEquals(20, OtherUsers.call(anchor, "myasset").getAsJsonObject().get("riceroll").getAsLong());
        // the call's room is polled by the call's id: it shows the anchor's contribute value, and no "no such video"
        Screens.settle();
        assertEquals(room.getString(R.string.contribute_value, 20), ((TextView) room.findViewById(R.id.rice_roll_count_tv)).getText().toString());
        assertFalse(ShadowToast.showedToast("no such video: " + viewerIntent.<AnchorAcceptSoloEntity>getParcelableExtra("data").getVid()));

        // The viewer hangs up: the viewer's room closes, and the anchor's tells that the other left.
        room.findViewById(R.id.live_close_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(room.isFinishing());
        viewerRoom.pause().stop().destroy();
        Screens.settle();
        assertTrue(shows(ShadowDialog.getLatestDialog(), anchorRoom.get().getString(R.string.other_is_exit_solo)));
    }

    private static String digits() {
        return String.format("%07d", System.nanoTime() % 10000000L);
    }

    private static String duration(Activity room) {
        return ((TextView) room.findViewById(R.id.player_duration_tv)).getText().toString();
    }

    /** The anchor's entry in the 1-to-1 list, as the openers pass it. */
    private static OneToOneEntity listed(User anchor) throws Exception {
        for (com.google.gson.JsonElement card : OtherUsers.call(anchor, "onetoonelist").getAsJsonObject().getAsJsonArray("list")) {
            if (anchor.getName().equals(card.getAsJsonObject().get("name").getAsString())) {
                return new com.google.gson.Gson().fromJson(card, OneToOneEntity.class);
            }
        }
        throw new AssertionError("anchor not listed");
    }

    private static boolean shows(Dialog dialog, String message) {
        List<String> texts = new ArrayList<>();
        texts.addAll(Screens.texts(dialog.getWindow().getDecorView()));
        return texts.contains(message);
    }
}
