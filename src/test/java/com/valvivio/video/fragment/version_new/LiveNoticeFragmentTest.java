package com.valvivio.video.fragment.version_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The timeline's Notice page, reached from the home screen. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveNoticeFragmentTest {

    /** A notice shows its start time, and while its poster is live a tap on it opens that live. */
    @Test
    public void aNoticeShowsItsStartAndOpensItsRunningLive() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User mia = AppStart.register("15760000011", "secret", "Mia");
        OtherUsers.call(mia, "noticecreate", "live_start_time", "2026-01-02 20:30:00", "title", "Evening notice");
        String vid = OtherUsers.startLive(mia, "Evening jazz");
        Activity home = AppStart.logIn(login, "15760000011", "secret");
        home.findViewById(R.id.tab_main_page).performClick();
        Screens.settle();
        Screens.find(home.getWindow().getDecorView(), home.getString(R.string.timeline_item_title_notice)).performClick();
        Screens.settle();

        View row = Screens.find(home.getWindow().getDecorView(), "Evening notice");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(Screens.texts(home).toString(), Screens.find(row, "01-02 20:30") != null);
        row.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(vid, next.getStringExtra("extra_video_id"));
    }
}
