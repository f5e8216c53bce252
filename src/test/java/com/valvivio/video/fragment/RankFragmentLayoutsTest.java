package com.valvivio.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The Discover tab's gift ranking: the header with the top senders, then one row a sender.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RankFragmentLayoutsTest {

    private static void find(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Whether the view lies within the screen's width. */
    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return view.getWidth() > 0 && at[0] + view.getWidth() <= view.getRootView().getWidth();
    }

    @Test
    public void theTopSenderIsShownAndNoRowIsBlank() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User dora = AppStart.register("15720000501", "secret", "Dora");
        OtherUsers.sendGift(AppStart.register("15720000502", "secret", "Gus"), dora);
        AppStart.register("15720000503", "secret", "Kim");
        Activity home = AppStart.logIn(login, "15720000503", "secret");
        home.findViewById(R.id.tab_discovery).performClick();
        Screens.settle();
        View root = home.getWindow().getDecorView();

        List<View> topNames = new ArrayList<>();
        find(root, R.id.contributor_tv, topNames);
        // The ranking holds the other tests' senders too: each of the top three shown has its name.
        assertTrue(topNames.size() >= 1 && topNames.size() <= 3);
        for (View name : topNames) {
            assertTrue(((TextView) name).getText().length() > 0);
            assertTrue(onScreen(name));
        }
        List<View> topPhotos = new ArrayList<>();
        find(root, R.id.iv_rank_top1, topPhotos);
        assertTrue(onScreen(topPhotos.get(0)));
        List<View> userRows = new ArrayList<>();
        find(root, R.id.tv_rank_user_name, userRows);
        for (View name : userRows) {
            assertTrue(((TextView) name).getText().length() > 0);
        }
    }
}
