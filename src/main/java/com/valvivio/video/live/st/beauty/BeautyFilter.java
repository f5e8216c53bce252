/*
 * Applies face beautify and optional style effects to frames of a streamer texture pipeline. Each
 * input frame first goes to texToBuf, which reads the texture back as bytes. ByteFrameSink copies
 * those bytes into frameBuffer while BeautySink waits on frameReady. The frame then passes through
 * flipFilter to TexFrameSink. TexFrameSink runs human-action detection on the cached bytes,
 * beautifies and styles the texture into private textures, can hand the bytes to a video frame
 * consumer, and emits the result on outputPin with a flip matrix. The model loads on a background
 * thread under handleLock, and GL setup is queued on the render thread at the first format change.
 */
package com.valvivio.video.live.st.beauty;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.ksyun.media.streamer.encoder.ImgTexToBuf;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.sensetime.stmobile.STBeautifyNative;
import com.sensetime.stmobile.STBeautyParamsType;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.STMobileStreamFilterNative;
import com.sensetime.stmobile.model.STHumanAction;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.live.st.beauty.gl.GlUtils;
import com.valvivio.video.live.st.beauty.utils.Accelerometer;
import com.valvivio.video.live.st.beauty.utils.ModelFileUtils;
import com.valvivio.video.net.material.MaterialFiles;
import com.valvivio.video.utils.BackgroundExecutor;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;

import java.util.HashMap;

/**
 * 商汤美颜使用的Filter
 */
public class BeautyFilter extends ImgFilterBase {
    private Context appContext;

    /**
     * Either sink sets this at the first format change, and a recursive disconnect clears it. It
     * keeps scheduleInit from queueing setup more than once per connection.
     */
    private boolean initialized = false;// 开始视图传递后，为true(initialized)

    /**
     * Written by cacheBuffer and read by processFrame, always under bufferLock. It is reallocated
     * only when the incoming byte length changes.
     */
    private byte[] frameBuffer = null;// I420格式的Buffer

    /**
     * Keeps the byte copy in cacheBuffer and the detection and consumer reads in processFrame from
     * overlapping.
     */
    private Object bufferLock = new Object();

    /**
     * Texture id to emit for the current frame, with -1 meaning none chosen. While it is -1 and
     * cached bytes exist, processFrame locks an FBO texture into it. After that, each frame
     * overwrites it with the input, beauty or style texture.
     */
    private int currentTexture = -1;
    /**
     * Framebuffer of the locked FBO texture. processFrame binds it as the render target before the
     * native calls.
     */
    private int framebuffer = -1;
    /**
     * Kept apart from currentTexture, which changes every frame, so that release() can still
     * unlock the texture it locked.
     */
    private int lockedTexture = -1;// 锁定的FBO纹理

    /**
     * Single-element array that the beautifier renders into. It is created at the first processed
     * frame's size and kept until deleteTextures.
     */
    private int[] beautyTextures;
    /**
     * Captured before the FBO is bound and restored afterwards, so drawing that follows on this GL
     * context keeps its own viewport.
     */
    private int[] savedViewport = new int[4];// Saved OpenGL viewport

    private SinkPin<ImgTexFrame> inputPin;// 输入Pin
    private SrcPin<ImgTexFrame> outputPin;// 输出Pin

    private GLRender render;

    /**
     * Starts open. forwardFrame closes it before each conversion, and cacheBuffer opens it once
     * the bytes are stored.
     */
    private ConditionVariable frameReady;

    /**
     * Public, and nulled by releaseResources, so every use here checks it for null first.
     */
    public ImgTexToBuf texToBuf;// 纹理转换成Buffer，准备数据源给自定义的ByteFrameSink 获得

    /**
     * Its native instance is created on the render thread in setupBeautifier. The field is nulled
     * after destroyBeautify, and the callers check for that.
     */
    private STBeautifyNative beautifier = new STBeautifyNative();// 美颜类

