package com.valvivio.video.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Target of a push tapped while the anchor is live: it closes at once, so the live screen
 * below it comes back to the front untouched.
 */
public class BlankActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
