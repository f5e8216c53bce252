package com.valvivio.video.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.miteto.AppTestRunner;
import com.valvivio.video.bean.device.DeviceEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.user.UserSettingEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.Calls.Answer;
import com.valvivio.video.net.Calls.JsonAnswer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The request path: ApiHelper/LiveApi through RequestHelper and RequestClientImpl to the server and back. */
@RunWith(AppTestRunner.class)
public class ApiHelperTest {

    @Test
    public void userInfoAfterLoginComesBackAsTheUserBean() throws Exception {
        Calls.signUp("13500000001", "secret1", "Lena");
        User me = Calls.logIn("13500000001", "secret1");

        Answer<User> info = new Answer<>();
        LiveApi.getInstance(RuntimeEnvironment.getApplication()).getUserInfo(me.getName(), info);
        User user = info.await().result;

        assertTrue(info.onMainThread);
        assertEquals(me.getName(), user.getName());
        assertEquals("Lena", user.getNickname());
        assertEquals(me.getNew_imuser(), user.getNew_imuser());
        assertEquals(1, user.getLevel());
        assertEquals(0, user.getFans_count());
    }

    @Test
    public void anOkGoJsonCallbackGetsTheRepliesPayloadAsItsBean() {
        JsonAnswer<DeviceEntity> device = new JsonAnswer<DeviceEntity>() {
        };
        Calls.api().getDeviceList(device);
        device.await();

        assertFalse(device.body.getTrace_id().isEmpty());
    }

    @Test
    public void aCallWithoutSessionGetsESessionOnTheMainThread() {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).logout(false);

        Answer<UserSettingEntity> answer = new Answer<>();
        Calls.api().getUserSettings(answer);
        answer.await();

        assertEquals("E_SESSION", answer.error);
        assertEquals("please log in", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.onMainThread);
        assertNull(answer.result);
        assertTrue(answer.finished);
    }

    @Test
    public void aRequestTheServerRefusesGoesToOnFailure() {
        Answer<String> answer = new Answer<>();
        RequestHelper.getInstance(RuntimeEnvironment.getApplication())
                .getRequest(ApiUrls.BASE_URL + "nosuchendpoint?", new HashMap<String, String>(), answer);
        answer.await();

        assertEquals("HTTP 404", answer.failure);
        assertNull(answer.error);
        assertNull(answer.result);
        assertTrue(answer.onMainThread);
    }
}
