package com.valvivio.video.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valvivio.video.bean.video.GameInPlayerEntity;

/**
 * The game panel of the live room: a web page of the chosen game, opened with the player, the
 * anchor, the player's nickname, whether the room is live, and the room's encryption key and iv.
 * The page closes the game through the "game" bridge (game.close()), which hides the panel and
 * tells the close listener.
 */
public class GameView extends WebView {

    private OnGameCloseListener listener;
    private String encryptKey;
    private String encryptIv;

    public interface OnGameCloseListener {
        void onGameClosed();
    }

    public GameView(Context context) {
        this(context, null);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new GameBridge(), "game");
    }

    public void setListener(OnGameCloseListener listener) {
        this.listener = listener;
    }

    public void setEncryptKeys(String key, String iv) {
        this.encryptKey = key;
        this.encryptIv = iv;
    }

    public void startGame(String userName, String anchorName, String nickname, boolean isLiving,
                          GameInPlayerEntity game) {
        if (game == null || game.getUrl() == null) {
            return;
        }
        Uri uri = Uri.parse(game.getUrl()).buildUpon()
                .appendQueryParameter("name", userName)
                .appendQueryParameter("anchor", anchorName)
                .appendQueryParameter("nickname", nickname)
                .appendQueryParameter("living", isLiving ? "1" : "0")
                .appendQueryParameter("key", encryptKey)
                .appendQueryParameter("iv", encryptIv)
                .build();
        loadUrl(uri.toString());
    }

    /**
     * Stops the page and frees the web view.
     */
    public void release() {
        stopLoading();
        loadUrl("about:blank");
        removeJavascriptInterface("game");
        destroy();
    }

    private class GameBridge {
        @JavascriptInterface
        public void close() {
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onGameClosed();
                    }
                }
            });
        }
    }
}
