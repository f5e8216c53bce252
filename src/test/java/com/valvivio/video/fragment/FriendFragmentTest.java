package com.valvivio.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.ClipboardUtil;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.view.recycler.PullToLoadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The friends page (home's Friends tab): the feed of followed users' videos, and, while it is
 * empty, the recommended users and the way to the lives.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FriendFragmentTest {

    /** Logs in as a new user with the phone given, and opens the Friends tab. */
    private static Activity friendsOf(String phone, String nickname) throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register(phone, "secret", nickname);
        Activity home = AppStart.logIn(login, phone, "secret");
        home.findViewById(R.id.tab_friends).performClick();
        Screens.settle();
        return home;
    }

    /** The feed's row that shows the text. */
    private static View row(Activity home, String text) {
        RecyclerView feed = ((PullToLoadView) home.findViewById(R.id.pull_load_view)).getRecyclerView();
        for (int i = 0; i < feed.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts.addAll(Screens.texts(feed.getChildAt(i)));
            if (texts.contains(text)) {
                return feed.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void anEmptyFeedLeadsToTheLives() throws Exception {
        Activity home = friendsOf("15720000101", "Kim");
        home.findViewById(R.id.attention_iv_close).performClick();
        Screens.settle();

        View watchLive = ((PullToLoadView) home.findViewById(R.id.pull_load_view)).getEmptyView().getButtonView();
        assertTrue(watchLive.isShown());
        watchLive.performClick();
        Screens.settle();
        assertTrue(((RadioButton) home.findViewById(R.id.tab_main_page)).isChecked());
    }

    @Test
    public void followingTheRecommendedUsersShowsTheirLives() throws Exception {
        User dora = AppStart.register("15720000111", "secret", "Dorothea");
        OtherUsers.startLive(dora, "Jazz night");
        // Fans put her ahead of the other tests' users among the most-followed recommended ones.
        for (int fan = 0; fan < 4; fan++) {
            OtherUsers.call(AppStart.register("1572000019" + fan, "secret", "Fan"), "followuser", "name", dora.getName());
        }
        Activity home = friendsOf("15720000112", "Kim");
        assertTrue(Screens.texts(home).contains("Dorothea"));

        home.findViewById(R.id.attention_btn_add).performClick();
        Screens.settle();
        assertEquals(5, OtherUsers.call(dora, "userinfo", "name", dora.getName()).getAsJsonObject()
                .get("fans_count").getAsInt());
        assertTrue(row(home, "Jazz night").isShown());
    }

    @Test
    public void aFeedItemOpensItsVideo() throws Exception {
        User dora = AppStart.register("15720000121", "secret", "Dora");
        String vid = OtherUsers.startLive(dora, "Jazz night");
        User kim = AppStart.register("15720000122", "secret", "Kim");
        OtherUsers.call(kim, "followuser", "name", dora.getName());
        Activity home = friendsOf("15720000122", "Kim");

        row(home, "Jazz night").performClick();
        Intent opened = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(vid, opened.getStringExtra("extra_video_id"));
    }

    /** The sheet's Copy link copies the video's link; WeChat, for a video with no cover, gets the default picture. */
    @Test
    public void aFeedVideoIsSharedThroughTheShareSheet() throws Exception {
        User dora = AppStart.register("15720000131", "secret", "Dora");
        String vid = OtherUsers.startLive(dora, "Jazz night");
        User kim = AppStart.register("15720000132", "secret", "Kim");
        OtherUsers.call(kim, "followuser", "name", dora.getName());
        Activity home = friendsOf("15720000132", "Kim");

        row(home, "Jazz night").findViewById(R.id.iv_video_share).performClick();
        Screens.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<String> platforms = new ArrayList<>();
        platforms.addAll(Screens.texts(sheet.getWindow().getDecorView()));
        assertTrue(sheet.isShowing());
        assertTrue(platforms.toString(), platforms.contains("WeChat") && platforms.contains("Copy link"));

        Screens.choose("Copy link");
        String copied = ClipboardUtil.getClipText(home).toString();
        assertTrue(copied, copied.startsWith("Dora ") && copied.contains(AppTestRunner.server().baseUrl() + "share/" + vid));
        assertNull(org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());

        row(home, "Jazz night").findViewById(R.id.iv_video_share).performClick();
        Screens.settle();
        Screens.choose("WeChat");
        assertTrue(ShadowToast.showedToast(home.getString(R.string.share_install_wechat_tips)));
        assertTrue(new File(home.getFilesDir(), FileUtils.SHARE_IMAGE_NAME).length() > 0);
    }
}
