package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.live.LiveSoloActivity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The anchor's room as the anchor meets it: from the app's start and login, the pre-live screen
 * (opened as the fans list's "go live" button opens it) and its start button, then the room's More
 * sheet and lottery.
 */
@RunWith(AppTestRunner.class)
public class RecorderActivityTest {

    @Test
    public void theStartButtonOpensTheAnchorsRoomAndGoesLive() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User anchor = AppStart.register("15730000001", "secret", "Ayla");
        // an anchor who has been live before: the pre-live screen takes up the last live's room
        String vid = OtherUsers.startLive(anchor, "Morning talk");
        AppStart.logIn(login, "15730000001", "secret");

        Activity room = goLive();

        assertEquals(RecorderActivity.class, room.getClass());
        JsonObject live = OtherUsers.call(anchor, "userinfo", "name", anchor.getName()).getAsJsonObject();
        assertEquals(live.toString(), 1, live.get("living").getAsInt());
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains("ID:" + anchor.getName()));

        // the options bar's beauty box opens the beauty settings, whose toggle turns beauty off (the More sheet not yet built)
        room.findViewById(R.id.live_beauty_cb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ctv_toggle_beauty).performClick();
        assertFalse(AppPrefs.getInstance(room).getBoolean("key_is_live_beauty_enabled", true));

        // the server's switches let the public live be turned into a pay one from the More sheet
        room.findViewById(R.id.live_options_right_arrow_iv).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, more.findViewById(R.id.ll_convert).getVisibility());
        assertEquals(room.getString(R.string.convert_pay), ((TextView) more.findViewById(R.id.tv_convert)).getText().toString());
        more.dismiss();

        // the lottery panel shows the server's lottery page for this room
        room.findViewById(R.id.live_lottery).performClick();
        ViewGroup lottery = room.findViewById(R.id.lottery_draw_view);
        assertEquals(View.VISIBLE, lottery.getVisibility());
        Uri page = Uri.parse(shadowOf((WebView) lottery.getChildAt(0)).getLastLoadedUrl());
        assertEquals(AppTestRunner.server().baseUrl() + "pages/lottery.html", page.buildUpon().clearQuery().build().toString());
        assertEquals(vid, page.getQueryParameter("vid"));
        try (InputStream in = new URL(page.toString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("lottery"));
        }

        // the media server takes the push: the live stays on past the 6 s of push errors the room allows
        Thread.sleep(6500);
        Screens.settle();
        assertFalse(room.isFinishing());
        live = OtherUsers.call(anchor, "userinfo", "name", anchor.getName()).getAsJsonObject();
        assertEquals(live.toString(), 1, live.get("living").getAsInt());

        // changing the permission to pay moves the room to the server's new live, which stays on past a status poll
        room.findViewById(R.id.live_options_right_arrow_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_convert).performClick();
        Dialog permission = ShadowDialog.getLatestDialog();
        permission.findViewById(R.id.permission_pay_rb).performClick();
        ((EditText) permission.findViewById(R.id.permission_price_et)).setText("30");
        permission.findViewById(R.id.dialog_confirm_tv).performClick();
        Screens.settle();
        Thread.sleep(3500);
        Screens.settle();
        String now = ((RecorderActivity) room).getLiveVid();
        assertTrue(now, !now.equals(vid) && OtherUsers.call(anchor, "videoinfo", "vid", now).getAsJsonObject().get("living").getAsInt() == 1);
        Dialog last = ShadowDialog.getLatestDialog();
        assertFalse(last.isShowing() && Screens.texts(last.getWindow().getDecorView()).contains(room.getString(R.string.no_network_dialog)));
    }

    @Test
    public void theAnchorSendsARedPackFromTheRoom() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User anchor = AppStart.register("15730000002", "secret", "Bela");
        OtherUsers.startLive(anchor, "Lucky hour");
        AppTestRunner.server().markPaid(OtherUsers.call(anchor, "payorder", "rmb", "6").getAsJsonObject().get("orderid").getAsString());
        AppStart.logIn(login, "15730000002", "secret");
        Activity room = goLive();

        room.findViewById(R.id.live_send_red_pack_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.red_pack_number_et)).setText("2");
        ((EditText) dialog.findViewById(R.id.e_coin_number_et)).setText("20");
        dialog.findViewById(R.id.btn_send_red_pack_tv).performClick();
        Screens.settle();

        assertEquals(room.getString(R.string.red_pack_send_success), ShadowToast.getTextOfLatestToast());
        assertEquals(40, OtherUsers.call(anchor, "myasset").getAsJsonObject().get("ecoin").getAsInt());
    }

    @Test
    public void closingTheRoomEndsTheLive() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User anchor = AppStart.register("15730000004", "secret", "Dara");
        OtherUsers.startLive(anchor, "Short one");
        AppStart.logIn(login, "15730000004", "secret");
        Activity room = goLive();

        room.findViewById(R.id.live_close_iv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();

        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains(room.getString(R.string.live_over_tip)));
        JsonObject user = OtherUsers.call(anchor, "userinfo", "name", anchor.getName()).getAsJsonObject();
        assertEquals(0, user.get("living").getAsInt());
    }

    @Test
    public void aCallTakenDuringTheLiveEndsItAndOpensTheCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.prepareDevice();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity login = Screens.next(AppStart.launchFromHome());
        User anchor = AppStart.register("15730000005", "secret", "Esme");
        User viewer = AppStart.register("15730000006", "secret", "Finn");
        String vid = OtherUsers.startLive(anchor, "Call me");
        AppTestRunner.server().markPaid(OtherUsers.call(viewer, "payorder", "rmb", "6").getAsJsonObject().get("orderid").getAsString());
        Activity home = AppStart.logIn(login, "15730000005", "secret");
        for (int i = 0; i < 20 && !WebSocketClient.getInstance(app).isConnected(); i++) {
            Screens.settle();
        }

        // the viewer (this one process logged in as the viewer) opens the live of an anchor who takes calls
        OtherUsers.call(anchor, "soloanchorcall", "price", "10");
        AvatarLoader.onLogin(viewer, "phone");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShareUtils.watchVideo(home, vid);
        Activity watching = Screens.next(home);
        Screens.settle();
        View call = watching.findViewById(R.id.tv_soloWatcher);
        assertEquals(View.VISIBLE, call.getVisibility());

        // the anchor goes live taking calls; the viewer calls
        AvatarLoader.onLogin(anchor, "phone");
        Activity prepare = Screens.launch(LivePrepareActivity.class, new Intent(app, LivePrepareActivity.class));
        prepare.findViewById(R.id.cb_soloLive).performClick();
        prepare.findViewById(R.id.live_start_btn).performClick();
        Screens.settle();
        Activity room = Screens.next(prepare);
        AvatarLoader.onLogin(viewer, "phone");
        AppPrefs.getInstance(app).putLong("key_param_asset_e_coin_account", 60);
        call.performClick();
        Screens.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // the viewer's room is left (in this one process it would ring too)
        watching.finish();
        Screens.settle();

        // the anchor takes the call in the room: the live ends, and the call's room opens
        AvatarLoader.onLogin(anchor, "phone");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Screens.settle();
        assertTrue(room.isFinishing());
        assertEquals(0, OtherUsers.call(anchor, "userinfo", "name", anchor.getName()).getAsJsonObject().get("living").getAsInt());
        assertEquals(LiveSoloActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRoomEncodesInHardwareOnlyOnADeviceWithAnH264Encoder() throws Exception {
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).setColorFormats(new int[0]).build()).build());
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User anchor = AppStart.register("15730000007", "secret", "Gwen");
        OtherUsers.startLive(anchor, "Two takes");
        AppStart.logIn(login, "15730000007", "secret");

        // an H.264 encoder on the device: hardware (2)
        Activity room = goLive();
        assertEquals(2, encodeMethod(room));
        room.findViewById(R.id.live_close_iv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();

        // no encoder left on the device (reset also drops Android's cached codec list): software (3)
        ShadowMediaCodecList.reset();
        assertEquals(3, encodeMethod(goLive()));
    }

    /** The encode method of the room's streamer. */
    private static int encodeMethod(Activity room) throws Exception {
        Field streamer = RecorderActivity.class.getDeclaredField("streamer");
        streamer.setAccessible(true);
        return ((KSYStreamer) streamer.get(room)).getVideoEncodeMethod();
    }

    /** Opens the pre-live screen and taps start, its share boxes as they come; the screen the start opened. */
    static Activity goLive() throws Exception {
        Activity prepare = Screens.launch(LivePrepareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePrepareActivity.class));
        prepare.findViewById(R.id.live_start_btn).performClick();
        Screens.settle();
        return Screens.next(prepare);
    }
}