    /**
     * Persisted map of beautify parameters keyed by integer type. setupBeautifier reads it, and
     * setBeautyParam and applyPreset write it.
     */
    private AppPrefs beautyParamStore;

    private boolean beautifyEnabled = true;//是否开启美颜

    /**
     * Created on a background thread and destroyed in releaseResources, both under handleLock.
     * processFrame uses it only after modelLoaded is set.
     */
    private STMobileHumanActionNative humanActionDetector = new STMobileHumanActionNative(); // 实时人脸检测类

    private int detectConfig = 131136; // 实时人脸检测配置

    /**
     * Its native instance is created on the render thread right after the beautifier.
     */
    private STMobileStreamFilterNative styleFilter = new STMobileStreamFilterNative();// 风格

    private FlipTexFilter flipFilter;//翻转

    /**
     * Passed as the last argument of each beautifier call. Inside processFrame a local of the same
     * name holds the detection result and shadows this field.
     */
    private STHumanAction humanAction = new STHumanAction();

    /**
     * Set on the background thread only when model creation returns 0. It gates detection,
     * beautify and style for every frame.
     */
    private boolean modelLoaded = false;// 人脸检测模型文件是否正确加载

    private SinkPin<ImgTexFrame> texSink;// 接收flipFilter输出的Sink

    private SinkPin<ImgBufFrame> bufSink;// 接收ImgTexToBuf转化后的Byte[]

    /**
     * Makes releaseResources wait for a model creation that is still running before it destroys
     * the detector.
     */
    private Object handleLock = new Object();
    private int[] styleTextures;// 素材使用的Texture[]
    private String styleName;// 素材名称
    private float styleStrength;// 素材生效阈值
    private String stylePath = "";// 素材地址
    private boolean styleEnabled = false;// 是否开启素材效果
    /**
     * Built in the constructor and attached to every output frame.
     */
    private float[] texMatrix; // 改变滤镜输出的Texture方向
    /**
     * When this is non-null, processFrame switches to the native variants that also fill a byte
     * buffer, and it pushes I420 bytes to this consumer each frame.
     */
    private IVideoFrameConsumer videoConsumer; // 声网图像数据回调


    public BeautyFilter(Context context, GLRender render) {
        // Only the application context is kept. It supplies the asset manager for model loading
        // and the preferences lookup in setupBeautifier.
        this.appContext = context.getApplicationContext();
        this.render = render;
        this.beautyParamStore = AppPrefs.getInstance(context);

        outputPin = new SrcPin<ImgTexFrame>();//因为是使用GL实现的，所以属于TexturePin
        frameReady = new ConditionVariable(true);
        inputPin = new BeautySink();
        texSink = new TexFrameSink();//接收flipFilter输出的Sink
        bufSink = new ByteFrameSink();//缓存ImgTexToBuf处理完的Byte[]数据

        // The flip filter's output is wired to texSink, so every frame reaches processFrame only
        // after being flipped.
        flipFilter = new FlipTexFilter(render);
        flipFilter.getSrcPin().connect(texSink);

        // 垂直翻转的纹理矩阵
        texMatrix = new float[16];
        // Identity, then a y translation of 1, then a y scale of -1 maps texture coordinate v to 1
        // - v. For example, v = 0 becomes 1 and v = 0.25 becomes 0.75, which vertically flips the
        // output.
        Matrix.setIdentityM(texMatrix, 0);
        Matrix.translateM(texMatrix, 0, 0.0f, 1.0f, 0.0f);
        Matrix.scaleM(texMatrix, 0, 1.0f, -1.0f, 1.0f);

        texToBuf = new ImgTexToBuf(render);
        texToBuf.setErrorListener(new ImgTexToBuf.ErrorListener() {
            @Override
            public void onError(ImgTexToBuf imgTexToBuf, int i) {
                if (mErrorListener != null) {
                    //有错误也不做处理
                }
            }
        });
        texToBuf.setOutputColorFormat(3);//设置输出的Byte[]格式
        //texToBuf 处理好了 都是给了bufSink（ByteFrameSink）
        texToBuf.mSrcPin.connect(bufSink);
        // The model starts loading at construction, before any frame arrives. Until it finishes,
        // frames pass through without detection, beautify or style.
        startInitAsync();//非阻塞式 加载人脸检测模型
    }

