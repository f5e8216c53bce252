package com.miteto.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miteto.AppTestRunner;
import com.valvivio.video.activity.HomeTabActivity;
import com.valvivio.video.activity.account.LoginActivity;
import com.valvivio.video.app.YZBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AppStartTest {

    @Test
    public void freshInstallGoesToLoginAndALoggedInUserToHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YZBApplication);
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        assertEquals(LoginActivity.class, login.getClass());

        AppStart.register("13900139000", "secret1", "Ann");
        assertNull(AppStart.logIn(login, "13900139000", "wrong"));
        assertNull(YZBApplication.getCurrentUser());

        Activity home = AppStart.logIn(login, "13900139000", "secret1");
        assertEquals(HomeTabActivity.class, home.getClass());
        assertEquals("Ann", YZBApplication.getCurrentUser().getNickname());

        assertEquals(HomeTabActivity.class, Screens.next(AppStart.launchFromHome()).getClass());
    }
}
