package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.miteto.start.WebPages;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MyProfitActivityTest {

    /**
     * An anchor with income (a fan's rocket, part of it withdrawn to Alipay) opens My profit from My
     * asset: the Alipay button shows, cash-out and the FAQ open the pages that the server's
     * parameters name.
     */
    @Test
    public void cashOutAndFaqOpenTheServersPages() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User fan = AppStart.register("15780000032", "secret2", "Fay");
        User anchor = AppStart.register("15780000031", "secret1", "Ivy");
        String order = OtherUsers.call(fan, "payorder", "rmb", "98").getAsJsonObject().get("orderid").getAsString();
        AppTestRunner.server().markPaid(order);
        OtherUsers.call(fan, "sendgift", "name", anchor.getName(), "goodsid", "4");
        OtherUsers.call(anchor, "alibind", "ali_user", "ivy@pay.example", "real_name", "Ivy");
        OtherUsers.call(anchor, "withdraw", "num", "400");
        Activity home = AppStart.logIn(login, "15780000031", "secret1");
        home.findViewById(R.id.tab_message).performClick();
        Screens.settle();
        home.findViewById(R.id.mine_noble).performClick();
        Activity asset = Screens.next(home);
        asset.findViewById(R.id.my_profit_count_rl).performClick();
        Activity profit = Screens.next(asset);

        assertEquals(View.VISIBLE, profit.findViewById(R.id.rise_ali_cash_btn).getVisibility());
        profit.findViewById(R.id.rise_cash_btn).performClick();
        String cashOut = WebPages.shown(Screens.next(profit));
        profit.findViewById(R.id.cash_faq_tv).performClick();
        String faq = WebPages.shown(Screens.next(profit));
        assertTrue(cashOut, cashOut.contains("cash out"));
        assertTrue(faq, faq.contains("pay faq"));
    }
}
