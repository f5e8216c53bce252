package com.valvivio.video.activity_new.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class PublishActivityTest {

    /** The schedule screen opens with its title, and publishing without a title is refused. */
    @Test
    public void opensAndRefusesANoticeWithoutTitle() throws Exception {
        PublishActivity page = Screens.launch(PublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class));
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains(page.getString(R.string.title_set_video_schedule)));

        page.findViewById(R.id.tv_title_fun).performClick();
        assertEquals(page.getString(R.string.msg_live_notice_title_empty), ShadowToast.getTextOfLatestToast());
    }
}