    /**
     * 非阻塞态加载人脸检测模型
     */
    private void startInitAsync() {
        BackgroundExecutor.getInstance().execute(this::initBeautifier);
    }

    /**
     * Creates the detector from the asset model while holding handleLock. modelLoaded turns true
     * only on a zero return, so a failed load leaves every frame unprocessed rather than raising
     * an error.
     */
    private void initBeautifier() {
        synchronized (handleLock) {
            String model = ModelFileUtils.getHumanActionModelPath();
            int ret = humanActionDetector.createInstanceFromAssetFile(model, detectConfig, appContext.getAssets());
            if (ret == 0) {
                this.modelLoaded = true;//加载模型文件成功
                humanActionDetector.setParam(2, 0.35f);
            }
        }
    }

    /**
     * 创建风格滤镜
     */
    private void createStyleFilter() {
        // Called only from the task that scheduleInit queues on the render thread.
        styleFilter.createInstance();
    }

    @Override
    public int getSinkPinNum() {
        // Two sink pins are advertised, but getSinkPin hands back the same BeautySink for either
        // index.
        return 2;
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int index) {
        return inputPin;//所有索引返回同一个输入Pin
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return outputPin;//输出Pin
    }

    @Override
    public void release() {
        if (lockedTexture != -1) {
            render.getFboManager().unlock(lockedTexture);//释放锁定的FBO纹理
            lockedTexture = -1;
        }
        currentTexture = -1;
        frameBuffer = null;
        releaseResources();
    }

    public void releaseResources() {
        if (texToBuf != null) {
            texToBuf.release();
            texToBuf = null;
        }
        // Taking the lock here waits out any background model creation still in progress.
        synchronized (handleLock) {
            if (humanActionDetector != null) {
                humanActionDetector.destroyInstance();
                humanActionDetector = null;
            }
        }
        if (beautifier != null) {
            beautifier.destroyBeautify();
            beautifier = null;
        }
        styleFilter.destroyInstance();
        // release() has already set currentTexture to -1 by this point, so on that path
        // deleteCurrentTexture deletes nothing.
        deleteTextures();
        System.gc();
    }

    protected void deleteTextures() {
        deleteCurrentTexture();
        deleteBeautyTexture();
        if (styleTextures != null) {
            GLES20.glDeleteTextures(1, styleTextures, 0);
            styleTextures = null;
        }
    }

    private void deleteCurrentTexture() {
        // currentTexture is reset to -1 whether or not a texture was deleted.
        if (currentTexture != -1) {
            int[] textures = {currentTexture};
            GLES20.glDeleteTextures(1, textures, 0);
        }
        currentTexture = -1;
    }

    private void deleteBeautyTexture() {
        // Nulling the array makes processFrame create a new texture at the size of the next frame.
        if (beautyTextures != null) {
            GLES20.glDeleteTextures(1, beautyTextures, 0);
            beautyTextures = null;
        }
    }

    /**
     * 初始化请求在视图线程中运行
     */
    private void scheduleInit() {
        // Both sinks set initialized to true right after this call returns. A second format change
        // that arrives before the queued task runs therefore does not queue setup again.
        if (!initialized) {
            render.queueEvent(new Runnable() {
                @Override
                public void run() {
                    setupBeautifier();//初始化美颜
                    createStyleFilter();//创建风格滤镜
                }
            });
        }
    }

