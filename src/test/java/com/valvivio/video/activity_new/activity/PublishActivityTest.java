package com.valvivio.video.activity_new.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.URL;
import java.util.Calendar;

@RunWith(AppTestRunner.class)
public class PublishActivityTest {

    /** Drags a wheel up by one row, to its next item. */
    private static void turn(View wheel) {
        float row = wheel.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, row * 3, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, row * 2 - 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, row * 2 - 1, 0));
    }

    /**
     * The schedule screen refuses a notice without title; a cover from the gallery is uploaded, then one from the
     * camera (given a content Uri to write to), and a notice an hour on (the next day's, in the day's last hour) is
     * published with the camera's.
     */
    @Test
    public void refusesANoticeWithoutTitleAndPublishesOneWithItsCoverAndTime() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User pia = AppStart.register("15970000001", "secret", "Pia");
        AppStart.logIn(login, "15970000001", "secret");
        PublishActivity page = Screens.launch(PublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class));
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains(page.getString(R.string.title_set_video_schedule)));

        page.findViewById(R.id.tv_title_fun).performClick();
        assertEquals(page.getString(R.string.msg_live_notice_title_empty), ShadowToast.getTextOfLatestToast());
        Screens.settle();

        page.findViewById(R.id.iv_cover).performClick();
        Screens.settle();
        Screens.choose("Choose from gallery");
        Screens.pickPicture(page, 320, 240);
        for (int i = 0; i < 10 && page.findViewById(R.id.tv_change).getVisibility() != View.VISIBLE; i++) {
            Screens.settle();
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_change).getVisibility());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page.findViewById(R.id.iv_cover).performClick();
        Screens.settle();
        Screens.choose("Take a photo");
        Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        try (OutputStream out = page.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        Screens.settle();
        Screens.settle();

        ((EditText) page.findViewById(R.id.et_title)).setText("Sunday jazz");
        turn(page.findViewById(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 23 ? R.id.hour : R.id.day));
        page.findViewById(R.id.tv_title_fun).performClick();
        Screens.settle();

        assertEquals(page.getString(R.string.txt_notice_publish_success), ShadowToast.getTextOfLatestToast());
        JsonObject notice = OtherUsers.call(pia, "noticelist", "name", pia.getName()).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("Sunday jazz", notice.get("title").getAsString());
        assertEquals(800, BitmapFactory.decodeStream(new URL(notice.get("thumb").getAsString()).openStream()).getWidth());
        long startsIn = -notice.get("live_start_time_span").getAsLong();
        assertTrue(notice.toString(), startsIn > 0 && startsIn <= 24 * 3600);
    }
}
