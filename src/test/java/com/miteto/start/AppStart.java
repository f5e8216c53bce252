package com.miteto.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.valvivio.video.activity_new.SplashActivity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.FileUtils;
import com.valvivio.video.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The start command (see README): starts the app the way Android would, under Robolectric, against
 * the backend stand-in: Application.onCreate, the launcher SplashActivity, and on to the screen it
 * opens. On a fresh install that is the login screen; a user of the backend then logs in with phone
 * and password (the account is made first, phone and password from -Dstart.phone and
 * -Dstart.password), the app goes to the home screen, and a second start goes straight there with the
 * saved session. Each screen reached is printed and saved as a picture under target/start/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    static final String PHONE = System.getProperty("start.phone", "13800138000");
    static final String PASSWORD = System.getProperty("start.password", "miteto123");

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        prepareDevice();
        Activity splash = launchFromHome();
        Screens.show(splash, "1-splash");
        Activity login = Screens.next(splash);
        Screens.show(login, "2-login");

        register(PHONE, PASSWORD, "Mia");
        Activity home = logIn(login, PHONE, PASSWORD);
        Screens.show(home, "3-home");

        Activity again = Screens.next(launchFromHome());
        Screens.show(again, "4-home-on-next-start");
    }

    /**
     * The device: the permissions the splash screen asks for, granted as a user grants them, and a
     * media player that plays the login screen's background video.
     */
    public static void prepareDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileUtils.CACHE_DIR + File.separator + "output.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** The launcher's intent to the app's MAIN/LAUNCHER activity. */
    public static Activity launchFromHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return Screens.launch(SplashActivity.class, intent);
    }

    /** Makes an account on the backend through the app's own registration call: its user, null when it exists. */
    public static User register(String phone, String password, String nickname) throws Exception {
        Map<String, String> values = new HashMap<>();
        values.put("authtype", "phone");
        values.put("token", "+86" + phone);
        values.put("password", ShareUtils.getMD5(password));
        values.put("nickname", nickname);
        final String[] answer = new String[1];
        final User[] registered = new User[1];
        ApiHelper.getInstance(RuntimeEnvironment.getApplication()).registerUser(values, new ResponseCallback<User>() {
            @Override
            public void onSuccess(User user) {
                registered[0] = user;
                answer[0] = "ok";
            }

            @Override
            public void onError(String errorCode) {
                answer[0] = errorCode;
            }
        });
        for (int i = 0; i < 50 && answer[0] == null; i++) {
            Screens.settle();
        }
        if (!"ok".equals(answer[0]) && !"E_USER_EXISTS".equals(answer[0])) {
            throw new IllegalStateException("registration failed: " + answer[0]);
        }
        return registered[0];
    }

    /**
     * Types phone and password into the login screen in its phone mode, and taps login; returns the
     * screen the login opened, or null.
     */
    public static Activity logIn(Activity login, String phone, String password) throws Exception {
        TextView loginStyle = login.findViewById(R.id.tv_loginStyle);
        // the switch names the mode that is not active: one-key login while phone mode is on
        if (!login.getString(R.string.one_key_login).contentEquals(loginStyle.getText())) {
            loginStyle.performClick();
        }
        ((EditText) login.findViewById(R.id.et_registerPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Screens.settle();
        return Screens.next(login);
    }
}
