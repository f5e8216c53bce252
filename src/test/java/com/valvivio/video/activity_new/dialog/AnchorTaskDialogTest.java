package com.valvivio.video.activity_new.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's task dialog, built as the anchor's room builds it (RecorderActivity's task icon:
 * new AnchorTaskDialog(activity, vid)), on the screen the anchor is on.
 */
@RunWith(AppTestRunner.class)
public class AnchorTaskDialogTest {

    @Test
    public void aDoneTaskIsClaimedIntoTheYuanbaoBalance() throws Exception {
        User anchor = AppStart.register("15750000091", "secret", "Jade");
        String vid = OtherUsers.startLive(anchor, "Task live");
        User fan = AppStart.register("15750000092", "secret", "Kip");
        OtherUsers.call(fan, "followuser", "name", anchor.getName());
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        Activity home = AppStart.logIn(login, "15750000091", "secret");

        AnchorTaskDialog dialog = new AnchorTaskDialog(home, vid);
        dialog.show();
        Screens.settle();
        assertTrue(texts(dialog.findViewById(R.id.recycler_view)).contains("Win a fan"));
        assertTrue(texts(dialog.findViewById(R.id.recycler_view)).contains("1/1"));
        TextView reward = withText(dialog.findViewById(R.id.recycler_view), "+10");
        assertNotNull(reward);
        reward.performClick();
        Screens.settle();

        assertEquals("10", ((TextView) dialog.findViewById(R.id.tv_yuanbao_assets)).getText().toString());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
