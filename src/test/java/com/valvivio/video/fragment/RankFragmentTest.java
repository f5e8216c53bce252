package com.valvivio.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.adapter.RankAdapter;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

/** The gift ranking on the home screen's Discover tab. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RankFragmentTest {

    /** The ranking's list under view, or null. */
    private static RecyclerView rankList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof RankAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = rankList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The senders' ranking shows how much each sender gave, all receivers together; a sender below the top three shows her
     * level, and as she is live a tap on her row opens her live.
     */
    @Test
    public void theSendRankingShowsWhatEachSenderGaveAndARowOpensItsOwnSendersLive() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User gus = AppStart.register("15760000041", "secret", "Gus");
        User dora = AppStart.register("15760000042", "secret", "Dora");
        OtherUsers.sendGift(gus, dora);
        OtherUsers.sendGift(gus, AppStart.register("15760000043", "secret", "Eli"));
        for (String phone : new String[]{"15760000045", "15760000046"}) {
            User other = AppStart.register(phone, "secret", "Hal");
            OtherUsers.sendGift(other, dora);
            OtherUsers.sendGift(other, dora);
        }
        User quinn = AppStart.register("15760000047", "secret", "Quinn");
        OtherUsers.sendGift(quinn, dora);
        String vid = OtherUsers.startLive(quinn, "Quinn sings");
        AppStart.register("15760000044", "secret", "Kim");
        Activity home = AppStart.logIn(login, "15760000044", "secret");

        home.findViewById(R.id.tab_discovery).performClick();
        Screens.settle();
        List<String> ranking = Screens.texts(home);
        assertTrue(ranking.toString(), ranking.contains(home.getString(R.string.rice_rank_count, "20")));

        RecyclerView rows = rankList(home.getWindow().getDecorView());
        @SuppressWarnings("unchecked")
        List<RankUserEntity> entries = ((RankAdapter) rows.getAdapter()).getDataList();
        int at = 0;
        while (!"Quinn".equals(entries.get(at).getNickname())) {
            at++;
        }
        rows.scrollToPosition(at);
        Screens.settle();
        View row = rows.getLayoutManager().findViewByPosition(at);
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_rank_user_level)).getText().toString());
        row.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(vid, next.getStringExtra("extra_video_id"));
    }

    /** No caller says what the spike button of a top-three row does: a tap on it leaves the ranking as it is. */
    @Test
    public void aTapOnTheTopSendersSpikeButtonKeepsTheRanking() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        OtherUsers.sendGift(AppStart.register("15760000048", "secret", "Gus"), AppStart.register("15760000049", "secret", "Dora"));
        Activity home = AppStart.logIn(login, "15760000048", "secret");
        home.findViewById(R.id.tab_discovery).performClick();
        Screens.settle();

        // The rank 1 sender's row follows the header and the two column items.
        RecyclerView rows = rankList(home.getWindow().getDecorView());
        rows.scrollToPosition(3);
        Screens.settle();
        View row = rows.getLayoutManager().findViewByPosition(3);
        row.findViewById(R.id.spikeItem).performClick();
        Screens.settle();
        assertFalse(home.isFinishing());
        assertTrue(row.findViewById(R.id.contributor_tv).isShown());
    }
}
