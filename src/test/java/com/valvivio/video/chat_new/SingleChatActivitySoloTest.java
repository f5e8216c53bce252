package com.valvivio.video.chat_new;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * A 1-to-1 call invite in a private chat: the anchor's invite, a received letter of the solo content
 * type as the home screen's IM handler stores it, opens the waiting screen of that anchor.
 */
@RunWith(AppTestRunner.class)
public class SingleChatActivitySoloTest {

    @Test
    public void tappingAnAnchorsInviteOpensTheWaitingScreenForACallToThatAnchor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        String phone = "1574" + digits();
        User anchor = AppStart.register("1574" + digits(), "secret", "Rae");
        AppStart.register(phone, "secret", "Sam");
        OtherUsers.call(anchor, "soloanchorcall", "price", "20");
        AppStart.logIn(login, phone, "secret");

        ChatUtil.openChatRoomByNumber(app, anchor.getName());
        Screens.settle();
        Intent chatIntent = next(app, SingleChatActivity.class);
        ChatUtil.savePrivateLetter(new PrivateLetter("Rae", "", 1, anchor.getNew_imuser(), "2",
                ChatMessageEntity.MSG_CONTENT_TYPE_SOLO, "{\"soloId\":\"" + anchor.getName() + "\",\"title\":\"Come 1v1\"}",
                String.valueOf(System.currentTimeMillis() / 1000)), chatIntent.getLongExtra("key_room_id", 0));
        SingleChatActivity chat = Screens.launch(SingleChatActivity.class, chatIntent);
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("Come 1v1"));

        chat.findViewById(R.id.ll_solo_type).performClick();
        Screens.settle();
        LiveWaitingCallActivity waiting = Screens.launch(LiveWaitingCallActivity.class, next(app, LiveWaitingCallActivity.class));
        assertTrue(Screens.texts(waiting).toString(), Screens.texts(waiting).contains("Rae"));
        assertTrue(Screens.texts(waiting).contains(waiting.getString(R.string.one_to_one_face, 20)));
    }

    private static String digits() {
        return String.format("%07d", System.nanoTime() % 10000000L);
    }

    /** The last activity of that class started so far. */
    private static Intent next(Application app, Class<? extends Activity> type) {
        Intent found = null;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(started.getComponent().getClassName())) {
                found = started;
            }
        }
        assertNotNull(type.getSimpleName() + " not started", found);
        return found;
    }
}
