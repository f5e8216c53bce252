package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void theManualOpensInTheWebView() throws Exception {
        AboutActivity about = Screens.launch(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        about.findViewById(R.id.manual_rl).performClick();
        WebViewActivity web = (WebViewActivity) Screens.next(about);
        WebView webView = (WebView) web.findViewById(R.id.web_view);
        assertEquals("http://video.example/help/", shadowOf(webView).getLastLoadedUrl());
    }
}
