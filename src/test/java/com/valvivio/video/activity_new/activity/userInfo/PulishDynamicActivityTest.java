package com.valvivio.video.activity_new.activity.userInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppTestRunner.class)
public class PulishDynamicActivityTest {

    /** Home's go-live button, then Trend: text and a picked picture, published, make a trend on the server. */
    @Test
    public void aTrendWithTextAndAPictureIsPublished() throws Exception {
        AppStart.prepareDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity login = Screens.next(AppStart.launchFromHome());
        User tia = AppStart.register("15710000001", "secret", "Tia");
        OtherUsers.call(tia, "usercertification", "realname", "Tia");
        Activity home = AppStart.logIn(login, "15710000001", "secret");

        home.findViewById(R.id.tab_live).performClick();
        Screens.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_trend).performClick();
        Screens.settle();
        Activity page = Screens.next(home);
        assertTrue(String.valueOf(page), page instanceof PulishDynamicActivity);

        File picture = new File(page.getCacheDir(), "run.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        page.findViewById(R.id.ll_select_iamge).performClick();
        Intent picker = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        for (int i = 0; i < 20 && page.findViewById(R.id.ll_image).getVisibility() == View.VISIBLE; i++) {
            Screens.settle();
        }
        ((EditText) page.findViewById(R.id.et_content)).setText("Morning run");
        page.findViewById(R.id.btn_publish).performClick();
        Screens.settle();

        assertEquals(page.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
        JsonObject trend = OtherUsers.call(tia, "usertrendslist", "name", tia.getName()).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("Morning run", trend.get("content").getAsString());
        assertTrue(trend.toString(), trend.getAsJsonArray("images").get(0).getAsString().contains("/trends/"));
    }
}
