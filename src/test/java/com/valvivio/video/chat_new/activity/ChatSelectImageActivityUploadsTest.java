package com.valvivio.video.chat_new.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** The chat's picture picker: a picked picture is uploaded to the storage and handed back to the chat. */
@RunWith(AppTestRunner.class)
public class ChatSelectImageActivityUploadsTest {

    /** The device's media store: one picture. */
    public static class Gallery extends ReadOnlyProvider {
        static String picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{picture, "beach.jpg"});
            }
            return cursor;
        }
    }

    @Test
    public void aPickedPictureIsUploadedAndHandedBack() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register("15790000001", "secret", "Uma");
        AppStart.logIn(login, "15790000001", "secret");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        Gallery.picture = picture.getPath();
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);

        ChatSelectImageActivity picker = Screens.launch(ChatSelectImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatSelectImageActivity.class));
        RecyclerView grid = picker.findViewById(R.id.rv_list);
        grid.getChildAt(0).performClick();
        picker.findViewById(R.id.tv_send).performClick();
        for (int i = 0; i < 20 && !picker.isFinishing(); i++) {
            Screens.settle();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ChatMediaEntity media = (ChatMediaEntity) shadowOf(picker).getResultIntent().getSerializableExtra("ChatMediaEntity");
        assertTrue(media.getUrl(), media.getUrl().startsWith(AppTestRunner.server().baseUrl() + "im/picture/"));
        assertTrue(media.getUrl(), media.getUrl().endsWith(".jpg"));
        try (InputStream in = new URL(media.getUrl()).openStream()) {
            assertEquals(7, in.readAllBytes().length);
        }
    }
}
