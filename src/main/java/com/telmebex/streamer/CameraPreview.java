/*
 * SurfaceView that passes its surface lifecycle to a CameraManager: creation, size changes and
 * destruction are forwarded to start, restart or release the camera preview. setCameraManager must
 * be called before the surface exists, because it registers this view as the holder callback and
 * surfaceCreated throws when no manager is set.
 */
package com.telmebex.streamer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telmebex.streamer.camera.CameraManager;
import com.telmebex.streamer.camera.DefaultCameraManager;
import com.telmebex.streamer.log.StreamerLogger;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = CameraPreview.class.getSimpleName();
    private CameraManager cameraManager;
    private SurfaceHolder holder;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until this runs, no callback is registered, so no surface events reach this view.
     */
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (cameraManager == null) {
            throw new RuntimeException("Please set CameraManager first !");
        }
        cameraManager.onSurfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        StreamerLogger.log(TAG, "CameraPreview on destroy");
        // Exceptions from release are swallowed so surface teardown continues.
        try {
            if (cameraManager != null) {
                cameraManager.release();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Reads the holder stored by setCameraManager rather than the one passed in.
        if (holder.getSurface() == null)
            return;

        StreamerLogger.log(TAG, "actual width: " + this.getWidth() + ", actual height: " + this.getHeight());
        StreamerLogger.log(TAG, "width: " + width + ", height: " + height);

        try {
            // DefaultCameraManager restarts its preview on its own; any other manager is reopened
            // with its current facing, reconfigured, given the new surface and then started, in
            // that order.
            if (cameraManager instanceof DefaultCameraManager) {
                ((DefaultCameraManager) cameraManager).restartPreview(holder);
            } else {
                cameraManager.openCamera(cameraManager.getCameraFacing());
                cameraManager.configureParameters();

                cameraManager.setPreviewDisplay(surfaceHolder);
                cameraManager.startPreview();
            }
        } catch (Exception e) {
            StreamerLogger.log(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }
}
