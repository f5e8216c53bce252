package com.valvivio.video.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.db.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoginActivitySnsTest {

    /** No WeChat, QQ or Weibo app on the device: each button ends back on the login screen, logged out. */
    @Test
    public void snsButtonsWithoutTheirAppsEndOnTheLoginScreen() throws Exception {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).logout(true); // a user an earlier test left signed in
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());

        login.findViewById(R.id.iv_loginWeixin).performClick();
        Screens.settle();
        assertEquals(login.getString(R.string.share_install_wechat_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        int toasts = ShadowToast.shownToastCount();
        for (int button : new int[]{R.id.iv_loginQQ, R.id.iv_loginWeibo}) {
            login.findViewById(button).performClick();
            Screens.settle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(YZBApplication.getCurrentUser());
    }
}
