// Stand-in for SmartMediaPicker (me.bzcoder.mediapicker.SmartMediaPicker), which no registry serves:
// picks one image or video through the system's own picker (or camera) and hands back file paths in
// onActivityResult. The selection limits are kept as given; the system picker does the choosing.
package me.bzcoder.mediapicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import me.bzcoder.mediapicker.config.MediaPickerEnum;

public class SmartMediaPicker {

    public static final int REQUEST_CODE = 0x5350;

    private final Builder builder;

    private SmartMediaPicker(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    /** Opens the system picker, or the camera for CAMERA; the result comes to the activity. */
    public void show() {
        Intent intent;
        if (builder.type == MediaPickerEnum.CAMERA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (builder.maxVideoSelectable > 0) {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            } else {
                intent.setType("image/*");
            }
        }
        builder.activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The local paths of what was picked, or an empty list for another request or no result. */
    public static List<String> getResultData(Context context, int requestCode, int resultCode, Intent data) {
        List<String> paths = new ArrayList<>();
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return paths;
        }
        try {
            if (data.getData() != null) {
                paths.add(copyToCache(context, data.getData()));
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                File file = new File(context.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                paths.add(file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }

    private static String copyToCache(Context context, Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String type = context.getContentResolver().getType(uri);
        String extension = type == null ? "" : type.startsWith("video") ? ".mp4" : ".jpg";
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + extension);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return file.getAbsolutePath();
    }

    /** The MIME type told by the file name, or null. */
    public static String getFileType(String path) {
        return path == null ? null : URLConnection.guessContentTypeFromName(path.toLowerCase());
    }

    /** The video's length in milliseconds, or 0 when it can't be read. */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    /** The video's first frame, or null when it can't be read. */
    public static Bitmap getVideoPhoto(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Builder {

        private final Activity activity;
        private MediaPickerEnum type = MediaPickerEnum.PHOTO_PICKER;
        private int maxImageSelectable = 1;
        private int maxVideoSelectable = 1;
        private boolean countable;
        private int maxVideoLength;
        private int maxVideoSize;
        private int maxHeight;
        private int maxWidth;
        private int maxImageSize;
        private Object imageEngine;
        private boolean mirror;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withMaxImageSelectable(int count) {
            maxImageSelectable = count;
            return this;
        }

        public Builder withMaxVideoSelectable(int count) {
            maxVideoSelectable = count;
            return this;
        }

        public Builder withCountable(boolean countable) {
            this.countable = countable;
            return this;
        }

        public Builder withMaxVideoLength(int millis) {
            maxVideoLength = millis;
            return this;
        }

        public Builder withMaxVideoSize(int megabytes) {
            maxVideoSize = megabytes;
            return this;
        }

        public Builder withMaxHeight(int pixels) {
            maxHeight = pixels;
            return this;
        }

        public Builder withMaxWidth(int pixels) {
            maxWidth = pixels;
            return this;
        }

        public Builder withMaxImageSize(int megabytes) {
            maxImageSize = megabytes;
            return this;
        }

        /** The picker's thumbnail loader; the system picker shows its own thumbnails. */
        public Builder withImageEngine(Object engine) {
            imageEngine = engine;
            return this;
        }

        public Builder withIsMirror(boolean mirror) {
            this.mirror = mirror;
            return this;
        }

        public Builder withMediaPickerType(MediaPickerEnum type) {
            this.type = type;
            return this;
        }

        public SmartMediaPicker build() {
            return new SmartMediaPicker(this);
        }
    }
}
