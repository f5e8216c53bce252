package com.valvivio.video.utils;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * The app's directories on external storage and small file helpers.
 */
public class FileUtils {
    private static final String ROOT_DIR = Environment.getExternalStorageDirectory() + File.separator + "miteto";
    public static final String CACHE_DIR = ROOT_DIR + File.separator + "cache";
    public static final String LOG_DIR = ROOT_DIR + File.separator + "log";
    public static final String IMAGE_DIR = ROOT_DIR + File.separator + "image";
    /** The name, under the app's files directory, of the image shared when a share has none. */
    public static final String SHARE_IMAGE_NAME = "share_image.jpg";

    static {
        new File(CACHE_DIR).mkdirs();
        new File(LOG_DIR).mkdirs();
        new File(IMAGE_DIR).mkdirs();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** The total size of the files under the given paths, as a label such as "1.5MB". */
    public static String getCacheSize(String... paths) {
        long size = 0;
        for (String path : paths) {
            size += sizeOf(new File(path));
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** The image format uploads are encoded in. */
    public static String getImageType() {
        return "jpg";
    }
}
