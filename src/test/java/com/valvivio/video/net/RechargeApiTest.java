package com.valvivio.video.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.miteto.AppTestRunner;
import com.valvivio.video.bean.pay.AlipayOrderEntity;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.net.Calls.Answer;
import com.valvivio.video.net.Calls.LotusAnswer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Recharge: an order the app makes stays unpaid, and the balance unchanged, until the payment is confirmed. */
@RunWith(AppTestRunner.class)
public class RechargeApiTest {

    @Test
    public void aPayOrderRaisesTheBalanceOnlyOncePaid() throws Exception {
        Calls.signUp("13400000001", "secret1", "Payer");
        Calls.logIn("13400000001", "secret1");

        Answer<String> order = new Answer<>();
        Calls.api().createPayOrder(6, order);
        String orderText = order.await().result;
        assertTrue(new Gson().fromJson(orderText, AlipayOrderEntity.class).getOrder().length() > 0);
        assertEquals(0, balance());

        assertTrue(AppTestRunner.server().markPaid(new JSONObject(orderText).getString("orderid")));
        assertEquals(60, balance());
        LotusAnswer<MyAssetEntity> asset = new LotusAnswer<MyAssetEntity>() {
        };
        ApiHelper.getMyAsset(this, asset);
        assertEquals(60, asset.await().body.getEcoin());
    }

    /** The balance the recharge screen shows. */
    private static long balance() {
        Answer<MyAssetEntity> asset = new Answer<>();
        LiveApi.getInstance(RuntimeEnvironment.getApplication()).requestMyAsset(asset);
        return asset.await().result.getEcoin();
    }
}
