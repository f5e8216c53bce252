package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity_new.dialog.FirstRechargeDialog;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.db.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Home's prompts that rest on the server's parameters and on stored dates. */
@RunWith(AppTestRunner.class)
public class HomeTabActivitySettingsTest {

    /** The open dialog that holds a view with that id, or null. */
    private static Dialog shownWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** A user who never recharged gets the first-recharge prompt with the server's gifts; its button opens recharge. */
    @Test
    public void aUserWhoNeverRechargedIsOfferedTheFirstRecharge() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register("15780000041", "secret1", "Rae");
        Activity home = AppStart.logIn(login, "15780000041", "secret1");

        Dialog prompt = shownWith(R.id.iv_one_dialog_recharge);
        assertNotNull(prompt);
        assertEquals(FirstRechargeDialog.class, prompt.getClass());
        assertEquals("Rose", ((TextView) prompt.findViewById(R.id.left_gift_name)).getText().toString());
        prompt.findViewById(R.id.iv_one_dialog_recharge).performClick();
        assertEquals(CashInActivityEx.class, Screens.next(home).getClass());
    }

    /**
     * Three days after the first start, the next start asks for a rating. The user has recharged
     * before, so the server's parameters fetched with the user's session offer no first recharge.
     */
    @Test
    public void theRatingPromptComesThreeDaysAfterTheFirstStart() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User sol = AppStart.register("15780000042", "secret1", "Sol");
        AppTestRunner.server().markPaid(OtherUsers.call(sol, "payorder", "rmb", "6").getAsJsonObject().get("orderid").getAsString());
        Activity home = AppStart.logIn(login, "15780000042", "secret1");
        assertNull(shownWith(R.id.immediately_praise_btn));
        assertNull(shownWith(R.id.iv_one_dialog_recharge));

        // three days pass: the app reads the wall clock, which a test can't move, so the date the
        // first start stored is moved back instead
        AppPrefs prefs = AppPrefs.getInstance(home);
        long firstStart = prefs.getLong("key_param_praise_date", 0L);
        assertTrue(firstStart > 0);
        prefs.putLong("key_param_praise_date", firstStart - Duration.ofDays(3).plusHours(1).toMillis());
        assertEquals(HomeTabActivity.class, Screens.next(AppStart.launchFromHome()).getClass());
        assertNotNull(shownWith(R.id.immediately_praise_btn));
    }
}
