package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class FreeMonthlyTrafficActivityTest {

    /** As About's free-traffic row opens it: a short number, then register, is refused as invalid. */
    @Test
    public void registerWithAShortNumberSaysItIsInvalid() throws Exception {
        FreeMonthlyTrafficActivity page = Screens.launch(FreeMonthlyTrafficActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FreeMonthlyTrafficActivity.class));
        EditText phone = page.findViewById(R.id.register_phone_et);
        phone.setText("1550");
        page.findViewById(R.id.register_btn).performClick();

        assertEquals(page.getString(R.string.msg_phone_number_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals("1550", phone.getText().toString());
    }
}
