package com.valvivio.video.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.miteto.AppTestRunner;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity.account.LoginActivity;
import com.valvivio.video.activity_new.activity.NotificationTrendActivity;
import com.valvivio.video.receiver.NotificationClickReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class BdPushMessageReceiverTest {

    /**
     * A tapped message-group notification opens login while logged out, the group's messages once
     * logged in, and nothing when it names no group; a tapped web route opens its whole address.
     */
    @Test
    public void aTappedGroupNotificationOpensLoginThenTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String content = "{\"type\":3,\"groupid\":\"1\",\"groupname\":\"Replies\"}";
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        new BdPushMessageReceiver().onNotificationClicked(app, "Replies", "A new reply", content);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppStart.register("15710000041", "secret", "Sol");
        AppStart.logIn(login, "15710000041", "secret");
        new BdPushMessageReceiver().onNotificationClicked(app, "Replies", "A new reply", content);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationTrendActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1L, opened.getLongExtra("extra_message_group_id", -1));

        new BdPushMessageReceiver().onNotificationClicked(app, "Replies", "A new reply", "{\"type\":3,\"groupid\":\"\"}");
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(app, NotificationClickReceiver.class).putExtra("test", "https://example.com/page"));
        shadowOf(Looper.getMainLooper()).idle();
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/page", opened.getStringExtra("extra_key_url"));
    }
}
