package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.live.pk.dialog.MatchConfirmDialog;
import com.valvivio.video.live.pk.dialog.MatchWaitDialog;
import com.valvivio.video.live.pk.dialog.RevengeResultDialog;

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
        Activity room = acceptedPk("15800000001", "15800000002", "15800000003");

        View pkView = room.findViewById(R.id.plyer_pk_view);
        assertEquals(View.VISIBLE, pkView.getVisibility());
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains("Kai"));
        long score = OtherUsers.call(other, "pkscore", "pkId", pkId).getAsJsonObject().get(other.getName()).getAsLong();
        Screens.settle();
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains("0 : " + score));
    }

    @Test
    public void theLoserAsksForARevengeAndTheOtherAnchorAccepts() throws Exception {
        Activity room = acceptedPk("15800000004", "15800000005", "15800000006");
        // B stops the PK: A lost it and is offered a revenge
        OtherUsers.call(other, "pkend");
        Screens.settle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof RevengeResultDialog);
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();

        OtherUsers.call(other, "pkrevengeaccept");
        Screens.settle();

        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("Kai accepted the revenge PK", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        JsonObject revenge = OtherUsers.call(other, "pkininfo", "vid", otherVid).getAsJsonObject().getAsJsonObject("revenge");
        assertTrue(revenge.toString(), revenge.getAsJsonObject("scores").has(anchor.getName()));
    }

    private User anchor;
    private User other;
    private String otherVid;
    private String pkId;

    /**
     * Anchor A (the app) goes live and taps PK; anchor B, live too, invites A, and A accepts; a fan
     * then gives B a gift during the PK. The anchor's room.
     */
    private Activity acceptedPk(String phoneA, String phoneB, String phoneFan) throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        anchor = AppStart.register(phoneA, "secret", "Pia");
        other = AppStart.register(phoneB, "secret", "Kai");
        User fan = AppStart.register(phoneFan, "secret", "Fen");
        OtherUsers.startLive(anchor, "PK night");
        otherVid = OtherUsers.startLive(other, "Other PK night");
        AppStart.logIn(login, phoneA, "secret");
        Activity room = RecorderActivityTest.goLive();

        room.findViewById(R.id.fl_pk).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MatchWaitDialog);
        OtherUsers.call(other, "pkinviteconfirm", "name", anchor.getName());
        Screens.settle();
        AlertDialog invite = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(invite instanceof MatchConfirmDialog);
        assertTrue(invite.isShowing());
        invite.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();

        pkId = OtherUsers.call(other, "pkininfo", "vid", otherVid).getAsJsonObject()
                .getAsJsonObject("pk").get("pkId").getAsString();
        AppTestRunner.server().markPaid(OtherUsers.call(fan, "payorder", "rmb", "6").getAsJsonObject().get("orderid").getAsString());
        OtherUsers.call(fan, "sendgift", "name", other.getName(), "goodsid", "2", "pk_id", pkId);
        return room;
    }
}
