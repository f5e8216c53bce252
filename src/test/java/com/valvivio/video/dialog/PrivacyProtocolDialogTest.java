package com.valvivio.video.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class PrivacyProtocolDialogTest {

    /** Me, settings, privacy: the dialog shows the privacy text the app ships. */
    @Test
    public void settingsPrivacyShowsTheNotice() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register("15710000051", "secret", "Una");
        Activity home = AppStart.logIn(login, "15710000051", "secret");
        home.findViewById(R.id.tab_message).performClick();
        Screens.settle();
        home.findViewById(R.id.mine_settings).performClick();
        Activity settings = Screens.next(home);

        settings.findViewById(R.id.item_private_notice_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.private_content)).getText().toString();
        assertTrue(text, text.startsWith("Privacy notice"));
    }
}
