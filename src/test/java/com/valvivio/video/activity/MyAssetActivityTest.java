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
public class MyAssetActivityTest {

    /** My asset (home, "me" tab): the FAQ and the points row open the pages that the server's parameters name. */
    @Test
    public void faqAndPointsOpenTheServersPages() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register("15780000021", "secret1", "Ada");
        Activity home = AppStart.logIn(login, "15780000021", "secret1");
        home.findViewById(R.id.tab_message).performClick();
        Screens.settle();
        home.findViewById(R.id.mine_noble).performClick();
        Activity asset = Screens.next(home);

        asset.findViewById(R.id.assert_faq_tv).performClick();
        String faq = WebPages.shown(Screens.next(asset));
        asset.findViewById(R.id.my_barley_count_rl).performClick();
        String points = WebPages.shown(Screens.next(asset));
        assertTrue(faq, faq.contains("asset faq"));
        assertTrue(points, points.contains("points"));
    }
}
