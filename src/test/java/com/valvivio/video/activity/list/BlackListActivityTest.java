package com.valvivio.video.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.db.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class BlackListActivityTest {

    @Test
    public void theBlacklistFromTheBackendIsListed() throws Exception {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).logout(true); // a user an earlier test left signed in
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User dee = AppStart.register("17700178002", "secret2", "Dee");
        User eli = AppStart.register("17700178001", "secret1", "Eli");
        AppStart.logIn(login, "17700178001", "secret1");
        OtherUsers.call(eli, "blacklist", "name", dee.getName(), "black", "1");

        SettingActivity settings = Screens.launch(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.item_blacklist_rl).performClick();
        Activity blacklist = Screens.next(settings);
        assertEquals(BlackListActivity.class, blacklist.getClass());
        assertTrue(Screens.texts(blacklist).contains("Dee"));
    }
}
