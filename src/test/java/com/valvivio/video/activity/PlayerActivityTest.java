package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.LiveInfoEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.video.GiftWeeklyEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.SessionManager;
import com.valvivio.video.utils.ShareUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The live room as a viewer meets it: an anchor starts a live on the backend through the app's
 * own live-start call, the viewer opens it the way the app's lists do (ShareUtils' watch intent),
 * sees the anchor, and sends gifts from the room's gift panel.
 */
@RunWith(AppTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void aViewerOpensTheAnchorsLiveRoom() throws Exception {
        User anchor = startLive("13500135041", "Luna", "Evening songs");
        signIn("13500135042", "Kai");

        PlayerActivity room = openRoom();

        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains("Luna"));
        assertTrue(Screens.texts(room).contains("ID:" + anchor.getName()));
        assertTrue(Screens.texts(room).contains("Evening songs"));
    }

    @Test
    public void aGiftFromTheRoomMovesCoinsFromViewerToAnchor() throws Exception {
        User anchor = startLive("13500135011", "Nora", "Gift night");
        signIn("13500135012", "Tom");
        recharge();
        PlayerActivity room = openRoom();

        sendGift(room, "Heart");

        assertEquals(50, myAsset().getEcoin());
        assertEquals(10, giftWeekly(anchor.getName()).getRankScore());
    }

    @Test
    public void aGiftBeyondTheBalanceOpensTheMoneyNotEnoughDialog() throws Exception {
        User anchor = startLive("13500135021", "Ivy", "Quiet room");
        signIn("13500135022", "Max");
        PlayerActivity room = openRoom();

        sendGift(room, "Rose");

        assertEquals(0, giftWeekly(anchor.getName()).getRankScore());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(CashInActivityEx.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCountTypedForTheBurstSendsThatManyGifts() throws Exception {
        User anchor = startLive("13500135031", "Zoe", "Burst hour");
        signIn("13500135032", "Leo");
        recharge();
        PlayerActivity room = openRoom();
        selectGift(room, "Rose");
        // Back closes the panel with the gift kept, and brings up the quantity list and the burst button.
        room.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView quantities = room.findViewById(R.id.gift_quantity_list);
        // the self-input entry comes after the server's quantities
        int selfInput = quantities.getAdapter().getItemCount() - 1;
        quantities.scrollToPosition(selfInput);
        shadowOf(Looper.getMainLooper()).idle();
        quantities.findViewHolderForAdapterPosition(selfInput).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_number)).setText("5");
        dialog.findViewById(R.id.btn_suxbmit).performClick();
        assertEquals("5", ((TextView) room.findViewById(R.id.send_lucky_gift_count)).getText().toString());
        room.findViewById(R.id.burst_lucky_gift_ll).performClick();
        Screens.settle();

        assertEquals(55, myAsset().getEcoin());
        assertEquals(5, giftWeekly(anchor.getName()).getRankScore());
    }

    /**
     * The link-mic button asks for the microphone and camera; a permission dialog the system
     * interrupts (no permissions and no results handed back) is no grant.
     */
    @Test
    public void anInterruptedPermissionDialogDoesNotLinkTheMicrophone() throws Exception {
        startLive("13500135051", "Mia", "Mic night");
        signIn("13500135052", "Ben");
        PlayerActivity room = openRoom();

        room.findViewById(R.id.iv_link_microphone).performClick();
        Screens.settle();
        room.getSupportFragmentManager().findFragmentByTag("PermissionRequester")
                .onRequestPermissionsResult(42, new String[0], new int[0]);
        Screens.settle();

        assertEquals(room.getString(R.string.open_record_audios), ShadowToast.getTextOfLatestToast());
    }

    private String liveVid;

    /** An anchor signs in, starts a live with a title through the app's live-start call, and signs out. */
    private User startLive(String phone, String nickname, String title) throws Exception {
        User anchor = signIn(phone, nickname);
        final Object[] answer = new Object[1];
        ApiHelper.getInstance(RuntimeEnvironment.getApplication()).updateLiveInfo("", "", "", title, 0, "normal",
                false, false, false, "", "", "", "0", false, 0, new ResponseCallback<LiveInfoEntity>() {
                    @Override
                    public void onSuccess(LiveInfoEntity result) {
                        answer[0] = result;
                    }

                    @Override
                    public void onError(String errorCode) {
                        answer[0] = errorCode;
                    }
                });
        await(answer);
        liveVid = ((LiveInfoEntity) answer[0]).getVid();
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).logout(true);
        SessionManager.getInstance().clear();
        return anchor;
    }

    /** A new account, signed in as the app signs in a registered user. */
    private static User signIn(String phone, String nickname) throws Exception {
        User user = AppStart.register(phone, "secret1", nickname);
        AvatarLoader.onLogin(user, "RegisterByAuth");
        return user;
    }

    /**
     * The viewer's device plays any stream; the room is opened with the app's watch intent.
     */
    private PlayerActivity openRoom() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PlayerActivity room = Screens.launch(PlayerActivity.class,
                ShareUtils.buildWatchIntent(RuntimeEnvironment.getApplication(), liveVid));
        Screens.settle();
        return room;
    }

    /** Buys 60 coins: the app's pay order, paid on the server's side. */
    private static void recharge() throws Exception {
        final Object[] answer = new Object[1];
        ApiHelper.getInstance(RuntimeEnvironment.getApplication()).createPayOrder(1, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }
        });
        await(answer);
        assertTrue(AppTestRunner.server().markPaid(new JSONObject((String) answer[0]).getString("orderid")));
    }

    /** Opens the room's gift panel, taps the gift with that name and taps send. */
    private static void sendGift(PlayerActivity room, String gift) {
        selectGift(room, gift);
        ViewGroup bottomBar = (ViewGroup) room.giftPager.getChildAt(1);
        ((Button) bottomBar.getChildAt(1)).performClick();
        Screens.settle();
    }

    /** Opens the room's gift panel and taps the gift with that name. */
    private static void selectGift(PlayerActivity room, String gift) {
        room.findViewById(R.id.live_gift_iv).performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, room.giftPager.getVisibility());
        RecyclerView grid = (RecyclerView) room.giftPager.getChildAt(0);
        View cell = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (gift.contentEquals(((TextView) ((ViewGroup) grid.getChildAt(i)).getChildAt(1)).getText())) {
                cell = grid.getChildAt(i);
            }
        }
        assertNotNull(gift + " not in the panel", cell);
        cell.performClick();
    }

    private static MyAssetEntity myAsset() throws Exception {
        final Object[] answer = new Object[1];
        ApiHelper.getMyAsset("test", new LotusCallback<MyAssetEntity>() {
            @Override
            public void onSuccess(Response<MyAssetEntity> response) {
                answer[0] = response.body();
            }
        });
        await(answer);
        return (MyAssetEntity) answer[0];
    }

    private static GiftWeeklyEntity giftWeekly(String anchorName) throws Exception {
        final Object[] answer = new Object[1];
        ApiHelper.getGiftWeekly("test", anchorName, new LotusCallback<GiftWeeklyEntity>() {
            @Override
            public void onSuccess(Response<GiftWeeklyEntity> response) {
                answer[0] = response.body();
            }
        });
        await(answer);
        return (GiftWeeklyEntity) answer[0];
    }

    private static void await(Object[] answer) {
        for (int i = 0; i < 20 && answer[0] == null; i++) {
            Screens.settle();
        }
        assertNotNull("no answer from the server", answer[0]);
    }
}
