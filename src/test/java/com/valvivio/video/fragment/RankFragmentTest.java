package com.valvivio.video.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

/** The gift ranking on the home screen's Discover tab. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RankFragmentTest {

    /** The senders' ranking shows how much each sender gave, all receivers together. */
    @Test
    public void theSendRankingShowsWhatEachSenderGave() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User gus = AppStart.register("15760000041", "secret", "Gus");
        OtherUsers.sendGift(gus, AppStart.register("15760000042", "secret", "Dora"));
        OtherUsers.sendGift(gus, AppStart.register("15760000043", "secret", "Eli"));
        AppStart.register("15760000044", "secret", "Kim");
        Activity home = AppStart.logIn(login, "15760000044", "secret");

        home.findViewById(R.id.tab_discovery).performClick();
        Screens.settle();
        List<String> ranking = Screens.texts(home);
        assertTrue(ranking.toString(), ranking.contains(home.getString(R.string.rice_rank_count, "20")));
    }
}
