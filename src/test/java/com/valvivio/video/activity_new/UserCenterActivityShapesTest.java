package com.valvivio.video.activity_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.valvivio.video.activity.LiveNoticeDetailActivity;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Another user's page, as AvatarLoader.openUserPage opens it: her notices and the gifts she got. The
 * screen is tall, since the page's layout stacks its header above the list.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class UserCenterActivityShapesTest {

    private static UserCenterActivity openPageOf(User owner) {
        return Screens.launch(UserCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserCenterActivity.class).putExtra("extra_user_id", owner.getName()));
    }

    /** The row of the page's list that shows text. */
    private static View rowWith(Activity page, String text) {
        RecyclerView list = page.findViewById(R.id.rv_data_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError(text + " not in " + Screens.texts(page));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A notice still to come shows when it starts, and a tap on it opens its detail. */
    @Test
    public void aNoticeToComeShowsItsStartAndOpensItsDetail() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User ava = AppStart.register("15760000001", "secret", "Ava");
        String nid = OtherUsers.call(ava, "noticecreate", "live_start_time", "2099-05-06 20:30:00", "title", "Sunday concert")
                .getAsJsonObject().get("nid").getAsString();
        AppStart.register("15760000002", "secret", "Mia");
        AppStart.logIn(login, "15760000002", "secret");

        UserCenterActivity page = openPageOf(ava);
        View notice = rowWith(page, "Sunday concert");
        assertTrue(texts(notice).toString(), texts(notice).contains("05-06 20:30"));

        notice.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LiveNoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(nid, next.getStringExtra("extra_live_notice_id"));
    }

    /** The gift tab lists who sent her which gift, and how many; the gift panel shows the gifts, and one sent from it joins the tab. */
    @Test
    public void theGiftTabListsTheGiftsSheGot() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User ava = AppStart.register("15760000003", "secret", "Ava");
        OtherUsers.sendGift(AppStart.register("15760000004", "secret", "Gus"), ava);
        User mia = AppStart.register("15760000005", "secret", "Mia");
        AppTestRunner.server().markPaid(OtherUsers.call(mia, "payorder", "rmb", "6").getAsJsonObject().get("orderid").getAsString());
        AppStart.logIn(login, "15760000005", "secret");

        UserCenterActivity page = openPageOf(ava);
        page.findViewById(R.id.ll_tab_gift).performClick();
        Screens.settle();
        List<String> gift = texts(rowWith(page, "Gus Heart"));
        assertTrue(gift.toString(), gift.contains("x1"));

        page.findViewById(R.id.iv_send_gift).performClick();
        Screens.settle();
        View panel = page.findViewById(R.id.gv_user_gift);
        assertTrue(panel.isShown());
        View rose = (View) Screens.find(panel, "Rose").getParent();
        rose.performClick();
        Screens.settle();
        page.findViewById(R.id.burst_lucky_gift_ll).performClick();
        Screens.settle();
        assertTrue(texts(rowWith(page, "Mia Rose")).contains("x1"));
    }
}
