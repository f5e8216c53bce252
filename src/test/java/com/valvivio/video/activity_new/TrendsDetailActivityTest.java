package com.valvivio.video.activity_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(AppTestRunner.class)
public class TrendsDetailActivityTest {

    /** Likes go on and off; a trend's replies come in the order posted, a page of 20 at a time: 25 replies are 20 rows, and pulling up at the list's end makes 25. */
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
        assertEquals("Reply 1", replies(rows).get(0));
        // a finger drags the list to its end, then pulls up there: the refresh layout loads the next page
        View pull = page.findViewById(R.id.smart_refresh_layout);
        dragUp(pull);
        dragUp(pull);
        assertEquals(25, rows.getAdapter().getItemCount());
        dragUp(pull);
        List<String> shown = replies(rows);
        assertEquals(shown.toString(), "Reply 25", shown.get(shown.size() - 1));
    }

    /** A trend its author has since deleted: its page gets the server's error, and taps on the avatar, follow and expand leave it as it is. */
    @Test
    public void aDeletedTrendsPageStaysAsItIsWhenItsAvatarFollowAndExpandAreTapped() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User pia = AppStart.register("15500155023", "secret", "Pia");
        int tid = OtherUsers.postTrend(pia);
        OtherUsers.call(pia, "deletetrendorreply", "tid", String.valueOf(tid));
        AppStart.register("15500155024", "secret", "Rex");
        AppStart.logIn(login, "15500155024", "secret");

        TrendsDetailActivity page = Screens.launch(TrendsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrendsDetailActivity.class).putExtra("trends_tid", tid));
        for (int id : new int[]{R.id.iv_user_logo, R.id.tv_follow_state, R.id.tv_develop}) {
            page.findViewById(id).performClick();
            Screens.settle();
        }
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    /** The reply texts the list shows, top to bottom. */
    private static List<String> replies(View rows) {
        return Screens.texts(rows).stream().filter(t -> t.startsWith("Reply ")).collect(Collectors.toList());
    }

    /** A finger drag up over the whole view. */
    private static void dragUp(View view) {
        long time = SystemClock.uptimeMillis();
        int bottom = view.getHeight() - 1;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, bottom, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 10, bottom - i * bottom / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 10, 0, 0));
        Screens.settle();
    }
}
