package com.valvivio.video.activity.list;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** An anchor's guards (the screen has no caller in the app: started with the anchor's id). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class UserGuardListActivityTest {

    /** The list shows who guards the anchor. */
    @Test
    public void theListShowsTheAnchorsGuards() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User ann = AppStart.register("15760000071", "secret", "Ann");
        User gus = AppStart.register("15760000072", "secret", "Gus");
        String order = OtherUsers.call(gus, "payorder", "rmb", "30").getAsJsonObject().get("orderid").getAsString();
        AppTestRunner.server().markPaid(order);
        OtherUsers.call(gus, "guardbuy", "to_user", ann.getName(), "guardianid", "1");
        AppStart.register("15760000073", "secret", "Kim");
        AppStart.logIn(login, "15760000073", "secret");

        Activity guards = Screens.launch(UserGuardListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserGuardListActivity.class).putExtra("extra_user_id", ann.getName()));
        List<String> texts = Screens.texts(guards);
        assertTrue(texts.toString(), texts.contains("Gus"));
    }
}
