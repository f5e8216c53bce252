package com.valvivio.video.activity_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class UserCenterActivityTest {

    @Test
    public void anotherUsersPageShowsThemAndItsFollowButtonFollowsThenUnfollowsThem() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User lea = AppStart.register("15500155011", "secret", "Lea");
        AppStart.register("15500155012", "secret", "Max");
        AppStart.logIn(login, "15500155012", "secret");

        UserCenterActivity page = Screens.launch(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("extra_user_id", lea.getName()));
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("Lea"));

        page.findViewById(R.id.ll_user_follow).performClick();
        Screens.settle();
        assertEquals(page.getString(R.string.followed), ((TextView) page.findViewById(R.id.follow_text)).getText().toString());
        String viewer = "\"" + YZBApplication.getCurrentUser().getName() + "\"";
        String fans = OtherUsers.call(lea, "fanslist", "name", lea.getName()).toString();
        assertTrue(fans, fans.contains(viewer));

        page.findViewById(R.id.ll_user_follow).performClick();
        Screens.settle();
        assertEquals(page.getString(R.string.follow), ((TextView) page.findViewById(R.id.follow_text)).getText().toString());
        assertFalse(OtherUsers.call(lea, "fanslist", "name", lea.getName()).toString().contains(viewer));
    }
}
