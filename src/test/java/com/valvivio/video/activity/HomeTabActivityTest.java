package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import java.util.List;

/**
 * The home screen's four tabs, on a phone-sized screen (the default 470dp-high one leaves the tabs'
 * lists no room under their title bars).
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeTabActivityTest {

    private static List<String> select(Activity home, int tab) {
        home.findViewById(tab).performClick();
        Screens.settle();
        return Screens.texts(home);
    }

    /**
     * Each tab, chosen by its radio button, shows what the server holds: the timeline a live, the
     * ranking a gift sender, the friends tab the live of a followed user, "me" the user's own name, and again
     * chosen, the fan the user gained since.
     */
    @Test
    public void eachTabShowsWhatTheServerHolds() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User anchor = AppStart.register("15500155001", "secret", "Dora");
        OtherUsers.startLive(anchor, "Evening jazz");
        OtherUsers.sendGift(AppStart.register("15500155002", "secret", "Gus"), anchor);
        User viewer = AppStart.register("15500155003", "secret", "Kim");
        OtherUsers.call(viewer, "followuser", "name", anchor.getName());
        Activity home = AppStart.logIn(login, "15500155003", "secret");

        List<String> ranking = select(home, R.id.tab_discovery);
        List<String> friends = select(home, R.id.tab_friends);
        List<String> me = select(home, R.id.tab_message);
        List<String> timeline = select(home, R.id.tab_main_page);
        assertTrue(timeline.toString(), timeline.contains("Evening jazz"));
        assertTrue(ranking.toString(), ranking.contains("Gus"));
        assertTrue(friends.toString(), friends.contains("Evening jazz"));
        assertTrue(me.toString(), me.contains("Kim"));

        OtherUsers.call(anchor, "followuser", "name", viewer.getName());
        select(home, R.id.tab_message);
        assertEquals("1", ((TextView) home.findViewById(R.id.mine_fans)).getText().toString());
    }
}
