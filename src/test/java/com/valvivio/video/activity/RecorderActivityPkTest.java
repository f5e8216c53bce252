package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.live.pk.dialog.MatchConfirmDialog;
import com.valvivio.video.live.pk.dialog.MatchWaitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * A PK between two anchors, from the anchor's room: anchor A live in the app, anchor B live and
 * answering through the server's HTTP API.
 */
@RunWith(AppTestRunner.class)
public class RecorderActivityPkTest {

    @Test
    public void anInvitedAnchorAcceptsAndTheRoomShowsThePkAndItsScores() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User anchor = AppStart.register("15800000001", "secret", "Pia");
        User other = AppStart.register("15800000002", "secret", "Kai");
        User fan = AppStart.register("15800000003", "secret", "Fen");
        OtherUsers.startLive(anchor, "PK night");
        String otherVid = OtherUsers.startLive(other, "Other PK night");
        AppStart.logIn(login, "15800000001", "secret");
        Activity room = RecorderActivityTest.goLive();

        // A taps PK and waits for an opponent; B invites A
        room.findViewById(R.id.fl_pk).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MatchWaitDialog);
        OtherUsers.call(other, "pkinviteconfirm", "name", anchor.getName());
        Screens.settle();
        AlertDialog invite = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(invite instanceof MatchConfirmDialog);
        assertTrue(invite.isShowing());
        invite.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        Screens.settle();

        View pkView = room.findViewById(R.id.plyer_pk_view);
        assertEquals(View.VISIBLE, pkView.getVisibility());
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains("Kai"));

        // a fan's gift to B during the PK scores for B in A's room
        String pkId = OtherUsers.call(other, "pkininfo", "vid", otherVid).getAsJsonObject()
                .getAsJsonObject("pk").get("pkId").getAsString();
        AppTestRunner.server().markPaid(OtherUsers.call(fan, "payorder", "rmb", "6").getAsJsonObject().get("orderid").getAsString());
        OtherUsers.call(fan, "sendgift", "name", other.getName(), "goodsid", "2", "pk_id", pkId);
        long score = OtherUsers.call(other, "pkscore", "pkId", pkId).getAsJsonObject().get(other.getName()).getAsLong();
        Screens.settle();
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains("0 : " + score));
    }
}
