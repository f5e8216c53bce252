package com.valvivio.video.chat_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.HomeTabActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatMessageEntityDao;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AvatarLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Private chat between two users of the backend stand-in, both on this one device in turn: a
 * letter typed in the single chat reaches the peer's home screen through the IM server, is stored
 * in the chat database and shown in the peer's open chat and in his chat opened later; a send the
 * server refuses for its session (E_SESSION) is marked failed, and a chat whose permission check
 * the server refused for it sends nothing.
 */
@RunWith(AppTestRunner.class)
public class SingleChatActivityTest {

    private static final String PASSWORD = "chat123";

    @Test
    public void aLetterSentInTheChatReachesThePeersHomeAndThePeersChatShowsIt() throws Exception {
        AppStart.register("13500135001", PASSWORD, "Ann");
        AppStart.register("13500135002", PASSWORD, "Ben");
        User ann = logIn("13500135001");
        User ben = logIn("13500135002");
        // Ben starts the app: his home screen connects the IM socket and subscribes his personal
        // channel; he opens his chat with Ann.
        AppStart.prepareDevice();
        Activity home = Screens.next(AppStart.launchFromHome());
        assertEquals(HomeTabActivity.class, home.getClass());
        for (int i = 0; i < 10 && !WebSocketClient.getInstance(home).isConnected(); i++) {
            Screens.settle();
        }
        Screens.settle();
        SingleChatActivity bensChat = openChat(ann.getName());

        logIn("13500135001");
        send(openChat(ben.getName()), "Hello Ben");

        List<ChatMessageEntity> received = messages("Hello Ben", false);
        assertEquals(1, received.size());
        assertEquals(ann.getNew_imuser(), received.get(0).getSender_imuser());
        assertTrue(Screens.texts(bensChat).contains("Hello Ben"));

        logIn("13500135002");
        assertTrue(Screens.texts(openChat(ann.getName())).contains("Hello Ben"));
    }

    @Test
    public void aLetterSentWithASessionTheServerNoLongerKnowsIsMarkedFailed() throws Exception {
        AppStart.register("13500135003", PASSWORD, "Cy");
        AppStart.register("13500135004", PASSWORD, "Di");
        User di = logIn("13500135004");
        logIn("13500135003");
        SingleChatActivity chat = openChat(di.getName());

        AppPrefs.getInstance(chat).putString("sessionid", "expired");
        send(chat, "Anyone there?");

        List<ChatMessageEntity> stored = messages("Anyone there?", true);
        assertEquals(1, stored.size());
        assertEquals(17, stored.get(0).getSend_state());
    }

    @Test
    public void aChatOpenedWithASessionTheServerNoLongerKnowsRefusesToSend() throws Exception {
        AppStart.register("13500135005", PASSWORD, "Eve");
        AppStart.register("13500135006", PASSWORD, "Fay");
        User eve = logIn("13500135005");
        logIn("13500135006");
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("sessionid", "expired");
        SingleChatActivity chat = openChat(eve.getName());

        send(chat, "Hi Eve");

        assertEquals(chat.getString(R.string.cant_send_mg_not_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(0, messages("Hi Eve", true).size());
    }

    /** Logs in with phone and password as the login screen does, saving the session and IM details. */
    private static User logIn(String phone) {
        final User[] user = new User[1];
        ApiHelper.getInstance(RuntimeEnvironment.getApplication()).loginByPhone(phone, PASSWORD, new ResponseCallback<User>() {
            @Override
            public void onSuccess(User result) {
                AvatarLoader.onLogin(result, "LoginByPhone");
                user[0] = result;
            }
        });
        for (int i = 0; i < 10 && user[0] == null; i++) {
            Screens.settle();
        }
        return user[0];
    }

    /** Opens the single chat with the user of this number, as the profile screens do. */
    private static SingleChatActivity openChat(String number) {
        ChatUtil.openChatRoomByNumber(RuntimeEnvironment.getApplication(), number);
        Screens.settle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Screens.launch(SingleChatActivity.class, intent);
    }

    private static void send(SingleChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat_message_content)).setText(text);
        chat.findViewById(R.id.bt_chat_msg_send).performClick();
        Screens.settle();
    }

    /** The stored chat messages with this text, sent from this device or received. */
    private static List<ChatMessageEntity> messages(String text, boolean bySelf) {
        return YZBApplication.getDaoSession().getChatMessageEntityDao().queryBuilder()
                .where(ChatMessageEntityDao.Properties.Message_content.eq(text),
                        ChatMessageEntityDao.Properties.By_self.eq(bySelf)).list();
    }
}
