package com.valvivio.video.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Another user's profile, opened the way the private chat's title opens it (extra_user_id).
 */
@RunWith(AppTestRunner.class)
public class FriendsUserInfoActivityLayoutsTest {

    @Test
    public void theProfileIsSharedThroughTheShareSheet() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User tara = AppStart.register("15720000601", "secret", "Tara");
        AppStart.register("15720000602", "secret", "Cal");
        AppStart.logIn(login, "15720000602", "secret");
        Activity profile = Screens.launch(FriendsUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendsUserInfoActivity.class)
                        .putExtra("extra_user_id", tara.getName()));

        profile.findViewById(R.id.iv_user_info_more).performClick();
        Screens.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<String> platforms = new ArrayList<>();
        platforms.addAll(Screens.texts(sheet.getWindow().getDecorView()));
        assertTrue(sheet.isShowing());
        assertTrue(platforms.toString(), platforms.contains("WeChat") && platforms.contains("Copy link"));
    }
}
