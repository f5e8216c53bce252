package com.valvivio.video.activity_new.activity.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SetPasswordActivityTest {

    private static final String PHONE = "17700179001";

    @Test
    public void theNewPasswordIsTheOneTheBackendAcceptsAtLogin() throws Exception {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).logout(true); // a user an earlier test left signed in
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register(PHONE, "oldpass1", "Cy");
        AppStart.logIn(login, PHONE, "oldpass1");

        SetPasswordActivity screen = Screens.launch(SetPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class).putExtra("IS_FROM_SETTING", true));
        type(screen, "newpass2", "newpass3");
        assertEquals(screen.getString(R.string.msg_inconsistent_password), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        type(screen, "newpass2", "newpass2");
        assertTrue(screen.isFinishing());
        assertEquals("E_AUTH", logInAnswer("oldpass1"));
        assertEquals("ok", logInAnswer("newpass2"));
    }

    private static void type(Activity screen, String password, String again) {
        ((EditText) screen.findViewById(R.id.et_input)).setText(password);
        ((EditText) screen.findViewById(R.id.et_input_agagin)).setText(again);
        screen.findViewById(R.id.confirm_btn).performClick();
        Screens.settle();
    }

    /** The backend's answer to the app's phone login: "ok" or its error code. */
    private static String logInAnswer(String password) {
        final String[] answer = new String[1];
        ApiHelper.getInstance(RuntimeEnvironment.getApplication()).loginByPhone(PHONE, password, new ResponseCallback<User>() {
            @Override
            public void onSuccess(User user) {
                answer[0] = "ok";
            }

            @Override
            public void onError(String errorCode) {
                answer[0] = errorCode;
            }
        });
        Screens.settle();
        return answer[0];
    }
}
