package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.db.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class CashInActivityExTest {

    /** The backend's order goes to the Alipay SDK; with no Alipay app it is not paid, and the screen says so. */
    @Test
    public void anAlipayOrderLeftUnpaidShowsPayFailedAndTheSameBalance() throws Exception {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).logout(true); // a user an earlier test left signed in
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register("17700170001", "secret1", "Flo");
        AppStart.logIn(login, "17700170001", "secret1");

        MyAssetActivity asset = Screens.launch(MyAssetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAssetActivity.class));
        asset.findViewById(R.id.my_e_coin_count_rl).performClick();
        CashInActivityEx cashIn = (CashInActivityEx) Screens.next(asset);
        String balance = cashIn.getString(R.string.e_coin_count_rear, 0);
        assertTrue(Screens.texts(cashIn).contains(balance));

        ListView options = (ListView) cashIn.findViewById(R.id.cash_in_option_list);
        options.performItemClick(null, 0, 0);
        cashIn.findViewById(R.id.cash_in_alipay_btn).performClick();
        String payFailed = cashIn.getString(R.string.pay_failed);
        for (int i = 0; i < 10 && !payFailed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Screens.settle();
        }
        assertEquals(payFailed, ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(cashIn).contains(balance));
    }
}
