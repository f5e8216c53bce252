package com.valvivio.video.activity_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.miteto.start.WebPages;
import com.valvivio.video.activity.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class SplashActivityTest {

    /** A start from the launcher, run only until the server's splash ad shows. */
    private static SplashActivity startUntilTheAdShows() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        View ad = splash.findViewById(R.id.splash_dynamic_rl);
        for (int i = 0; i < 50 && ad.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, ad.getVisibility());
        return splash;
    }

    /** The ad the server's parameters carry shows at the next start: a tap opens its page, Skip goes on to login. */
    @Test
    public void theServersAdShowsAtTheNextStartAndOpensItsPageOrIsSkipped() throws Exception {
        AppStart.prepareDevice();
        Screens.next(AppStart.launchFromHome());

        SplashActivity withAd = startUntilTheAdShows();
        withAd.findViewById(R.id.splash_screen_iv).performClick();
        String page = WebPages.shown(Screens.next(withAd));
        assertTrue(page, page.contains("splash ad"));

        SplashActivity skipped = startUntilTheAdShows();
        skipped.findViewById(R.id.splash_jump_over_tv).performClick();
        Screens.settle();
        Activity next = Screens.next(skipped);
        assertEquals(LoginActivity.class, next.getClass());
    }
}
