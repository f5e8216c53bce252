package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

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

    /** A cover picked from the gallery shows, scaled; the permission box lists the server's choices. */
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

        prepare.findViewById(R.id.live_cover_tv).performClick();
        Screens.choose("Choose from gallery");
        Screens.pickPicture(prepare, 640, 480);
        Screens.settle();
        assertEquals(View.VISIBLE, prepare.findViewById(R.id.live_pre_cover_rv).getVisibility());
        assertEquals(View.GONE, prepare.findViewById(R.id.live_cover_ll).getVisibility());

        prepare.findViewById(R.id.live_limit_cb).performClick();
        Activity limits = Screens.next(prepare);

        assertEquals(VideoLimitSetListActivity.class, limits.getClass());
        List<String> texts = Screens.texts(limits);
        assertTrue(texts.toString(), texts.contains(limits.getString(R.string.permission_pay)));
        assertTrue(texts.toString(), texts.contains(limits.getString(R.string.permission_password)));
    }
}
