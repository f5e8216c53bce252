package com.valvivio.video.activity_new.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(AppTestRunner.class)
public class PayRecordActivityTest {

    /** Me tab, "My profit", its cash-out records: the withdrawal the server holds, and its total. */
    @Test
    public void cashOutRecordsShowTheWithdrawalAndItsTotal() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User nia = AppStart.register("15770000011", "secret", "Nia");
        OtherUsers.sendGift(AppStart.register("15770000012", "secret", "Oto"), nia);
        OtherUsers.call(nia, "alibind", "ali_user", "nia@example.com", "real_name", "Nia");
        OtherUsers.call(nia, "withdraw", "num", "8");
        Activity home = AppStart.logIn(login, "15770000011", "secret");
        home.findViewById(R.id.tab_message).performClick();
        Screens.settle();
        ((ListView) home.findViewById(R.id.my_center_listview)).performItemClick(null, 1, 1);
        Activity profit = Screens.next(home);
        shadowOf(profit).clickMenuItem(R.id.menu_complete);
        Activity records = Screens.next(profit);

        List<String> texts = Screens.texts(records);
        assertTrue(texts.toString(), texts.contains(records.getString(R.string.crash_price, "8")));
        assertTrue(texts.toString(), texts.contains("Withdraw"));
    }
}
