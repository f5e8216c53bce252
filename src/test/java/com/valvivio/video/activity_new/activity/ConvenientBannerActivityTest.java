package com.valvivio.video.activity_new.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.bean.user.User;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The picture viewer of a trend, opened from the trend's picture. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ConvenientBannerActivityTest {

    /**
     * The comment button opens the trend's replies (the first one is in view), with their count, 20 at first; loading more (what
     * the list calls at its end) adds the other 5.
     */
    @Test
    public void theCommentButtonListsTheTrendsRepliesAPageAtATime() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User nia = AppStart.register("15760000021", "secret", "Nia");
        String tid = String.valueOf(OtherUsers.postTrend(nia));
        OtherUsers.call(nia, "postreply", "tid", tid, "content", "Taken at dawn");
        OtherUsers.call(AppStart.register("15760000022", "secret", "Oto"), "postreply", "tid", tid, "content", "Lovely light");
        for (int i = 3; i <= 25; i++) {
            OtherUsers.call(nia, "postreply", "tid", tid, "content", "Reply " + i);
        }
        AppStart.register("15760000023", "secret", "Pia");
        AppStart.logIn(login, "15760000023", "secret");

        TrendsDetailActivity trend = Screens.launch(TrendsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrendsDetailActivity.class).putExtra("trends_tid", Integer.parseInt(tid)));
        trend.findViewById(R.id.fl_image).performClick();
        Activity viewer = Screens.next(trend);
        viewer.findViewById(R.id.tv_trend_comment).performClick();
        Screens.settle();

        Dialog replies = ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.trends_comment_num, 25),
                ((TextView) replies.findViewById(R.id.tv_comment_num)).getText().toString());
        List<String> texts = new ArrayList<>();
        collect(replies.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Taken at dawn") && !texts.contains(viewer.getString(R.string.no_commont)));

        SwipeRecyclerView rows = replies.findViewById(R.id.swipe_recycler_view);
        assertEquals(20, rows.getOriginAdapter().getItemCount());
        // ReplyDialog never tells the list it has more (loadMoreFinish), so the list's own scroll does not call it: called here.
        Field loadMore = SwipeRecyclerView.class.getDeclaredField("mLoadMoreListener");
        loadMore.setAccessible(true);
        ((SwipeRecyclerView.LoadMoreListener) loadMore.get(rows)).onLoadMore();
        Screens.settle();
        assertEquals(25, rows.getOriginAdapter().getItemCount());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
