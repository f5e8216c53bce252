package com.valvivio.video.activity_new.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(AppTestRunner.class)
public class TotalContributorRankActivityTest {

    /** A profile's contributor rank, then its title link: the all-time ranking lists the server's gift sender. */
    @Test
    public void theContributorRanksTitleLinkOpensTheAllTimeRanking() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User hal = AppStart.register("15710000011", "secret", "Hal");
        OtherUsers.sendGift(AppStart.register("15710000012", "secret", "Gus"), hal);
        AppStart.register("15710000013", "secret", "Bo");
        AppStart.logIn(login, "15710000013", "secret");

        UserCenterActivity profile = Screens.launch(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("extra_user_id", hal.getName()));
        profile.findViewById(R.id.rl_contribution).performClick();
        Activity rank = Screens.next(profile);
        rank.findViewById(R.id.tv_title_fun).performClick();
        Activity total = Screens.next(rank);

        List<String> texts = Screens.texts(total);
        assertTrue(String.valueOf(total), total instanceof TotalContributorRankActivity);
        assertTrue(texts.toString(), texts.contains(total.getString(R.string.asset_rank_total)) && texts.contains("Gus"));
    }
}
