package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The user card in a live room: a viewer who follows the anchor, but manages nothing, gets the
 * report button on another viewer's card.
 */
@RunWith(AppTestRunner.class)
public class PlayerActivityPairsTest {

    @Test
    public void aFollowerWhoManagesNothingReportsAnotherViewer() throws Exception {
        User anchor = AppStart.register("15810000011", "secret", "Lena");
        String vid = OtherUsers.startLive(anchor, "Late show");
        User other = AppStart.register("15810000012", "secret", "Mats");
        OtherUsers.call(other, "liveinfo", "vid", vid);
        AppStart.register("15810000013", "secret", "Nora");
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        Activity home = AppStart.logIn(login, "15810000013", "secret");
        // the viewer follows the anchor from the anchor's page
        Activity page = Screens.launch(FriendsUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendsUserInfoActivity.class)
                        .putExtra("extra_user_id", anchor.getName()));
        page.findViewById(R.id.follow_ll).performClick();
        Screens.settle();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShareUtils.watchVideo(home, vid);
        PlayerActivity room = (PlayerActivity) Screens.next(home);
        assertNotNull(room);
        Screens.settle();

        RecyclerView watching = room.findViewById(R.id.watching_user_rv);
        int position = 0;
        while (!other.getName().equals(room.watchingAdapter.getUsers().get(position).getName())) {
            position++;
        }
        // the room's polls may refresh the list: its row is taken once it is laid out
        RecyclerView.ViewHolder row = null;
        for (int i = 0; i < 10 && row == null; i++) {
            watching.scrollToPosition(position);
            Screens.settle();
            row = watching.findViewHolderForAdapterPosition(position);
        }
        row.itemView.performClick();
        Screens.settle();

        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals(room.getString(R.string.report),
                ((TextView) card.findViewById(R.id.player_action_btn)).getText().toString());
    }
}
