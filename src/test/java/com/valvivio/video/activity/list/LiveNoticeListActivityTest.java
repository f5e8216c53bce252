package com.valvivio.video.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.LiveNoticeDetailActivity;
import com.valvivio.video.activity.LiveNoticeSetActivity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.view.recycler.PullToLoadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class LiveNoticeListActivityTest {

    /**
     * My schedule, as the schedule push opens it: the typed title goes to the schedule screen, which creates the schedule on the server;
     * back in my schedule it shows its start, and as it is still to come it opens its detail page.
     */
    @Test
    public void publishOpensTheScheduleScreenWithTheTitleAndCreatesTheSchedule() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User vic = AppStart.register("15710000061", "secret", "Vic");
        AppStart.logIn(login, "15710000061", "secret");

        LiveNoticeListActivity list = Screens.launch(LiveNoticeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveNoticeListActivity.class));
        ((EditText) list.findViewById(R.id.schedule_et)).setText("Friday jazz");
        list.findViewById(R.id.schedule_publish_btn).performClick();
        Activity set = Screens.next(list);

        assertEquals(LiveNoticeSetActivity.class, set.getClass());
        assertEquals("Friday jazz", ((EditText) set.findViewById(R.id.notice_title_et)).getText().toString());

        set.findViewById(R.id.notice_time_tv).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2099, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(20, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        set.findViewById(R.id.notice_publish_btn).performClick();
        Screens.settle();
        String notices = OtherUsers.call(vic, "noticelist").toString();
        assertTrue(notices, notices.contains("Friday jazz"));

        list = Screens.launch(LiveNoticeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveNoticeListActivity.class));
        RecyclerView rows = ((PullToLoadView) list.findViewById(R.id.pull_load_view)).getRecyclerView();
        View row = rows.getChildAt(1);
        assertEquals(Arrays.asList("Friday jazz", "01-15 20:30"), Screens.texts(row).subList(0, 2));
        row.performClick();
        Activity detail = Screens.next(list);
        assertEquals(LiveNoticeDetailActivity.class, detail.getClass());
        assertEquals("Friday jazz", ((TextView) detail.findViewById(R.id.notice_title_tv)).getText().toString());
    }
}
