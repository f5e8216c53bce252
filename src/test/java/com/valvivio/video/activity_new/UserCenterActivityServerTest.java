package com.valvivio.video.activity_new;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** On a tall screen: the page's plain layout stacks its header rows, and a phone-sized one leaves its list no room. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class UserCenterActivityServerTest {

    /**
     * Me tab, own page, a video's menu, "Change cover", a picture from the gallery, cropped: the server keeps it as the
     * cover. A trend published from the trends tab then shows on the open page.
     */
    @Test
    public void aCroppedPictureBecomesTheVideosCoverAndANewTrendShows() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User vera = AppStart.register("15770000061", "secret", "Vera");
        String vid = OtherUsers.startLive(vera, "Old show");
        OtherUsers.call(vera, "liveswitch");
        Activity home = AppStart.logIn(login, "15770000061", "secret");
        home.findViewById(R.id.tab_message).performClick();
        Screens.settle();
        home.findViewById(R.id.cardview).performClick();
        Activity page = Screens.next(home);

        page.findViewById(R.id.ll_tab_video).performClick();
        Screens.settle();
        page.findViewById(R.id.iv_video_share).performClick();
        Screens.choose("Change cover");
        Screens.choose("Choose from gallery");
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Screens.settle();

        String video = OtherUsers.call(vera, "videoinfo", "vid", vid).toString();
        assertTrue(video, video.contains("\"thumb\":\"" + AppTestRunner.server().baseUrl() + "miteto/uploadthumb/"));

        page.findViewById(R.id.ll_tab_trends).performClick();
        Screens.settle();
        page.findViewById(R.id.iv_user_trends_add).performClick();
        Activity publish = Screens.next(page);
        ((EditText) publish.findViewById(R.id.et_content)).setText("Evening walk");
        publish.findViewById(R.id.btn_publish).performClick();
        Screens.settle();
        assertTrue(publish.isFinishing());
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("Evening walk"));
    }
}
