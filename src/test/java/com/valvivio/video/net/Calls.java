package com.valvivio.video.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.ShareUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app's requests against the backend stand-in and waits for their answers. */
final class Calls {

    private Calls() {
    }

    /** A ResponseCallback that keeps what it was told, and on which thread. */
    static class Answer<T> extends ResponseCallback<T> {
        T result;
        String error;
        String failure;
        boolean finished;
        boolean onMainThread = true;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            note();
        }

        @Override
        public void onError(String errorCode) {
            error = errorCode;
            note();
        }

        @Override
        public void onFailure(String errorMsg) {
            failure = errorMsg;
            note();
        }

        @Override
        public void onFinish() {
            finished = true;
        }

        private void note() {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        Answer<T> await() {
            waitFor(() -> finished);
            return this;
        }
    }

    /** An OkGo LotusCallback that keeps its body; make it as {@code new LotusAnswer<T>() {}}. */
    abstract static class LotusAnswer<T> extends LotusCallback<T> {
        T body;
        boolean finished;

        @Override
        public void onSuccess(Response<T> response) {
            body = response.body();
        }

        @Override
        public void onFinish() {
            finished = true;
        }

        LotusAnswer<T> await() {
            waitFor(() -> finished);
            return this;
        }
    }

    /** An OkGo JsonCallback that keeps its body; make it as {@code new JsonAnswer<T>() {}}. */
    abstract static class JsonAnswer<T> extends JsonCallback<T> {
        T body;
        boolean finished;

        @Override
        public void onSuccess(Response<T> response) {
            body = response.body();
        }

        @Override
        public void onFinish() {
            finished = true;
        }

        JsonAnswer<T> await() {
            waitFor(() -> finished);
            return this;
        }
    }

    /** Runs the main looper until done (at most 10 s). */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    static ApiHelper api() {
        return ApiHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Registers a phone account through the app's registration call. */
    static User signUp(String phone, String password, String nickname) throws Exception {
        Map<String, String> values = new HashMap<>();
        values.put("authtype", "phone");
        values.put("token", ApiUrls.PHONE_PREFIX + phone);
        values.put("password", ShareUtils.getMD5(password));
        values.put("nickname", nickname);
        Answer<User> answer = new Answer<>();
        api().registerUser(values, answer);
        return answer.await().result;
    }

    /** Logs in by phone and keeps the session, as the login screen does. */
    static User logIn(String phone, String password) {
        Answer<User> answer = new Answer<>();
        api().loginByPhone(phone, password, answer);
        User user = answer.await().result;
        AvatarLoader.onLogin(user, "phone");
        return user;
    }
}
