package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A viewer's live room, opened from the home timeline's card: swiping to the next hot live, and
 * sharing the room.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PlayerActivityLayoutsTest {

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Two anchors live; a viewer logs in and taps the first anchor's card on the home timeline. */
    private static Activity roomOf(String phone) throws Exception {
        View card = withText(AppStart.logIn(Screens.next(AppStart.launchFromHome()), phone, "secret")
                .getWindow().getDecorView(), "Evening jazz");
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        Screens.settle();
        return Screens.next((Activity) card.getContext());
    }

    /**
     * A vertical drag over the room from y {@code from} to y {@code to}; returns the ID the room
     * shows for the live it switched to (set as it switches, before that live has loaded).
     */
    private static String swipe(Activity room, int from, int to) {
        long time = SystemClock.uptimeMillis();
        room.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, from, 0));
        for (int i = 1; i <= 10; i++) {
            room.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 200, from + i * (to - from) / 10, 0));
        }
        room.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 200, to, 0));
        Screens.settle();
        return ((TextView) room.findViewById(R.id.player_watch_info_count_tv)).getText().toString();
    }

    @Test
    public void swipingUpOpensTheNextHotLiveAndDownGoesBack() throws Exception {
        AppStart.prepareDevice();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        User dora = AppStart.register("15720000201", "secret", "Dora");
        User lia = AppStart.register("15720000202", "secret", "Lia");
        AppStart.register("15720000203", "secret", "Kim");
        User mo = AppStart.register("15720000204", "secret", "Mo");
        OtherUsers.startLive(dora, "Evening jazz");
        OtherUsers.startLive(lia, "Piano evening");
        OtherUsers.startLive(mo, "Morning run");
        Activity room = roomOf("15720000203");
        assertTrue(Screens.texts(room).contains("ID:" + dora.getName()));

        // the next of the hot lives, which hold the other tests' lives too: another anchor's room
        String next = swipe(room, 700, 200);
        assertTrue(next, next.matches("ID:\\d+") && !next.equals("ID:" + dora.getName()));
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains(next));
        String after = swipe(room, 700, 200);
        assertTrue(after, after.matches("ID:\\d+") && !after.equals(next));
        // swiping down goes back to the room before
        assertEquals(next, swipe(room, 200, 700));
        // the room stays open once the live it switched to has loaded
        Screens.settle();
        Screens.settle();
        assertFalse(room.isFinishing());
        assertTrue(Screens.texts(room).toString(), Screens.texts(room).contains(next));
    }

    @Test
    public void theRoomIsSharedThroughTheShareSheet() throws Exception {
        AppStart.prepareDevice();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        User dora = AppStart.register("15720000211", "secret", "Dora");
        AppStart.register("15720000212", "secret", "Kim");
        OtherUsers.startLive(dora, "Evening jazz");
        Activity room = roomOf("15720000212");

        room.findViewById(R.id.player_bottom_share_btn).performClick();
        Screens.settle();
        // the room's own dialogs (a gift prompt) may open over the sheet
        List<String> platforms = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                platforms.addAll(Screens.texts(dialog.getWindow().getDecorView()));
            }
        }
        assertTrue(platforms.toString(), platforms.contains("WeChat") && platforms.contains("Copy link"));
    }
}
