package com.valvivio.video.activity_new.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** An anchor's contributor ranking, opened from her page. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class ContributorRankActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The viewer sees his own place and gift value; surpassing the one ahead tells the coins needed
     * and the coins held, and with enough coins asks to confirm.
     */
    @Test
    public void theViewersRankShowsAndSurpassingTheOneAheadAsksToConfirm() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User ann = AppStart.register("15760000051", "secret", "Ann");
        User hal = AppStart.register("15760000052", "secret", "Hal");
        OtherUsers.sendGift(hal, ann);
        OtherUsers.sendGift(hal, ann);
        OtherUsers.sendGift(AppStart.register("15760000053", "secret", "Bo"), ann);
        AppStart.logIn(login, "15760000053", "secret");

        UserCenterActivity page = Screens.launch(UserCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserCenterActivity.class).putExtra("extra_user_id", ann.getName()));
        page.findViewById(R.id.rl_contribution).performClick();
        Activity rank = Screens.next(page);
        assertEquals("No. 2", text(rank, R.id.tv_contributor_rank));
        assertEquals(rank.getString(R.string.rice_rank_count, "10"), text(rank, R.id.tv_contributor_value));

        View halsRow = ((RecyclerView) rank.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("Hal", ((TextView) halsRow.findViewById(R.id.tv_rank_user_name)).getText().toString());
        if (halsRow.findViewById(R.id.tv_rank_user_surpass).getVisibility() != View.VISIBLE) {
            rank.findViewById(R.id.spikeCheck).performClick();
            Screens.settle();
            halsRow = ((RecyclerView) rank.findViewById(R.id.recycler_view)).getChildAt(0);
        }
        halsRow.findViewById(R.id.tv_rank_user_surpass).performClick();
        Screens.settle();
        Dialog surpass = ShadowDialog.getLatestDialog();
        assertEquals(rank.getString(R.string.surpass_need_ecoin, "Hal", 11, 50),
                ((TextView) surpass.findViewById(R.id.dialog_content_tv)).getText().toString());

        surpass.findViewById(R.id.dialog_confirm_tv).performClick();
        assertEquals(rank.getString(R.string.surpass_confirm),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_tv)).getText().toString());
    }
}
