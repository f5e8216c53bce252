package com.valvivio.video.activity.list;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.LiveNoticeSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class LiveNoticeListActivityTest {

    /** My schedule, as the schedule push opens it: the typed title goes to the screen that creates a schedule. */
    @Test
    public void publishOpensTheScheduleScreenWithTheTitle() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register("15710000061", "secret", "Vic");
        AppStart.logIn(login, "15710000061", "secret");

        LiveNoticeListActivity list = Screens.launch(LiveNoticeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveNoticeListActivity.class));
        ((EditText) list.findViewById(R.id.schedule_et)).setText("Friday jazz");
        list.findViewById(R.id.schedule_publish_btn).performClick();
        Activity set = Screens.next(list);

        assertEquals(LiveNoticeSetActivity.class, set.getClass());
        assertEquals("Friday jazz", ((EditText) set.findViewById(R.id.notice_title_et)).getText().toString());
    }
}
