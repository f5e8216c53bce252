package com.valvivio.video.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.serverparam.ServerParam;

/**
 * The lottery panel of a room: open(vid) shows it for that room, the server's lottery page
 * (lottery_h5_url) told which room it is ("vid"); close() takes it away.
 */
public class LotteryDrawView extends FrameLayout {

    private String videoId;
    private WebView webView;

    public LotteryDrawView(Context context) {
        super(context);
    }

    public LotteryDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open(String vid) {
        videoId = vid;
        ServerParam param = YZBApplication.getConfigInfo();
        if (param != null && !TextUtils.isEmpty(param.getLottery_h5_url())) {
            if (webView == null) {
                webView = new WebView(getContext());
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            webView.loadUrl(Uri.parse(param.getLottery_h5_url()).buildUpon()
                    .appendQueryParameter("vid", vid).build().toString());
        }
        setVisibility(VISIBLE);
    }

    public void close() {
        setVisibility(GONE);
    }

    /**
     * The room the panel was last opened for.
     */
    public String getVideoId() {
        return videoId;
    }
}
