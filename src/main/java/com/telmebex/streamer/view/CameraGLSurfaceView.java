/*
 * Shows the camera preview through OpenGL ES 2.0, with the view acting as its own renderer. On the
 * GL thread, onSurfaceCreated makes an external OES texture, wraps it in a SurfaceTexture and
 * builds a FrameDrawer for it. onSurfaceChanged then gives that SurfaceTexture to the camera
 * manager. Each new camera frame calls onFrameAvailable, which requests one render. onDrawFrame
 * then copies the newest image into the texture and draws it with the texture's transform matrix.
 * setCameraManager must be called before the surface gets a size or the view is paused, because
 * onSurfaceChanged and onPause use cameraManager directly.
 */
package com.telmebex.streamer.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.telmebex.streamer.camera.CameraManager;
import com.telmebex.streamer.util.StreamerLogger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 摄像头预览View
 */
public class CameraGLSurfaceView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {

    private static final String TAG = "CameraGLSurfaceView";

    /**
     * Built in onSurfaceCreated together with surfaceTexture; GLSurfaceView calls that before any
     * onDrawFrame, so both exist when drawing starts.
     */
    private FrameDrawer frameDrawer;
    /**
     * Stays -1 until the first onSurfaceCreated stores the generated GL texture name.
     */
    private int textureId = -1;
    private SurfaceTexture surfaceTexture;
    private CameraManager cameraManager;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置版本
        setEGLContextClientVersion(2);
        //设置渲染器（重要）
        setRenderer(this);
        //设置手动绘制（onFrameAvailable()中调用requestRender()请求渲染一帧画面）
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * 在gl线程中执行
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        StreamerLogger.d(TAG, "onSurfaceCreated...");

        //创建OES纹理
        textureId = createOesTexture();
        //基于创建的OES纹理创建SurfaceTexture对象
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
        //设置OnFrameAvailableListener
        surfaceTexture.setOnFrameAvailableListener(this);
        //创建绘制对象
        frameDrawer = new FrameDrawer(textureId);
    }

    /**
     * 在gl线程中执行
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        StreamerLogger.d(TAG, "onSurfaceChanged...");

        //设置视口
        GLES20.glViewport(0, 0, width, height);
        //设置Camera的PreviewTexture
        cameraManager.setPreviewTexture(getSurfaceTexture());
    }

    /**
     * 在gl线程中执行
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        StreamerLogger.d(TAG, "onDrawFrame...");

        //设置一个清屏的底色
        GLES20.glClearColor(1, 1, 1, 1);
        //清屏
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        //更新相机数据到SurfaceTexture, 该函数需要创建texture之后调用
        surfaceTexture.updateTexImage();
        //取出textureTransform矩阵
        float[] textureMatrix = new float[16];
        surfaceTexture.getTransformMatrix(textureMatrix);
        //绘制画面
        frameDrawer.draw(textureMatrix);
    }

    @Override
    public void onPause() {
        // super.onPause pauses the GL render thread, then the camera preview is stopped; the host
        // must call this onPause for either to happen.
        super.onPause();

        //停止相机预览
        cameraManager.stopPreview();
    }

    /**
     * Generates one texture name and binds it to the external OES target, which camera frames
     * sampled through a SurfaceTexture need. Linear filtering smooths scaling and clamp-to-edge
     * stops sampling from wrapping around. The caller keeps the returned name.
     */
    private int createOesTexture() {
        int[] textures = new int[1];
        //创建纹理
        GLES20.glGenTextures(1, textures, 0);
        //将创建的纹理绑定到Oes纹理上
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // 这里使用了传统的线性滤波,掩盖缩放时的锯齿
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // 这里使用了边缘像素插值
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        return textures[0];
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Can arrive on a thread other than the GL thread. requestRender only marks the view
        // dirty, and because of RENDERMODE_WHEN_DIRTY exactly these requests cause drawing.
        StreamerLogger.d(TAG, "onFrameAvailable...");

        //请求渲染一帧画面
        requestRender();
    }
}
