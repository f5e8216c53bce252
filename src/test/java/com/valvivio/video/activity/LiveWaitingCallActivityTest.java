package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.AnchorAcceptSoloEntity;
import com.valvivio.video.bean.solo.OneToOneArrayEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.solo.presenter.SoloPresenter;
import com.valvivio.video.utils.AvatarLoader;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1-to-1 calls: a viewer calls an anchor who waits for calls, from the waiting screen its openers
 * start with the anchor list's entry; the anchor's home screen rings and the anchor accepts into
 * the call room. Both sides run in this one process, which switches its login between them.
 */
@RunWith(AppTestRunner.class)
public class LiveWaitingCallActivityTest {

    private Application app;
    private ApiHelper api;

    @Before
    public void grantPermissions() {
        app = RuntimeEnvironment.getApplication();
        api = ApiHelper.getInstance(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void aCallFromTheWaitingScreenRingsTheWaitingAnchor() throws Exception {
        User anchor = register("Ann");
        User viewer = register("Vic");
        HomeTabActivity home = waitForCalls(anchor);
        LiveWaitingCallActivity waiting = call(viewer, anchor);

        assertEquals(View.VISIBLE, waiting.findViewById(R.id.tv_wait).getVisibility());
        Dialog ringing = ShadowDialog.getLatestDialog();
        assertTrue(ringing.isShowing());
        assertEquals("Vic", ((TextView) ringing.findViewById(R.id.tv_name)).getText().toString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void theAnchorsAcceptOpensTheCallRoomOnBothSides() throws Exception {
        User anchor = register("Ama");
        User viewer = register("Val");
        waitForCalls(anchor);
        LiveWaitingCallActivity waiting = call(viewer, anchor);

        AvatarLoader.onLogin(anchor, "phone");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Screens.settle();

        // The anchor's home and the viewer's waiting screen each opened the call room.
        Map<Boolean, Intent> rooms = new HashMap<>();
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (LiveSoloActivity.class.getName().equals(started.getComponent().getClassName())) {
                rooms.put(started.<AnchorAcceptSoloEntity>getParcelableExtra("data").isAnchor(), started);
            }
        }
        Intent anchorRoom = rooms.get(true);
        AnchorAcceptSoloEntity anchorSide = anchorRoom.getParcelableExtra("data");
        AnchorAcceptSoloEntity viewerSide = rooms.get(false).getParcelableExtra("data");
        assertEquals(anchor.getName(), viewerSide.getName());
        assertEquals(anchorSide.getChannel_id(), viewerSide.getChannel_id());
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void theAnchorsLaterTellsTheViewerThatTheAnchorDidNotRespond() throws Exception {
        User anchor = register("Ava");
        User viewer = register("Vio");
        waitForCalls(anchor);
        LiveWaitingCallActivity waiting = call(viewer, anchor);

        AvatarLoader.onLogin(anchor, "phone");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sayDelay).performClick();
        Screens.settle();

        assertTrue(shows(ShadowDialog.getLatestDialog(), waiting.getString(R.string.recorder_not_response)));
        assertEquals(View.GONE, waiting.findViewById(R.id.tv_wait).getVisibility());
        assertFalse(waiting.isFinishing());
    }

    @Test
    public void callingAnAnchorWhoStoppedWaitingShowsThatTheAnchorLeft() throws Exception {
        User anchor = register("Ada");
        User viewer = register("Vera");
        OtherUsers.call(anchor, "soloanchorcall", "price", "10");
        AvatarLoader.onLogin(viewer, "phone");
        recharge();
        Intent intent = new Intent(app, LiveWaitingCallActivity.class).putExtra("data", listed(anchor));
        LiveWaitingCallActivity waiting = Screens.launch(LiveWaitingCallActivity.class, intent);

        OtherUsers.call(anchor, "soloonlinestatus", "type", "2");
        waiting.findViewById(R.id.btn_startCall).performClick();
        Screens.settle();

        assertTrue(shows(ShadowDialog.getLatestDialog(), waiting.getString(R.string.recorder_is_exit)));
        assertEquals(View.GONE, waiting.findViewById(R.id.tv_wait).getVisibility());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void aBalanceShortOfThreeMinutesOpensTheRechargeDialogInsteadOfCalling() throws Exception {
        User anchor = register("Amy");
        User viewer = register("Vin");
        OtherUsers.call(anchor, "soloanchorcall", "price", "10");
        AvatarLoader.onLogin(viewer, "phone");
        AppPrefs.getInstance(app).putLong("key_param_asset_e_coin_account", 29);
        Intent intent = new Intent(app, LiveWaitingCallActivity.class).putExtra("data", listed(anchor));
        LiveWaitingCallActivity waiting = Screens.launch(LiveWaitingCallActivity.class, intent);

        // Under three minutes by the stored balance: refused on the device.
        waiting.findViewById(R.id.btn_startCall).performClick();
        Screens.settle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice));
        assertEquals(View.GONE, waiting.findViewById(R.id.tv_wait).getVisibility());

        // Enough by the stored balance, but the backend holds none: refused by the backend.
        ShadowDialog.reset();
        AppPrefs.getInstance(app).putLong("key_param_asset_e_coin_account", 30);
        waiting.findViewById(R.id.btn_startCall).performClick();
        Screens.settle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice));
        assertEquals(View.GONE, waiting.findViewById(R.id.tv_wait).getVisibility());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void anAnchorWhoCancelledTheWaitLeavesTheListOnceItsHeartbeatStops() throws Exception {
        User anchor = register("Aida");
        HomeTabActivity home = waitForCalls(anchor);

        home.findViewById(R.id.iv_cancelWait).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Screens.settle();
        assertTrue(isListed(anchor));
        // three beats of 10 s missed
        Thread.sleep(32_000);

        assertFalse(isListed(anchor));
    }

    /**
     * The anchor, certified on the backend, on its home screen: the 1-to-1 choice asks the
     * presenter to start (permissions, certification, then the price picker, confirmed at 10).
     */
    private HomeTabActivity waitForCalls(User anchor) throws Exception {
        OtherUsers.call(anchor, "usercertification", "realname", anchor.getNickname());
        AvatarLoader.onLogin(anchor, "phone");
        HomeTabActivity home = Screens.launch(HomeTabActivity.class, new Intent(app, HomeTabActivity.class));
        for (int i = 0; i < 20 && !WebSocketClient.getInstance(app).isConnected(); i++) {
            Screens.settle();
        }
        Screens.settle();
        Field presenter = HomeTabActivity.class.getDeclaredField("livePresenter");
        presenter.setAccessible(true);
        SoloPresenter soloPresenter = (SoloPresenter) presenter.get(home);
        soloPresenter.checkPermissionsThenStart(soloPresenter.TYPE_SOLO);
        Screens.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_cancelWait).getVisibility());
        return home;
    }

    /**
     * The viewer, with coins, opens the waiting screen on the anchor's list entry and taps call.
     * This process is the viewer's device as well: the home screen subscribes the viewer's personal
     * channel as it does on a connected login.
     */
    private LiveWaitingCallActivity call(User viewer, User anchor) throws Exception {
        AvatarLoader.onLogin(viewer, "phone");
        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.MSG_CONNECT_CHAT_SUCCESS));
        recharge();
        Intent intent = new Intent(app, LiveWaitingCallActivity.class).putExtra("data", listed(anchor));
        LiveWaitingCallActivity waiting = Screens.launch(LiveWaitingCallActivity.class, intent);
        waiting.findViewById(R.id.btn_startCall).performClick();
        Screens.settle();
        return waiting;
    }

    private static User register(String nickname) throws Exception {
        return AppStart.register("136" + (System.nanoTime() % 100000000L), "secret", nickname);
    }

    /** 60 coins bought and paid, and the balance the wallet screens store. */
    private void recharge() throws Exception {
        String order = answer(callback -> api.createPayOrder(1, callback));
        assertTrue(AppTestRunner.server().markPaid(new JSONObject(order).getString("orderid")));
        AppPrefs.getInstance(app).putLong("key_param_asset_e_coin_account", 60);
    }

    private boolean isListed(User anchor) {
        for (OneToOneEntity entity : answer((Request<OneToOneArrayEntity>) callback -> api.getOneToOneList("2", 0, 100, callback)).getList()) {
            if (anchor.getName().equals(entity.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The anchor's entry in the 1-to-1 list, as the openers pass it. */
    private OneToOneEntity listed(User anchor) {
        OneToOneArrayEntity page = answer(callback -> api.getOneToOneList("2", 0, 100, callback));
        for (OneToOneEntity entity : page.getList()) {
            if (anchor.getName().equals(entity.getName())) {
                return entity;
            }
        }
        fail("anchor not listed");
        return null;
    }

    private interface Request<T> {
        void send(ResponseCallback<T> callback);
    }

    @SuppressWarnings("unchecked")
    private static <T> T answer(Request<T> request) {
        final Object[] result = new Object[2];
        request.send(new ResponseCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result[0] = value;
                result[1] = "ok";
            }

            @Override
            public void onError(String errorCode) {
                result[1] = errorCode;
            }

            @Override
            public void onFailure(String errorMsg) {
                result[1] = errorMsg;
            }
        });
        for (int i = 0; i < 20 && result[1] == null; i++) {
            Screens.settle();
        }
        assertEquals("ok", result[1]);
        return (T) result[0];
    }

    /** Whether a text of the dialog holds the message (alone, or in the other-anchors offer). */
    private static boolean shows(Dialog dialog, String message) {
        List<String> texts = new ArrayList<>();
        texts.addAll(Screens.texts(dialog.getWindow().getDecorView()));
        for (String text : texts) {
            if (text.contains(message)) {
                return true;
            }
        }
        return false;
    }
}
