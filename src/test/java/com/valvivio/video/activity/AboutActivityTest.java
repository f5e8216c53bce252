package com.valvivio.video.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.Screens;
import com.miteto.start.WebPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AboutActivityTest {

    /** The account seizure row opens the page that the server's parameters name. */
    @Test
    public void accountSeizureOpensTheServersPage() throws Exception {
        AboutActivity about = Screens.launch(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        about.findViewById(R.id.seizure_account_rl).performClick();
        String page = WebPages.shown(Screens.next(about));
        assertTrue(page, page.contains("account seizure"));
    }
}