    /**
     * 美颜初始化+ 初始美颜效果设置
     */
    private void setupBeautifier() {
        // beautifier is null after releaseResources. When createInstance returns non-zero, the
        // stored parameters are not applied.
        if (beautifier != null) {
            int result = beautifier.createInstance();
            HashMap<Integer, Float> params = AppPrefs.getInstance(appContext).getBeautyParams();
            if (result == 0) {
                // With no stored map, defaults are written to the store and read back for this
                // pass.
                if (params == null) {
                    BeautyUtils.initDefaultParams(beautyParamStore);
                    params = beautyParamStore.getBeautyParams();
                }
                // Each stored value is pushed by its key. getParam supplies 0 for any key that is
                // missing from the map.
                beautifier.setParam(1, getParam(params, 1));
                beautifier.setParam(3, getParam(params, 3));
                beautifier.setParam(4, getParam(params, 4));

                beautifier.setParam(5, getParam(params, 5));
                beautifier.setParam(6, getParam(params, 6));

                beautifier.setParam(7, getParam(params, 7));
                beautifier.setParam(8, getParam(params, 8));

                beautifier.setParam(9, getParam(params, 9));
                beautifier.setParam(10, getParam(params, 10));
                beautifier.setParam(11, getParam(params, 11));
                beautifier.setParam(20, getParam(params, 20));
                beautifier.setParam(21, getParam(params, 21));
                beautifier.setParam(22, getParam(params, 22));
                beautifier.setParam(23, getParam(params, 23));
                beautifier.setParam(24, getParam(params, 24));
                beautifier.setParam(25, getParam(params, 25));
                beautifier.setParam(26, getParam(params, 26));
            }
        }
    }

    /**
     * 获取美颜参数
     *
     * @param params 美颜参数集合
     * @param type   参数的Key
     * @return 参数的值
     */
    public float getParam(HashMap<Integer, Float> params, Integer type) {
        // Returns 0 when the map is null or the key is absent. For example, params {1: 0.5} with
        // type 3 gives 0, and with type 1 gives 0.5.
        float parameter = 0;
        Float value;
        if (params != null && (value = params.get(type)) != null) {
            parameter = value;
        }

        return parameter;
    }

    /**
     * 设置美颜参数
     *
     * @param type  方式类型
     * @param value 参数
     */
    public void setBeautyParam(int type, float value) {
        // When the store holds no map yet, nothing is saved or applied. If the beautifier is not
        // created yet, the saved value is picked up later by setupBeautifier.
        HashMap<Integer, Float> params = beautyParamStore.getBeautyParams();
        if (params != null) {
            params.put(type, value);
            beautyParamStore.saveBeautyParams(params);
            if (beautifier != null) {
                beautifier.setParam(type, value);
            }
        }
    }

