package com.valvivio.video.activity_new.activity.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.Screens;
import com.valvivio.video.activity.HomeTabActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.ResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppTestRunner.class)
public class RegisterOrRestPasswordActivityTest {

    /** Sign-up by SMS code, profile and a cropped avatar, which the server keeps as the user's picture. */
    @Test
    public void smsSignUpThroughTheScreensMakesAnAccountThatLogsInByPhone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterOrRestPasswordActivity.class)
                .setAction("action_go_register");
        Activity register = Screens.launch(RegisterOrRestPasswordActivity.class, intent);
        ((EditText) register.findViewById(R.id.et_register_phone_or_email)).setText("13300000001");
        register.findViewById(R.id.sendCode).performClick();
        Screens.settle();
        String code = AppTestRunner.server().smsCode(ApiUrls.PHONE_PREFIX + "13300000001");
        ((EditText) register.findViewById(R.id.et_verify_code)).setText(code);
        ((EditText) register.findViewById(R.id.et_register_password)).setText("secret1");
        register.findViewById(R.id.btn_next).performClick();
        Screens.settle();

        Activity profile = Screens.next(register);
        ((EditText) profile.findViewById(R.id.et_input_nick)).setText("Kai");
        click(profile, R.id.female_item);
        click(profile, R.id.tv_birthday);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(profile, R.id.btn_next);
        Activity avatar = Screens.next(profile);
        click(avatar, R.id.tv_upload);
        Screens.choose("Choose from gallery");
        Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        Intent crop = shadowOf(avatar).getNextStartedActivityForResult().intent;
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, new Intent());
        avatar.findViewById(R.id.btn_finish).performClick();
        Screens.settle();

        assertEquals(HomeTabActivity.class, Screens.next(avatar).getClass());
        assertEquals("Kai", YZBApplication.getCurrentUser().getNickname());
        String card = OtherUsers.call(YZBApplication.getCurrentUser(), "usersimple").toString();
        assertTrue(card, card.contains("\"logourl\":\"" + AppTestRunner.server().baseUrl() + "miteto/uploadthumb/"));
        final String[] login = new String[1];
        ApiHelper.getInstance(register).loginByPhone("13300000001", "secret1", new ResponseCallback<User>() {
            @Override
            public void onSuccess(User user) {
                login[0] = user.getNickname();
            }

            @Override
            public void onError(String errorCode) {
                login[0] = errorCode;
            }
        });
        Screens.settle();
        assertEquals("Kai", login[0]);
    }

    /** A tap, and the frame after it (the bound click listeners take one tap a frame). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
