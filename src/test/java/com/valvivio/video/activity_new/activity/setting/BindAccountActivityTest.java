package com.valvivio.video.activity_new.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class BindAccountActivityTest {

    /** Me, the own profile and back, settings, account binding: the phone and a QQ account bound on the server show, and QQ unbinds. */
    @Test
    public void aBoundQqAccountShowsAndUnbinds() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User ivy = AppStart.register("15710000021", "secret", "Ivy");
        OtherUsers.call(ivy, "bindaccount", "type", "qq", "token", "qq-open-21", "access_token", "qq-token");
        Activity home = AppStart.logIn(login, "15710000021", "secret");

        home.findViewById(R.id.tab_message).performClick();
        Screens.settle();
        // the own profile, opened first, makes its fetched profile the app's user: the bindings come with it
        home.findViewById(R.id.cardview).performClick();
        Activity profile = Screens.next(home);
        Screens.settle();
        profile.finish();
        Screens.settle();
        home.findViewById(R.id.mine_settings).performClick();
        Activity settings = Screens.next(home);
        settings.findViewById(R.id.item_account_bind_rl).performClick();
        Activity binding = Screens.next(settings);

        assertTrue(Screens.texts(binding).toString(), Screens.texts(binding).contains(
                binding.getString(R.string.bound) + " +8615710000021"));
        TextView qq = binding.findViewById(R.id.bind_qq_tv);
        assertEquals(binding.getString(R.string.unbind), qq.getText().toString());

        qq.performClick();
        Screens.settle();
        assertEquals(binding.getString(R.string.msg_unbind_success), ShadowToast.getTextOfLatestToast());
        assertEquals(binding.getString(R.string.binding), qq.getText().toString());
        assertFalse(OtherUsers.call(ivy, "checkbindaccount").getAsJsonObject().has("qq"));
    }
}
