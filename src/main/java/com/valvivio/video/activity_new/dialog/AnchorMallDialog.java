package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The anchor's mall, a web page shown over the live. The page is told which live it was opened
 * from ("source", the live's vid).
 */
public class AnchorMallDialog extends Dialog {
    private final WebView webView;

    public AnchorMallDialog(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
    }

    public void showMall(String url, String source) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(source)) {
            builder.appendQueryParameter("source", source);
        }
        webView.loadUrl(builder.build().toString());
        show();
    }
}
