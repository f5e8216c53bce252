package com.miteto.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.miteto.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What a web screen (WebViewActivity) shows: the page its WebView loaded, read from where it was loaded. */
public final class WebPages {

    private WebPages() {
    }

    public static String shown(Activity web) throws IOException {
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
