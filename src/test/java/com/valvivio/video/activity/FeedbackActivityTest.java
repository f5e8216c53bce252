package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class FeedbackActivityTest {

    /** Me tab, menu row "Feedback": a valid form is sent, the server's answer reads as stored, and the screen closes. */
    @Test
    public void submittedFeedbackIsConfirmedAndClosesTheForm() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register("15770000001", "secret", "Mona");
        Activity home = AppStart.logIn(login, "15770000001", "secret");
        home.findViewById(R.id.tab_message).performClick();
        Screens.settle();
        ((ListView) home.findViewById(R.id.my_center_listview)).performItemClick(null, 2, 2);
        Activity feedback = Screens.next(home);

        ((EditText) feedback.findViewById(R.id.feedback_content_et)).setText("The chat list is great");
        ((EditText) feedback.findViewById(R.id.contact_info_et)).setText("mona@example.com");
        shadowOf(feedback).clickMenuItem(R.id.menu_commit);
        Screens.settle();
        assertEquals(feedback.getString(R.string.submit_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    /** Pasting a long text into the content field keeps its first 140 characters, the cursor at their end. */
    @Test
    public void pastedTextPastTheLimitIsCutTo140Characters() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register("15770000002", "secret", "Nell");
        Activity home = AppStart.logIn(login, "15770000002", "secret");
        home.findViewById(R.id.tab_message).performClick();
        Screens.settle();
        ((ListView) home.findViewById(R.id.my_center_listview)).performItemClick(null, 2, 2);
        Activity feedback = Screens.next(home);

        EditText content = feedback.findViewById(R.id.feedback_content_et);
        content.setText("Hello ");
        content.setSelection(6);
        StringBuilder pasted = new StringBuilder();
        while (pasted.length() < 150) {
            pasted.append("video ");
        }
        content.getText().insert(6, pasted);
        Screens.settle();

        assertEquals(("Hello " + pasted).substring(0, 140), content.getText().toString());
        assertEquals(140, content.getSelectionEnd());
        assertEquals("140/140", ((TextView) feedback.findViewById(R.id.text_length)).getText().toString());
    }
}
