package com.valvivio.video.activity_new;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class TrendsDetailActivityTest {

    /** Likes go on and off; a trend's replies come a page of 20 at a time: 25 replies are 20 rows, and pulling up for more makes 25. */
    @Test
    public void tappingTheLikesLikesThenUnlikesTheTrendAndRepliesComeAPageAtATime() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User nia = AppStart.register("15500155021", "secret", "Nia");
        int tid = OtherUsers.postTrend(nia);
        for (int i = 1; i <= 25; i++) {
            OtherUsers.call(nia, "postreply", "tid", String.valueOf(tid), "content", "Reply " + i);
        }
        AppStart.register("15500155022", "secret", "Oto");
        AppStart.logIn(login, "15500155022", "secret");

        TrendsDetailActivity page = Screens.launch(TrendsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrendsDetailActivity.class).putExtra("trends_tid", tid));
        TextView likes = (TextView) page.findViewById(R.id.tv_likes);
        assertEquals("0", likes.getText().toString());

        likes.performClick();
        Screens.settle();
        assertEquals("1", likes.getText().toString());
        assertEquals(1, OtherUsers.call(nia, "trendsinfo", "tid", String.valueOf(tid)).getAsJsonObject().get("likes").getAsInt());

        likes.performClick();
        Screens.settle();
        assertEquals("0", likes.getText().toString());
        assertEquals(0, OtherUsers.call(nia, "trendsinfo", "tid", String.valueOf(tid)).getAsJsonObject().get("likes").getAsInt());

        RecyclerView rows = page.findViewById(R.id.recycler_view);
        assertEquals(20, rows.getAdapter().getItemCount());
        // The placeholder layout keeps the replies outside the refresh layout, so no pull reaches it: its load-more is called here.
        SmartRefreshLayout pull = page.findViewById(R.id.smart_refresh_layout);
        page.onLoadMore(pull);
        Screens.settle();
        assertEquals(25, rows.getAdapter().getItemCount());
    }
}
