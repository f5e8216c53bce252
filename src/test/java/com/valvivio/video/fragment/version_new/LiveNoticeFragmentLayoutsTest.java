package com.valvivio.video.fragment.version_new;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The home timeline's notice page: the user's published live notices, after the list's pinned
 * header rows.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveNoticeFragmentLayoutsTest {

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theNoticesFollowTheHeadersWithoutBlankRows() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User kim = AppStart.register("15720000401", "secret", "Kim");
        OtherUsers.call(kim, "noticecreate", "title", "Sunday concert", "live_start_time", "4102444800");
        OtherUsers.call(kim, "noticecreate", "title", "Monday talk", "live_start_time", "4102531200");
        Activity home = AppStart.logIn(login, "15720000401", "secret");

        withText(home.getWindow().getDecorView(), "Timeline item title notice").performClick();
        Screens.settle();
        List<String> texts = Screens.texts(home);
        int first = Math.min(texts.indexOf("Sunday concert"), texts.indexOf("Monday talk"));
        assertTrue(texts.toString(), first >= 0);
        assertFalse(texts.toString(), texts.subList(0, first).contains("Subscribe"));
    }
}
