package com.valvivio.video.activity.list;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.miteto.start.ReadOnlyProvider;
import com.miteto.AppTestRunner;
import com.miteto.OtherUsers;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.bean.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The personal clip picker: a picked 8 s clip is uploaded and joins the user's personal images on the server. */
@RunWith(AppTestRunner.class)
public class SelectPersonalImageActivityTest {

    /** The device's media store: one 8 s clip, without a thumbnail. */
    public static class Gallery extends ReadOnlyProvider {
        static String clip;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                cursor.newRow().add(MediaStore.Video.Media._ID, 9).add(MediaStore.Video.Media.DURATION, 8000)
                        .add(MediaStore.Video.Media.DISPLAY_NAME, "wave.mp4").add(MediaStore.Video.Media.DATA, clip);
            }
            return cursor;
        }
    }

    @Test
    public void aPickedClipIsUploadedToThePersonalImages() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        User una = AppStart.register("15790000003", "secret", "Una");
        AppStart.logIn(login, "15790000003", "secret");
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wave.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        Gallery.clip = clip.getPath();
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);

        SelectPersonalImageActivity picker = Screens.launch(SelectPersonalImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectPersonalImageActivity.class));
        RecyclerView grid = picker.findViewById(R.id.rv_list);
        grid.getChildAt(0).performClick();
        picker.findViewById(R.id.button_complete).performClick();
        for (int i = 0; i < 20 && !picker.isFinishing(); i++) {
            Screens.settle();
        }

        assertTrue(picker.isFinishing());
        String images = OtherUsers.call(una, "personalimagelist", "name", una.getName()).toString();
        assertTrue(images, images.contains("\"playUrl\":\"" + AppTestRunner.server().baseUrl() + "video/"));
    }
}
