package com.valvivio.video.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.db.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class RemarkActivityTest {

    @Test
    public void theRemarkIsSavedAndShownOnTheUserPage() throws Exception {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).logout(true); // a user an earlier test left signed in
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User bea = AppStart.register("17700177002", "secret2", "Bea");
        AppStart.register("17700177001", "secret1", "Al");
        AppStart.logIn(login, "17700177001", "secret1");

        Intent pageIntent = new Intent(RuntimeEnvironment.getApplication(), FriendsUserInfoActivity.class)
                .putExtra("extra_user_id", bea.getName());
        FriendsUserInfoActivity page = Screens.launch(FriendsUserInfoActivity.class, pageIntent);
        page.findViewById(R.id.tv_user_info_remark).performClick();
        Intent remarkIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        RemarkActivity remark = Screens.launch(RemarkActivity.class, remarkIntent);
        ((EditText) remark.findViewById(R.id.remark_et)).setText("Neighbour");
        remark.findViewById(R.id.remark_save_btn).performClick();
        Screens.settle();
        assertTrue(remark.isFinishing());

        ShadowActivity shadowRemark = shadowOf(remark);
        shadowOf(page).receiveResult(remarkIntent, shadowRemark.getResultCode(), shadowRemark.getResultIntent());
        Screens.settle();
        assertTrue(Screens.texts(page).contains("Neighbour"));
        assertTrue(Screens.texts(Screens.launch(FriendsUserInfoActivity.class, pageIntent)).contains("Neighbour"));
    }
}
