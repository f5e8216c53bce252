package com.valvivio.video.utils.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Asks for runtime permissions through a headless fragment of the activity. Permissions already
 * held are reported granted without asking. Subscribe on the main thread.
 */
public class PermissionRequester {
    private static final String TAG = "PermissionRequester";
    private final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One result per permission, then completion. */
    public Observable<PermissionResult> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<PermissionResult>() {
            @Override
            public void subscribe(final ObservableEmitter<PermissionResult> emitter) {
                requestFragment().request(permissions, new ResultListener() {
                    @Override
                    public void onResults(List<PermissionResult> results) {
                        for (PermissionResult result : results) {
                            emitter.onNext(result);
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /** True when every permission was granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<PermissionResult>, Boolean>() {
            @Override
            public Boolean apply(List<PermissionResult> results) {
                for (PermissionResult result : results) {
                    if (!result.granted) {
                        return false;
                    }
                }
                return true;
            }
        }).toObservable();
    }

    /** Asks for the camera and the microphone, which a video call needs. */
    public static void request(FragmentActivity activity, final PermissionCallback callback) {
        new PermissionRequester(activity).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        callback.onResult(granted);
                    }
                });
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    interface ResultListener {
        void onResults(List<PermissionResult> results);
    }

    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private final List<PermissionResult> held = new ArrayList<>();
        private final List<String> pending = new ArrayList<>();
        private ResultListener listener;

        void request(String[] permissions, ResultListener resultListener) {
            held.clear();
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                    held.add(new PermissionResult(permission, true));
                } else {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                resultListener.onResults(new ArrayList<>(held));
                return;
            }
            listener = resultListener;
            pending.clear();
            pending.addAll(missing);
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            List<PermissionResult> results = new ArrayList<>(held);
            for (int i = 0; i < permissions.length; i++) {
                results.add(new PermissionResult(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
            if (permissions.length == 0) {
                for (String permission : pending) {
                    results.add(new PermissionResult(permission, false));
                }
            }
            ResultListener resultListener = listener;
            listener = null;
            resultListener.onResults(results);
        }
    }
}
