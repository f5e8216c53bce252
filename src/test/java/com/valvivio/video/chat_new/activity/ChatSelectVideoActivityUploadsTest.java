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

/** The chat's video picker: a picked 20 s video is uploaded to the storage and handed back to the chat. */
@RunWith(AppTestRunner.class)
public class ChatSelectVideoActivityUploadsTest {

    /** The device's media store: one 20 s video with its thumbnail. */
    public static class Gallery extends ReadOnlyProvider {
        static String video;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) || uri.equals(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI)) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add(MediaStore.Video.Media._ID, 7).add(MediaStore.Video.Media.DURATION, 20000)
                        .add(MediaStore.Video.Media.DISPLAY_NAME, "party.mp4")
                        .add(MediaStore.Video.Media.DATA, uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? video : video + ".jpg");
            }
            return cursor;
        }
    }

    @Test
    public void aPickedVideoIsUploadedAndHandedBack() throws Exception {
        AppStart.prepareDevice();
        Activity login = Screens.next(AppStart.launchFromHome());
        AppStart.register("15790000002", "secret", "Ulf");
        AppStart.logIn(login, "15790000002", "secret");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "party.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        Gallery.video = video.getPath();
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);

        ChatSelectVideoActivity picker = Screens.launch(ChatSelectVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatSelectVideoActivity.class));
        RecyclerView grid = picker.findViewById(R.id.rv_list);
        grid.getChildAt(0).performClick();
        picker.findViewById(R.id.tv_send).performClick();
        for (int i = 0; i < 20 && !picker.isFinishing(); i++) {
            Screens.settle();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ChatMediaEntity media = (ChatMediaEntity) shadowOf(picker).getResultIntent().getSerializableExtra("ChatMediaEntity");
        assertTrue(media.getUrl(), media.getUrl().startsWith(AppTestRunner.server().baseUrl() + "im/video/"));
        assertTrue(media.getUrl(), media.getUrl().endsWith(".mp4"));
        try (InputStream in = new URL(media.getUrl()).openStream()) {
            assertEquals(12, in.readAllBytes().length);
        }
    }
}