    /**
     * 预设滤镜效果
     *
     * @param type 类型
     */
    public void applyPreset(int type) {
        // Each case copies one group of entries from STBeautyParamsType.mBeautifyParams into both
        // the map and the live beautifier. For example, type 3 writes keys 8 and 9 from indices 6
        // and 7. An unlisted type changes nothing but still saves the map.
        HashMap<Integer, Float> params = beautyParamStore.getBeautyParams();
        if (params == null) {
            BeautyUtils.initDefaultParams(beautyParamStore);
            params = beautyParamStore.getBeautyParams();
        }
        switch (type) {
            case 0:
                params.put(1, STBeautyParamsType.mBeautifyParams[0]);
                params.put(3, STBeautyParamsType.mBeautifyParams[1]);
                params.put(4, STBeautyParamsType.mBeautifyParams[2]);
                params.put(10, STBeautyParamsType.mBeautifyParams[8]);

                if (beautifier != null) {
                    beautifier.setParam(1, STBeautyParamsType.mBeautifyParams[0]);
                    beautifier.setParam(3, STBeautyParamsType.mBeautifyParams[1]);
                    beautifier.setParam(4, STBeautyParamsType.mBeautifyParams[2]);
                    beautifier.setParam(10, STBeautyParamsType.mBeautifyParams[8]);
                }
                break;
            case 1:
                params.put(5, STBeautyParamsType.mBeautifyParams[3]);
                params.put(6, STBeautyParamsType.mBeautifyParams[4]);
                params.put(7, STBeautyParamsType.mBeautifyParams[5]);
                params.put(11, STBeautyParamsType.mBeautifyParams[9]);

                if (beautifier != null) {
                    beautifier.setParam(5, STBeautyParamsType.mBeautifyParams[3]);
                    beautifier.setParam(6, STBeautyParamsType.mBeautifyParams[4]);
                    beautifier.setParam(7, STBeautyParamsType.mBeautifyParams[5]);
                    beautifier.setParam(11, STBeautyParamsType.mBeautifyParams[9]);
                }
                break;
            case 2:
                params.put(20, STBeautyParamsType.mBeautifyParams[10]);
                params.put(21, STBeautyParamsType.mBeautifyParams[11]);
                params.put(22, STBeautyParamsType.mBeautifyParams[12]);
                params.put(23, STBeautyParamsType.mBeautifyParams[13]);
                params.put(24, STBeautyParamsType.mBeautifyParams[14]);
                params.put(25, STBeautyParamsType.mBeautifyParams[15]);
                params.put(26, STBeautyParamsType.mBeautifyParams[16]);
                if (beautifier != null) {
                    beautifier.setParam(20, STBeautyParamsType.mBeautifyParams[10]);
                    beautifier.setParam(21, STBeautyParamsType.mBeautifyParams[11]);
                    beautifier.setParam(22, STBeautyParamsType.mBeautifyParams[12]);
                    beautifier.setParam(23, STBeautyParamsType.mBeautifyParams[13]);
                    beautifier.setParam(24, STBeautyParamsType.mBeautifyParams[14]);
                    beautifier.setParam(25, STBeautyParamsType.mBeautifyParams[15]);
                    beautifier.setParam(26, STBeautyParamsType.mBeautifyParams[16]);
                }
                break;
            case 3:
                params.put(8, STBeautyParamsType.mBeautifyParams[6]);
                params.put(9, STBeautyParamsType.mBeautifyParams[7]);
                if (beautifier != null) {
                    beautifier.setParam(8, STBeautyParamsType.mBeautifyParams[6]);
                    beautifier.setParam(9, STBeautyParamsType.mBeautifyParams[7]);
                }
                break;
        }

        beautyParamStore.saveBeautyParams(params);
    }

    /**
     * 根据设备方向计算人脸检测使用的旋转参数
     *
     * @return 当前摄像机 旋转角度
     */
    private int getDeviceRotation() {
        // For directions 1 to 3 the result is one less, so 3 gives 2. Direction 0 gives -1, which
        // falls back to 0 ^ 3 = 3. Across 0 to 3 this is (direction + 3) % 4.
        int rotation = Accelerometer.getDirection();
        int result = rotation - 1;
        if (result < 0) {
            result = rotation ^ 3;
        }
        return result;
    }

    /**
     * 开启美颜
     *
     * @param enabled true开启
     */
    public void setBeautifyEnabled(boolean enabled) {
        // Read on each frame in processFrame. Turning it off also makes the output fall back to
        // the input texture.
        beautifyEnabled = enabled;
    }

    /**
     * 设置风格是否开启
     *
     * @param enabled true开启
     */
    public void setStyleEnabled(boolean enabled) {
        styleEnabled = enabled;
    }

    /**
     * 设置素材风格效果
     *
     * @param styleName     素材风格名称
     * @param styleStrength 风格厚度
     */
    public void setStyle(String styleName, float styleStrength) {
        // A null or empty name turns style off. Any other name turns style on, whatever
        // setStyleEnabled set before.
        styleEnabled = !TextUtils.isEmpty(styleName);
        this.styleName = styleName;
        this.styleStrength = styleStrength;
    }

