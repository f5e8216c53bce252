package com.valvivio.video.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** On a phone-sized screen: the default 470dp-high one leaves no room under the page's header. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FriendsUserInfoActivityTest {

    /** Opened from a chat's title button: the partner's page lists their live notices. */
    @Test
    public void aUsersPageListsTheirLiveNotices() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User tara = AppStart.register("15770000051", "secret", "Tara");
        OtherUsers.call(tara, "noticecreate", "title", "Tuesday stream", "live_start_time", "4102444800");
        AppStart.register("15770000052", "secret", "Uma");
        AppStart.logIn(login, "15770000052", "secret");

        Activity page = Screens.launch(FriendsUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendsUserInfoActivity.class)
                        .putExtra("extra_user_id", tara.getName()));
        List<String> texts = Screens.texts(page);
        assertTrue(texts.toString(), texts.contains("Tuesday stream"));
    }
}
