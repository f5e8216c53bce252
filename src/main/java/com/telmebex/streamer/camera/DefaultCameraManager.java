package com.telmebex.streamer.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.telmebex.streamer.CameraPreview;
import com.telmebex.streamer.log.StreamerLogger;

import java.io.IOException;
import java.util.List;

/**
 * CameraManager over android.hardware.Camera.
 */
public class DefaultCameraManager implements CameraManager {

    private static final String TAG = "DefaultCameraManager";

    private Camera camera;
    private boolean front;
    private boolean flashOn;
    private SurfaceHolder holder;

    @Override
    public void openCamera(boolean front) {
        release();
        this.front = front;
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                camera = Camera.open(i);
                return;
            }
        }
        camera = Camera.open();
    }

    @Override
    public boolean getCameraFacing() {
        return front;
    }

    public void setPreview(CameraPreview preview) {
        preview.setCameraManager(this);
    }

    @Override
    public void configureParameters() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);
    }

    @Override
    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        this.holder = holder;
        if (camera != null) {
            camera.setPreviewDisplay(holder);
        }
    }

    @Override
    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
    }

    /**
     * Reopens the camera if it was released, and starts its preview on the holder again.
     */
    public void restartPreview(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            openCamera(front);
        } else {
            camera.stopPreview();
        }
        configureParameters();
        setPreviewDisplay(holder);
        startPreview();
    }

    public void switchCamera() {
        openCamera(!front);
        if (holder != null) {
            try {
                restartPreview(holder);
            } catch (IOException e) {
                StreamerLogger.log(TAG, "switch camera: " + e.getMessage());
            }
        }
    }

    public void toggleFlashlight() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        flashOn = !flashOn;
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    /**
     * @param picture true for the picture sizes, false for the preview sizes; opens the camera if it
     *                is not open
     */
    public List<Camera.Size> getSupportedSizes(boolean picture) {
        if (camera == null) {
            openCamera(front);
        }
        Camera.Parameters parameters = camera.getParameters();
        return picture ? parameters.getSupportedPictureSizes() : parameters.getSupportedPreviewSizes();
    }

    @Override
    public void takePicture(Camera.PictureCallback callback) {
        if (camera != null) {
            final Camera.PictureCallback userCallback = callback;
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    if (userCallback != null) {
                        userCallback.onPictureTaken(data, cam);
                    }
                    if (camera != null && camera == cam) {
                        camera.startPreview();
                    }
                }
            });
        }
    }

    @Override
    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