    /**
     * 声网视图数据转换接口回调
     *
     * @param videoConsumerParams 接收处理后图像数据的声网回调
     */
    public void setConsumer(IVideoFrameConsumer videoConsumerParams) {
        // Passing null sends the pipeline back to texture-only processing from the next frame.
        videoConsumer = videoConsumerParams;
    }

    /**
     * 滤镜的输入Sink(视图数据源)
     */
    private class BeautySink extends SinkPin<ImgTexFrame> {

        @Override
        public void onFormatChanged(Object obj) {
            // The first format to arrive through either sink triggers GL setup.
            if (!initialized) { //尚未初始化
                currentTexture = -1;
                scheduleInit();
                initialized = true;
            }
            // Both downstream branches get the format: the byte conversion and the flip that feeds
            // TexFrameSink.
            if (texToBuf != null) {
                texToBuf.mSinkPin.onFormatChanged(obj);
            }
            if (flipFilter != null) {
                flipFilter.getSinkPin().onFormatChanged(obj);
            }
        }

        @Override
        public void onDisconnect(boolean recursive) {
            // The disconnect is forwarded only down the flip branch. There, TexFrameSink handles a
            // recursive disconnect by releasing this filter.
            flipFilter.getSinkPin().onDisconnect(recursive);

        }

        @Override
        public void onFrameAvailable(ImgTexFrame imgTexFrame) {
            forwardFrame(imgTexFrame);
        }

        /**
         * 源数据（纹理）交给ImgTexToBuf 然后把原视图交给 flipFilter
         *
         * @param frame 输入帧
         */
        public void forwardFrame(ImgTexFrame frame) {
            // Frames are dropped entirely while nothing is connected to outputPin.
            if (outputPin.isConnected()) {
                if (texToBuf != null) {
                    //-----------------等待ImgTexToBuf输出Buffer--------start-----------
                    frameReady.close();
                    texToBuf.mSinkPin.onFrameAvailable(frame);//ImgTexToBuf同步处理
                    frameReady.block();
                    //-----------------等待ImgTexToBuf输出Buffer---------end--------------
                }
                //流程在此 会最终走到  texSink
                flipFilter.getSinkPin().onFrameAvailable(frame);//翻转视图

            }
        }
    }

    /**
     * ImgTexToBuf输出连接的Sink(byte[])
     * 经过ImgTexToBuf 处理好了 都是给了bufSink（ByteFrameSink）
     */
    private class ByteFrameSink extends SinkPin<ImgBufFrame> {
        @Override
        public void onFormatChanged(Object obj) {

        }

        @Override
        public void onDisconnect(boolean recursive) {
        }

        @Override
        public void onFrameAvailable(ImgBufFrame imgBufFrame) {
            cacheBuffer(imgBufFrame);
        }

        /**
         * 将经过ImgTexToBuf产生的数据，缓存到 frameBuffer[]
         *
         * @param frame 生效帧
         */
        public void cacheBuffer(ImgBufFrame frame) {
            // Skipped when nothing is connected downstream or the buffer is empty.
            if (outputPin.isConnected() &&
                    frame.buf.limit() > 0) {
                synchronized (bufferLock) {
                    // A frame with a different byte length, for example after a resolution change,
                    // gets a new array. Frames of equal length reuse the existing one.
                    if (frameBuffer == null ||
                            (frameBuffer != null &&
                                    frameBuffer.length != frame.buf.limit())) {
                        frameBuffer = new byte[frame.buf.limit()];// 以新帧的大小为基准创建新的缓冲区
                    }
                    // Fills the whole array from the buffer's current position.
                    frame.buf.get(frameBuffer);//生成缓存
                }
                // The condition is opened outside bufferLock, which wakes the forwardFrame call
                // that is waiting in block.
                if (texToBuf != null) {//通知BeautySink数据已就绪
                    frameReady.open();
                }
            }
        }
    }

