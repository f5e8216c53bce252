package com.valvivio.video.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The daily sign-in that home offers after login. */
@RunWith(AppTestRunner.class)
public class SignInDialogTest {

    @Test
    public void signingInOnHomeGivesTheFirstDaysCoinsAndSaysSo() throws Exception {
        User user = AppStart.register("15750000061", "secret", "Eve");
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        Activity home = AppStart.logIn(login, "15750000061", "secret");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.sign_btn).performClick();
        Screens.settle();

        TextView experience = dialog.findViewById(R.id.exp_txt);
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.add_experience, 10), experience.getText().toString());
        assertEquals(10, OtherUsers.call(user, "myasset").getAsJsonObject().get("ecoin").getAsInt());
    }
}
