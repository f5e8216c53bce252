package com.valvivio.video.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.miteto.start.WebPages;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    /** Settings (home, "me" tab): contact us and my level open the pages that the server's parameters name. */
    @Test
    public void contactUsAndMyLevelOpenTheServersPages() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register("15780000011", "secret1", "Lou");
        Activity home = AppStart.logIn(login, "15780000011", "secret1");
        home.findViewById(R.id.tab_message).performClick();
        Screens.settle();
        home.findViewById(R.id.mine_settings).performClick();
        Activity settings = Screens.next(home);

        settings.findViewById(R.id.contact_us_rl).performClick();
        String contact = WebPages.shown(Screens.next(settings));
        settings.findViewById(R.id.my_grade).performClick();
        String level = WebPages.shown(Screens.next(settings));
        assertTrue(contact, contact.contains("contact us"));
        assertTrue(level, level.contains("user levels"));
    }
}
