package com.valvivio.video.activity_new.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.dialog.SoloMatchFailedDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Home → Friends → Private: the 1-to-1 random match, and the users to follow when nobody takes
 * calls, on a phone-sized screen.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NewPrivateChatFragmetTest {

    @Test
    public void startMatchingWithoutCoinsShowsTheFailureAndWithCoinsOpensTheWaitingScreen() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        String phone = "1574" + digits();
        User viewer = AppStart.register(phone, "secret", "Moe");
        User anchor = AppStart.register("1574" + digits(), "secret", "Lia");
        OtherUsers.call(anchor, "soloanchorcall", "price", "10");
        Activity home = AppStart.logIn(login, phone, "secret");
        home.findViewById(R.id.tab_friends).performClick();
        Screens.settle();
        clickable(visibleText(home, home.getString(R.string.timeline_item_title_private))).performClick();
        Screens.settle();

        View startMatching = visible(home, R.id.btn_start_matching);
        startMatching.performClick();
        Screens.settle();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed instanceof SoloMatchFailedDialog);
        assertTrue(failed.isShowing());
        failed.dismiss();

        String order = OtherUsers.call(viewer, "payorder", "rmb", "6").getAsJsonObject().get("orderid").getAsString();
        assertTrue(AppTestRunner.server().markPaid(order));
        startMatching.performClick();
        Screens.settle();
        Activity waiting = Screens.next(home);
        assertTrue(String.valueOf(waiting), waiting instanceof LiveWaitingCallActivity);
        assertFalse(((TextView) waiting.findViewById(R.id.tv_name)).getText().toString().isEmpty());

        // Live mode's events hide and show the match entry.
        EventBus.getDefault().post(new EventBusMessage(28));
        assertEquals(View.GONE, ((View) startMatching.getParent()).getVisibility());
        assertFalse(startMatching.isShown());
        EventBus.getDefault().post(new EventBusMessage(29));
        assertTrue(startMatching.isShown());
    }

    @Test
    public void leavingTheFriendsTabBeforeTheFollowReplyKeepsTheHomeScreenAndTheFollowMade() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        String phone = "1574" + digits();
        User viewer = AppStart.register(phone, "secret", "Ned");
        AppStart.register("1574" + digits(), "secret", "Ola");
        // With no anchor taking calls the private tab shows the users to follow: the anchors that
        // earlier tests left taking calls (some still beating) are taken off the shared stand-in.
        Field talk = AppTestRunner.server().getClass().getDeclaredField("talk");
        talk.setAccessible(true);
        Field online = talk.getType().getDeclaredField("online");
        online.setAccessible(true);
        ((Map<?, ?>) online.get(talk.get(AppTestRunner.server()))).clear();
        Activity home = AppStart.logIn(login, phone, "secret");
        home.findViewById(R.id.tab_friends).performClick();
        Screens.settle();
        clickable(visibleText(home, home.getString(R.string.timeline_item_title_private))).performClick();
        Screens.settle();

        Fragment friends = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("action_go_tab_friends");
        for (Fragment page : friends.getChildFragmentManager().getFragments()) {
            if (page instanceof NewPrivateChatFragmet) {
                page.getView().findViewById(R.id.attention_btn_add).performClick();
            }
        }
        // Back cancels the loading dialog, and back again leaves the friends tab for the main page.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        loading.cancel();
        home.onBackPressed();
        // The tab switch runs now, before the main looper hands over the follow reply.
        ((FragmentActivity) home).getSupportFragmentManager().executePendingTransactions();
        Screens.settle();

        assertFalse(home.isFinishing());
        assertTrue(OtherUsers.call(viewer, "followlist").getAsJsonObject().get("count").getAsInt() > 0);
    }

    private static String digits() {
        return String.format("%07d", System.nanoTime() % 10000000L);
    }

    private static View visible(Activity activity, int id) {
        View found = find(activity.getWindow().getDecorView(), v -> v.getId() == id);
        assertNotNull(found);
        return found;
    }

    private static View visibleText(Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        assertNotNull(text, found);
        return found;
    }

    private static View clickable(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, Predicate<View> test) {
        if (!view.isShown()) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
