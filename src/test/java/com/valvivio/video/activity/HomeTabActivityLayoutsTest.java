package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen's go-live button, its 1-to-1 choice: a certified user goes online for calls.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeTabActivityLayoutsTest {

    @Test
    public void chatPutsTheUserOnlineForCalls() throws Exception {
        AppStart.prepareDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        Activity login = Screens.next(AppStart.launchFromHome());
        User amy = AppStart.register("15720000301", "secret", "Amy");
        OtherUsers.call(amy, "usercertification", "realname", "Amy");
        Activity home = AppStart.logIn(login, "15720000301", "secret");
        assertEquals(View.GONE, home.findViewById(R.id.iv_cancelWait).getVisibility());

        home.findViewById(R.id.tab_live).performClick();
        Screens.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_chat).performClick();
        Screens.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Screens.settle();

        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_cancelWait).getVisibility());
        String online = OtherUsers.call(amy, "onetoonelist", "type", "2", "start", "0", "count", "100").toString();
        assertTrue(online, online.contains("\"name\":\"" + amy.getName() + "\""));
    }
}
