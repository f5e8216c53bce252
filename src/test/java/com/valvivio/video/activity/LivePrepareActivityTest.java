package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.list.VideoLimitSetListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The screen before going live, reached from home's live button. */
@RunWith(AppTestRunner.class)
public class LivePrepareActivityTest {

    @Test
    public void aNewAnchorChoosesWhoMayWatchFromTheServersList() throws Exception {
        AppStart.register("15750000081", "secret", "Ivo");
        AppStart.prepareDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        Activity login = Screens.next(AppStart.launchFromHome());
        Activity home = AppStart.logIn(login, "15750000081", "secret");
        home.findViewById(R.id.tab_live).performClick();
        Screens.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_live).performClick();
        Screens.settle();
        Activity prepare = Screens.next(home);
        assertEquals(LivePrepareActivity.class, prepare.getClass());

        prepare.findViewById(R.id.live_limit_cb).performClick();
        Activity limits = Screens.next(prepare);

        assertEquals(VideoLimitSetListActivity.class, limits.getClass());
        List<String> texts = Screens.texts(limits);
        assertTrue(texts.toString(), texts.contains(limits.getString(R.string.permission_pay)));
        assertTrue(texts.toString(), texts.contains(limits.getString(R.string.permission_password)));
    }
}
