package com.telmebex.streamer.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the camera and drives its preview for a CameraPreview and a Streamer.
 */
public interface CameraManager {

    /**
     * @param front true for the front camera
     */
    void openCamera(boolean front);

    /**
     * @return true when the open camera is the front one
     */
    boolean getCameraFacing();

    void configureParameters();

    void setPreviewDisplay(SurfaceHolder holder) throws IOException;

    void startPreview();

    void onSurfaceCreated(SurfaceHolder holder);

    void takePicture(Camera.PictureCallback callback);

    void release();
}
