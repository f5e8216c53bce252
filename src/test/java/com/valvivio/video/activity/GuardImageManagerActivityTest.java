package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity_new.activity.GuardImageActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The guard image manager, opened from the "me" tab. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GuardImageManagerActivityTest {

    /**
     * The album's pictures are listed for the guard levels they serve; "Set default" makes the default image the one in use, and the
     * header then says so; in the room's guard image list (as its guard panel opens it) a picture set as the default then reads so.
     */
    @Test
    public void setDefaultPutsTheDefaultImageInUseAndAPictureSetAsDefaultReadsSo() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User una = AppStart.register("15760000061", "secret", "Una");
        OtherUsers.upload(una, "images");
        Activity home = AppStart.logIn(login, "15760000061", "secret");
        home.findViewById(R.id.tab_message).performClick();
        Screens.settle();
        home.findViewById(R.id.mine_image_manager).performClick();
        Activity manager = Screens.next(home);
        TextView header = manager.findViewById(R.id.tv_set_default);
        assertEquals(manager.getString(R.string.set_default), header.getText().toString());
        assertTrue(Screens.texts(manager).toString(), Screens.texts(manager).contains("Lv1-3"));

        header.performClick();
        Screens.settle();
        assertEquals(manager.getString(R.string.already_set), header.getText().toString());
        String me = YZBApplication.getCurrentUser().getName();
        assertTrue(OtherUsers.call(YZBApplication.getCurrentUser(), "guardimagelist", "anchor_name", me)
                .getAsJsonObject().get("hide_image").getAsBoolean());

        GuardImageActivity images = Screens.launch(GuardImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuardImageActivity.class).putExtra("anchor_name", me));
        View row = ((RecyclerView) images.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals(Arrays.asList("Lv1-3", images.getString(R.string.set_default)), Screens.texts(row));
        row.findViewById(R.id.tv_get).performClick();
        Screens.settle();
        row = ((RecyclerView) images.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals(Arrays.asList("Lv1-3", images.getString(R.string.already_set)), Screens.texts(row));
    }
}
