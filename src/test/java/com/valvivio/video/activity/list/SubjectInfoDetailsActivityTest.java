package com.valvivio.video.activity.list;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SubjectInfoDetailsActivityTest {

    /**
     * Opened as a subject video's comment opens it: the comment shows its text, and the answer
     * typed there is stored as a reply to the comment's author.
     */
    @Test
    public void aCommentShowsItsTextAndTheAnswerRepliesToItsAuthor() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User ola = AppStart.register("15770000031", "secret", "Ola");
        User cal = AppStart.register("15770000032", "secret", "Cal");
        String vid = OtherUsers.startLive(ola, "Ola dances");
        OtherUsers.call(cal, "subjectcommentsend", "sid", "1", "vid", vid, "content", "Nice moves");
        AppStart.logIn(login, "15770000031", "secret");

        Activity details = Screens.launch(SubjectInfoDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubjectInfoDetailsActivity.class)
                        .putExtra("extra_subject_id", 1).putExtra("extra_video_id", vid)
                        .putExtra("extra_subject_all_comment_count", 1)
                        .putExtra("extra_subject_reply_name", cal.getName()).putExtra("extra_subject_reply_nickname", "Cal"));
        assertTrue(Screens.texts(details).toString(), Screens.texts(details).contains("Nice moves"));

        XhsEmoticonsKeyBoardBar bar = details.findViewById(R.id.kv_bar);
        ((EditText) bar.getChildAt(1)).setText("Thank you");
        bar.getChildAt(2).performClick();
        Screens.settle();
        String comments = OtherUsers.call(ola, "subjectcomments", "vid", vid).toString();
        assertTrue(comments, comments.contains("\"content\":\"Thank you\",\"reply_name\":\"" + cal.getName() + "\""));
    }
}
