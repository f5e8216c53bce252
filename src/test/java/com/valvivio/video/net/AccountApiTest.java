package com.valvivio.video.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.miteto.AppTestRunner;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.net.Calls.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Account and social rules of the backend as the app's calls meet them: SMS sign-up, log-in, follows. */
@RunWith(AppTestRunner.class)
public class AccountApiTest {

    @Test
    public void smsCodeSignUpThenLoginAndAWrongPasswordGivesEAuth() throws Exception {
        Answer<String> sms = new Answer<>();
        Calls.api().sendSmsCode("13600000001", 1, sms);
        String smsId = sms.await().result;
        String code = AppTestRunner.server().smsCode(ApiUrls.PHONE_PREFIX + "13600000001");

        Answer<String> wrongCode = new Answer<>();
        Calls.api().loginWithSmsCode(smsId, code.equals("000000") ? "111111" : "000000", "phone", wrongCode);
        assertEquals("E_AUTH", wrongCode.await().error);
        Answer<String> verified = new Answer<>();
        Calls.api().loginWithSmsCode(smsId, code, "phone", verified);
        assertNull(verified.await().error);
        assertTrue(verified.finished);

        User registered = Calls.signUp("13600000001", "secret1", "Nia");
        Answer<User> login = new Answer<>();
        Calls.api().loginByPhone("13600000001", "secret1", login);
        assertEquals(registered.getName(), login.await().result.getName());
        assertEquals("Nia", login.result.getNickname());
        assertFalse(login.result.getSessionid().isEmpty());

        Answer<User> wrong = new Answer<>();
        Calls.api().loginByPhone("13600000001", "secret2", wrong);
        assertEquals("E_AUTH", wrong.await().error);
        assertNull(wrong.result);
    }

    @Test
    public void followAndUnfollowChangeTheOtherUsersFans() throws Exception {
        User star = Calls.signUp("13600000002", "secret1", "Star");
        Calls.signUp("13600000003", "secret1", "Fan");
        User fan = Calls.logIn("13600000003", "secret1");
        View button = new View(RuntimeEnvironment.getApplication());

        Answer<String> follow = new Answer<>();
        FollowApi.follow(RuntimeEnvironment.getApplication(), star.getName(), true, button, follow);
        follow.await();
        assertTrue(FollowApi.isFollowing(star.getName()));
        assertTrue(button.isEnabled());
        assertEquals(Collections.singletonList(fan.getName()), fansOf(star));

        Answer<String> unfollow = new Answer<>();
        FollowApi.follow(RuntimeEnvironment.getApplication(), star.getName(), false, button, unfollow);
        unfollow.await();
        assertFalse(FollowApi.isFollowing(star.getName()));
        assertEquals(Collections.emptyList(), fansOf(star));
    }

    @Test
    public void followingYourselfGivesEUserFollowSelf() throws Exception {
        Calls.signUp("13600000004", "secret1", "Solo");
        User me = Calls.logIn("13600000004", "secret1");
        View button = new View(RuntimeEnvironment.getApplication());

        Answer<String> follow = new Answer<>();
        FollowApi.follow(RuntimeEnvironment.getApplication(), me.getName(), true, button, follow);

        assertEquals("E_USER_FOLLOW_SELF", follow.await().error);
        assertFalse(FollowApi.isFollowing(me.getName()));
        assertTrue(button.isEnabled());
        assertEquals(Collections.emptyList(), fansOf(me));

        CheckBox box = new CheckBox(RuntimeEnvironment.getApplication());
        box.setChecked(true);
        FollowApi.setFollow(RuntimeEnvironment.getApplication(), me.getName(), true, box);
        Calls.waitFor(box::isEnabled);
        assertFalse(box.isChecked());
    }

    private static List<String> fansOf(User user) {
        Answer<UserEntityArray> fans = new Answer<>();
        LiveApi.getInstance(RuntimeEnvironment.getApplication()).getFansList(user.getName(), 0, 20, fans);
        List<String> names = new ArrayList<>();
        for (UserEntity entity : fans.await().result.getUsers()) {
            names.add(entity.getName());
        }
        return names;
    }
}
