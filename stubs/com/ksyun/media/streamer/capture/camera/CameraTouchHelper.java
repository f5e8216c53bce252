// Stand-in for the KSYun live streamer SDK (native, not served): turns touches on the preview into
// a focus (tap) or zoom (two-finger pinch) of the streamer's camera.
package com.ksyun.media.streamer.capture.camera;

import android.view.MotionEvent;
import android.view.View;

import com.ksyun.media.streamer.capture.CameraCapture;

public class CameraTouchHelper implements View.OnTouchListener {

    private CameraCapture cameraCapture;
    private boolean enableZoom = true;
    private boolean enableTouchFocus = true;
    private float pinchDistance;

    public void setCameraCapture(CameraCapture cameraCapture) {
        this.cameraCapture = cameraCapture;
    }

    public void setEnableZoom(boolean enable) {
        enableZoom = enable;
    }

    public void setEnableTouchFocus(boolean enable) {
        enableTouchFocus = enable;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (cameraCapture == null) {
            return false;
        }
        if (event.getPointerCount() == 2 && enableZoom) {
            float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pinchDistance > 0) {
                cameraCapture.zoom(distance / pinchDistance);
            }
            pinchDistance = distance;
            return true;
        }
        pinchDistance = 0;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && enableTouchFocus) {
            cameraCapture.autoFocus();
        }
        return true;
    }
}
