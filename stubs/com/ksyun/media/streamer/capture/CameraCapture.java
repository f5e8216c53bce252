// Stand-in for the KSYun live streamer SDK (native, not served): the camera a streamer previews,
// see kit/KSYStreamer.java. Zoom and focus go to the open android.hardware.Camera when there is one.
package com.ksyun.media.streamer.capture;

import android.hardware.Camera;

public class CameraCapture {

    private Camera camera;

    /** Opens and previews the first camera with this facing; with none, there is no camera. */
    public void start(int facing) {
        stop();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                try {
                    camera = Camera.open(i);
                    camera.startPreview();
                } catch (RuntimeException e) {
                    camera = null;
                }
                return;
            }
        }
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public boolean isOpen() {
        return camera != null;
    }

    /** Turns the torch on or off; false when this camera has none. */
    public boolean setTorch(boolean on) {
        if (camera == null || camera.getParameters().getSupportedFlashModes() == null
                || !camera.getParameters().getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return true;
    }

    public boolean isTorchSupported() {
        return camera != null && camera.getParameters().getSupportedFlashModes() != null
                && camera.getParameters().getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /** Zooms by the given factor of the camera's zoom range; no camera, no zoom. */
    public void zoom(float factor) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            int zoom = Math.round(parameters.getZoom() * factor);
            parameters.setZoom(Math.max(0, Math.min(parameters.getMaxZoom(), zoom)));
            camera.setParameters(parameters);
        }
    }

    public void autoFocus() {
        if (camera != null) {
            camera.autoFocus(null);
        }
    }
}