    /**
     * 接收flipFilter输出的Sink(视图源数据)
     * ByteFrameSink缓存好数据以后，处理视图源数据，然后把数据交给  outputPin 结束。。。
     */
    private class TexFrameSink extends SinkPin<ImgTexFrame> {

        @Override
        public void onFormatChanged(Object obj) {
            // Same one-time setup guard as BeautySink, in case the format arrives here first.
            if (!initialized) { //尚未初始化
                currentTexture = -1;
                scheduleInit();
                initialized = true;
            }
            outputPin.onFormatChanged(obj);
        }

        @Override
        public void onDisconnect(boolean recursive) {
            // Only a recursive disconnect resets initialized and releases resources, so the next
            // connection can queue setup again.
            if (recursive) {
                outputPin.disconnect(true);
                initialized = false;
                BeautyFilter.this.release();
            }
        }

        @Override
        public void onFrameAvailable(ImgTexFrame imgTexFrame) {
            processFrame(imgTexFrame);
        }

        /**
         * #processFrame 会先访问 ByteFrameSink（）#cacheBuffer(ImgBufFrame frame) 并且执行完以后才会运行到这里
         *
         * @param frame Texture
         */
        public void processFrame(ImgTexFrame frame) {
            if (outputPin.isConnected()) {
                synchronized (bufferLock) {
                    // With no cached bytes there is nothing to detect on, so the input texture is
                    // passed straight through.
                    if (frameBuffer == null) {//没有缓存Yuv 无法处理视图
                        currentTexture = frame.textureId;//使用原始视图
                    } else {
                        // A new array of frameBuffer's length is made on each frame. Only the
                        // buffer-output variants fill it.
                        byte[] outputBuffer = new byte[frameBuffer.length];
                        // The FBO texture is locked only while currentTexture is -1. Its
                        // framebuffer is then reused as the render target on later frames.
                        if (currentTexture == -1) {
                            currentTexture = render.getFboManager().getTextureAndLock(frame.format.width, frame.format.height);
                            framebuffer = render.getFboManager().getFramebuffer(currentTexture);
                            lockedTexture = currentTexture;
                        }
                        //-----------------------保存美颜之前的OpenGl图层----------------start-----------
                        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, savedViewport, 0);
                        GLES20.glViewport(0, 0, frame.format.width, frame.format.height);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                        //-----------------------保存美颜之前的OpenGl图层----------------end-------------
                        //为美颜处理后的 OpenGl图层 生成一块画布
                        if (beautyTextures == null) {
                            beautyTextures = new int[1];
                            GlUtils.initTexture(frame.format.width, frame.format.height, beautyTextures, GLES20.GL_TEXTURE_2D);
                        }
                        if (modelLoaded) {//模型加载好了
                            // Computed once per frame and passed to both detection and beautify,
                            // so the two agree on orientation.
                            int rotation = getDeviceRotation();
                            // Detection reads the cached bytes, not the texture. Its result feeds
                            // the beautifier below.
                            STHumanAction humanAction = humanActionDetector.humanActionDetect(frameBuffer, 1,
                                    1L, rotation, frame.format.width, frame.format.height);
                            //人脸检测结果放入 STHumanAction对象中，待处理美颜效果使用
                            if (humanAction != null) {
                                int faceCount = humanAction.faceCount;
                            }
                            // ret starts at -1 so that, unless beautify succeeds, currentTexture
                            // stays the input texture.
                            int ret = -1;
                            currentTexture = frame.textureId;
                            if (beautifyEnabled && beautifier != null) {//美颜开关已经打开，开启美颜加工
                                // With no consumer only the texture is rendered. With a consumer,
                                // the beautifier also writes the processed image into
                                // outputBuffer.
                                if (videoConsumer == null) {// ksy 直播的视频源，只渲染纹理
                                    ret = beautifier.processTexture(frame.textureId, frame.format.width, frame.format.height,
                                            rotation, humanAction, beautyTextures[0], BeautyFilter.this.humanAction);
                                } else {// agora 需要同时输出处理后的图像数据
                                    ret = beautifier.processTextureAndOutputBuffer(frame.textureId, frame.format.width, frame.format.height,
                                            rotation, humanAction, beautyTextures[0], outputBuffer, 1, BeautyFilter.this.humanAction);
                                }
                            }
                            if (ret == 0) {
                                // replace input with output
                                //美颜结果暂存到 currentTexture，供风格滤镜使用
                                currentTexture = beautyTextures[0];
                            }

                            // Style is applied on top of whichever texture is current, either the
                            // beauty result or the input.
                            if (styleEnabled) {//开启风格
                                // The style path and strength are set again on every frame from
                                // the latest values given to setStyle.
                                styleFilter.setStyle(MaterialFiles.getStylePath(styleName));//应用风格
                                styleFilter.setParam(0, styleStrength);//风格阈值
                                if (styleTextures == null) {
                                    styleTextures = new int[1];
                                    GlUtils.initTexture(frame.format.width, frame.format.height, styleTextures, GLES20.GL_TEXTURE_2D);
                                }
                                //在美颜结果上叠加风格效果
                                if (videoConsumer == null) {
                                    ret = styleFilter.processTexture(currentTexture, frame.format.width, frame.format.height, styleTextures[0]);
                                } else {
                                    ret = styleFilter.processTextureAndOutputBuffer(currentTexture, frame.format.width, frame.format.height, styleTextures[0], outputBuffer, 1);
                                }
                                // When the style call fails, currentTexture keeps the beauty
                                // result or the input.
                                if (ret == 0) {
                                    currentTexture = styleTextures[0];
                                }
                            }
                        }
                        //加工后的视图数据交给声网
                        if (videoConsumer != null) {
                            // Wall-clock milliseconds rather than the frame's pts.
                            long timestamp = System.currentTimeMillis();//使用系统时间进行戳记，给声网
                            // With either effect on and the model loaded, the processed bytes are
                            // sent. Otherwise the unprocessed I420 copy from cacheBuffer is sent.
                            if (modelLoaded && (beautifyEnabled || styleEnabled)) {//美颜的outputBuffer赋予美颜视图
                                videoConsumer.consumeByteArrayFrame(outputBuffer, MediaIO.PixelFormat.I420.intValue(), frame.format.width, frame.format.height, 0, timestamp);
                            } else {//未开启美颜和风格,就显示原始输入视图
                                videoConsumer.consumeByteArrayFrame(frameBuffer, MediaIO.PixelFormat.I420.intValue(), frame.format.width, frame.format.height, 0, timestamp);
                            }
                        }
                        // Restore OpenGL viewport
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        // The FBO is unbound and the saved viewport restored before the frame
                        // leaves this filter.
                        GLES20.glViewport(savedViewport[0], savedViewport[1],
                                savedViewport[2], savedViewport[3]);
                        // Blending is left enabled with standard source-alpha blending when
                        // processing ends.
                        GLES20.glEnable(GLES20.GL_BLEND);
                        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
                                GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    }
                }
                // This check runs after the style step, so with beautify off the input texture is
                // emitted even if a style result was produced.
                if (!beautifyEnabled) {//美颜没开启、那么就用原始视图
                    currentTexture = frame.textureId;
                }
                //输出时使用翻转矩阵，回到原始texture方向
                ImgTexFrame outFrame = new ImgTexFrame(frame.format, currentTexture, texMatrix, frame.pts);
                // The output frame keeps the input's format and pts and carries texMatrix.
                outputPin.onFrameAvailable(outFrame);
            }
        }
    }
}
