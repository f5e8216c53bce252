package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.app.YZBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The guard image manager, opened from the "me" tab. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GuardImageManagerActivityTest {

    /** "Set default" makes the default image the one in use, and the header then says so. */
    @Test
    public void setDefaultPutsTheDefaultImageInUse() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register("15760000061", "secret", "Una");
        Activity home = AppStart.logIn(login, "15760000061", "secret");
        home.findViewById(R.id.tab_message).performClick();
        Screens.settle();
        home.findViewById(R.id.mine_image_manager).performClick();
        Activity manager = Screens.next(home);
        TextView header = manager.findViewById(R.id.tv_set_default);
        assertEquals(manager.getString(R.string.set_default), header.getText().toString());

        header.performClick();
        Screens.settle();
        assertEquals(manager.getString(R.string.already_set), header.getText().toString());
        String me = YZBApplication.getCurrentUser().getName();
        assertTrue(OtherUsers.call(YZBApplication.getCurrentUser(), "guardimagelist", "anchor_name", me)
                .getAsJsonObject().get("hide_image").getAsBoolean());
    }
}
