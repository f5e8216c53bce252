package com.valvivio.video.chat_new.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.miteto.start.ReadOnlyProvider;
import com.miteto.AppTestRunner;
import com.miteto.R;
import com.miteto.start.AppStart;
import com.miteto.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat's video picker over the device's videos, one of which has no thumbnail.
 */
@RunWith(AppTestRunner.class)
public class ChatSelectVideoActivityTest {

    /** The device's media store: one 20 s video, and no thumbnails. */
    public static class MediaStoreWithoutThumbnails extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{7, "/sdcard/DCIM/clip.mp4", 20000});
            }
            return cursor;
        }
    }

    @Test
    public void aVideoWithoutThumbnailIsListed() throws Exception {
        AppStart.prepareDevice();
        Robolectric.buildContentProvider(MediaStoreWithoutThumbnails.class).create(MediaStore.AUTHORITY);
        ChatSelectVideoActivity picker = Screens.launch(ChatSelectVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatSelectVideoActivity.class));
        Screens.settle();

        TextView duration = picker.findViewById(R.id.tv_media_duration);
        assertTrue(duration.isShown());
        assertEquals("00:20", duration.getText().toString());
    }
}
