package com.valvivio.video.activity_new;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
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
 * A user's page, opened as the app's list rows open it (extra_user_id); "Copy link" copies the server's link to it.
 */
@RunWith(AppTestRunner.class)
public class UserCenterActivityLayoutsTest {

    @Test
    public void theProfileIsSharedThroughTheShareSheet() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User tara = AppStart.register("15720000701", "secret", "Tara");
        User cal = AppStart.register("15720000702", "secret", "Cal");
        AppStart.logIn(login, "15720000702", "secret");
        Activity profile = Screens.launch(UserCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class)
                        .putExtra("extra_user_id", tara.getName()));

        profile.findViewById(R.id.iv_share).performClick();
        Screens.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<String> platforms = new ArrayList<>();
        platforms.addAll(Screens.texts(sheet.getWindow().getDecorView()));
        assertTrue(sheet.isShowing());
        assertTrue(platforms.toString(), platforms.contains("WeChat") && platforms.contains("Copy link"));

        Screens.choose("Copy link");
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.endsWith(AppTestRunner.server().baseUrl() + "share/user/" + tara.getName()
                + "?share_from=" + cal.getName()));
    }
}
