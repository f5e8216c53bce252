package com.valvivio.video.activity_new.activity;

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
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The trend notifications, opened as the message list's group row opens them. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NotificationTrendActivityTest {

    /** A reply to my trend shows who wrote what, and a tap on it opens the trend; the clear dialog's OK reloads the list. */
    @Test
    public void aReplyToMyTrendShowsAndOpensTheTrend() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register("15760000031", "secret", "Ria");
        User oto = AppStart.register("15760000032", "secret", "Oto");
        AppStart.logIn(login, "15760000031", "secret");
        int tid = OtherUsers.postTrend(YZBApplication.getCurrentUser());
        OtherUsers.call(oto, "postreply", "tid", String.valueOf(tid), "content", "Great shot");

        Activity page = Screens.launch(NotificationTrendActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NotificationTrendActivity.class).putExtra("extra_message_group_id", 1L).putExtra("extra_message_group_name", "Trends"));
        View row = Screens.find(page.getWindow().getDecorView(), "Great shot");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(Screens.texts(page).toString(), Screens.find(row, "Oto") != null);

        row.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TrendsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tid, next.getIntExtra("trends_tid", -1));

        OtherUsers.call(oto, "postreply", "tid", String.valueOf(tid), "content", "Where was it?");
        Screens.settle();
        page.findViewById(R.id.tv_clear_up).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_tv).performClick();
        Screens.settle();
        assertTrue(Screens.texts(page).toString(), Screens.find(page.getWindow().getDecorView(), "Where was it?") != null);
    }
}
