// Stand-in for the KSYun live streamer SDK (com.ksyun.media.streamer, native, not served): see
// kit/KSYStreamer.java. The GL thread and its frame buffers. Events queued on it run in order on one thread.
package com.ksyun.media.streamer.util.gles;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GLRender {

    public interface ScreenShotListener {
        void onBitmapAvailable(Bitmap bitmap);
    }

    /** Texture-backed frame buffers lent out by size. */
    public static class FboManager {

        private final Map<Integer, Integer> framebuffers = new HashMap<>();

        public synchronized int getTextureAndLock(int width, int height) {
            int[] ids = new int[2];
            GLES20.glGenTextures(1, ids, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glGenFramebuffers(1, ids, 1);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ids[1]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, ids[0], 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            framebuffers.put(ids[0], ids[1]);
            return ids[0];
        }

        public synchronized int getFramebuffer(int texture) {
            Integer framebuffer = framebuffers.get(texture);
            return framebuffer == null ? 0 : framebuffer;
        }

        public synchronized void unlock(int texture) {
            Integer framebuffer = framebuffers.remove(texture);
            if (framebuffer != null) {
                GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
        }
    }

    private final ExecutorService glThread = Executors.newSingleThreadExecutor();
    private final FboManager fboManager = new FboManager();

    public FboManager getFboManager() {
        return fboManager;
    }

    public void queueEvent(Runnable event) {
        glThread.execute(event);
    }
}
