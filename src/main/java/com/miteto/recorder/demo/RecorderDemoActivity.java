/*
 * Demo screen that opens the camera, picks preview and picture sizes, and sets up a streamer for a
 * fixed RTMP URL. It also wires buttons to start, switch camera, toggle the flashlight, mute and
 * take a picture. onCreate runs in a fixed order: views are bound and listeners set, the
 * DefaultCameraManager is opened and given the preview view, a streamer is created through
 * StreamerManager, sizes are chosen, then startStreaming configures the streamer on a background
 * thread. The shared streamListener logs state changes and saves each taken picture as a rotated
 * JPEG under the public Pictures directory.
 */
package com.miteto.recorder.demo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.telmebex.streamer.CameraPreview;
import com.telmebex.streamer.R;
import com.telmebex.streamer.Streamer;
import com.telmebex.streamer.StreamerManager;
import com.telmebex.streamer.camera.DefaultCameraManager;
import com.telmebex.streamer.error.StreamError;
import com.telmebex.streamer.listener.OnErrorListener;
import com.telmebex.streamer.listener.StreamListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RecorderDemoActivity extends Activity {

    final static String TAG = "RecorderDemoActivity";

    /**
     * Target address handed to the streamer in startStreaming.
     */
    private String streamUrl = "rtmp://203.0.113.1/myapp/livetest";
    private CameraPreview preview;
    /**
     * Wanted width/height ratio for findBestSize; 1.7778 is 16:9, e.g. 1280 / 720 = 1.7778.
     */
    private float aspectRatio = 1.7778f;
    /**
     * Inclusive width bounds applied by both passes of findBestSize.
     */
    private int minWidth = 320;
    private int maxWidth = 1280;
    /**
     * Filled by initCameraSizes from the chosen sizes; they stay 0 when no supported size fits the
     * width bounds.
     */
    private int previewWidth, previewHeight;
    private int pictureWidth, pictureHeight;

    private boolean started = false;

    /**
     * Passed to setRotation in startStreaming; bitrate is the first of the three values given to
     * setBitrate, next to 400 and 1000.
     */
    private int rotation = 90;
    private int bitrate = 500;
    private Streamer streamer = null;
    private DefaultCameraManager cameraManager;
    private HashMap<Integer, Camera.Size> sizeMap;

    private Button startButton, switchButton, flashlightButton, muteButton, takePicButton;
    private List<Camera.Size> previewSizes;
    private List<Camera.Size> pictureSizes;


    /**
     * Handed to the streamer in startStreaming; its callbacks only log, except onPictureTaken,
     * which writes a file.
     */
    private StreamListener streamListener = new StreamListener() {
        @Override
        public void onStateChanged(final int event) {
            // Each known event code maps to the state name logged here; any other value is logged
            // under TAG as invalid.
            if (event == 3) {
                Log.d("StreamDebug", "State streaming");
            } else if (event == 1) {
                Log.d("StreamDebug", "State ready");
            } else if (event == 4) {
                Log.d("StreamDebug", "State stopping");
            } else if (event == 2) {
                Log.d("StreamDebug", "State starting");
            } else if (event == 5) {
                Log.d("StreamDebug", "State stopped");
            } else if (event == 6) {
                Log.d("StreamDebug", "State invalid");
            } else {
                Log.d(TAG, "Invalid event :" + event);
            }
        }

        @Override
        public void onPictureTaken(byte[] bytes) {
            Log.d("StreamDebug", "State picture was taken");
            File pictureFile = createOutputFile();
            if (pictureFile == null) {
                Log.e(TAG, "Error creating media file, check storage permissions");
                return;
            }

            try {
                // Decodes the JPEG bytes, rotates them 90 degrees into a new filtered bitmap and
                // frees the decoded one before the new one is written.
                Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.postRotate(90);
                Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                bmp.recycle();//清理内存
                //save file
                FileOutputStream fileOutputStream = new FileOutputStream(pictureFile);//创建文件输出流对象。
                BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);//创建缓冲字节输出流对象，包装fileOutputStream

                // The inner finally closes the stream even if compress or flush throws; that
                // IOException then reaches the outer catch.
                try {
                    // Quality 100 is the highest JPEG quality setting.
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, bos);//将位图信息写进缓冲字节输出流中
                    bos.flush();//刷新流
                } finally {
                    bos.close();//流的关闭
                }
                bitmap.recycle();//清理内存

            } catch (FileNotFoundException e) {
                Log.e(TAG, "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "File accessing error: " + e.getMessage());
            }
        }

        @Override
        public void onError(final StreamError errorCode) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recorder);
        // Must run before setListeners and setPreview, which use the views it binds.
        initViews();
        setListeners();

        cameraManager = new DefaultCameraManager();
        cameraManager.openCamera(false);
        cameraManager.setPreview(preview);

        streamer = StreamerManager.getInstance().createStreamer(this);
        // Runs after the streamer exists and before startStreaming hands it the camera manager.
        initCameraSizes();
        startStreaming();
        Thread.currentThread().setName("main thread");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the camera that initCameraSizes reopened at the end of onCreate.
        cameraManager.release();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each cast assumes the layout declares that id with that view type; a mismatch throws
     * ClassCastException at startup.
     */
    private void initViews() {
        preview = (CameraPreview) findViewById(R.id.camera_preview);
        startButton = (Button) findViewById(R.id.start_camera_id);
        switchButton = (Button) findViewById(R.id.switch_camera_id);
        flashlightButton = (Button) findViewById(R.id.flashlight_camera_id);
        muteButton = (Button) findViewById(R.id.mute_id);
        takePicButton = (Button) findViewById(R.id.take_pic_id);
    }

    private void setListeners() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against createStreamer having returned null; prepare is called before
                // start on every click.
                if (streamer != null) {
                    streamer.prepare();
                    streamer.start();
                }
            }
        });

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraManager.switchCamera();
            }
        });

        flashlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (streamer != null) {
                    cameraManager.toggleFlashlight();
                }
            }
        });

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (streamer != null) {
                    streamer.toggleMute();
                }
            }
        });
        takePicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (streamer != null) {
                    streamer.takePicture();
                }
            }
        });
    }

    /**
     * Returns the widest size within [minWidth, maxWidth] whose ratio is within 0.01 of
     * aspectRatio, else the widest size in that width range, else null (also for an empty list).
     * E.g. with 1920x1080, 1280x720 and 640x480, 1920 is too wide and 1280/720 = 1.7778 matches,
     * so 1280x720 wins; 640x480 (ratio 1.333) fails the ratio test.
     */
    private Camera.Size findBestSize(List<Camera.Size> sizes) {
        Camera.Size tempSize = null;
        for (Camera.Size size : sizes) {
            float ar = (float) size.width / (float) size.height;
            if (Math.abs(ar - aspectRatio) <= 0.01f && size.width >= minWidth
                    && size.width <= maxWidth) {
                // The first match seeds tempSize so the width comparison never sees null; a later
                // size of equal width does not replace it because the test is strict.
                if (tempSize == null) {
                    tempSize = size;
                }
                if (size.width > tempSize.width) {
                    tempSize = size;
                }
            }
        }

        // no size with the wanted aspect ratio: take the widest one within the width limits
        if (tempSize == null) {
            for (Camera.Size size : sizes) {
                if (size.width >= minWidth && size.width <= maxWidth) {
                    if (tempSize == null) {
                        tempSize = size;
                    }
                    if (size.width > tempSize.width) {
                        tempSize = size;
                    }
                }
            }
        }
        return tempSize;
    }

    /**
     * Queries preview sizes and then picture sizes, releasing the camera before each query, and
     * reopens it at the end.
     */
    private void initCameraSizes() {
        cameraManager.release();

        previewSizes = cameraManager.getSupportedSizes(false);
        sizeMap = new HashMap<>();

        Camera.Size size = null;

        size = findBestSize(previewSizes);
        if (size != null) {

            previewWidth = size.width;
            previewHeight = size.height;
        }

        cameraManager.release();
        // Only the picture-size query is guarded, so a failure there leaves the picture dimensions
        // unset and still reaches the reopen below.
        try {
            pictureSizes = cameraManager.getSupportedSizes(true);
            size = findBestSize(pictureSizes);
            if (size != null) {

                pictureWidth = size.width;
                pictureHeight = size.height;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cameraManager.release();
        cameraManager.openCamera(false);
    }

    /**
     * Keeps the start button disabled until onPostExecute runs on the main thread after
     * configuration, so a click cannot start the streamer before the URL and listeners are set.
     */
    private void startStreaming() {
        startButton.setEnabled(false);
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                if (streamer == null) {
                    return null;
                }

                streamer.setCameraManager(cameraManager);
                streamer.setUrl(streamUrl);
                streamer.setBitrate(bitrate, 400, 1000);
                // Fixed output size, independent of the sizes picked in initCameraSizes.
                streamer.setVideoSize(360, 640);
                streamer.setRotation(rotation);
                streamer.setStreamListener(streamListener);

                streamer.setOnErrorListener(new OnErrorListener() {
                    @Override
                    public void onError(int err, int id) {
                        Log.e("StreamDebug", "no internet connection or the connection could not be initialised");
                        // Any reported error stops the stream; with auto reconnect turned off
                        // below, nothing here restarts it.
                        streamer.stop();
                    }
                });

                streamer.setAutoReconnect(false);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                startButton.setEnabled(true);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds the target path without creating the file; returns null only when the directory is
     * missing and cannot be made.
     */
    private static File createOutputFile() {
        // create a directory to store the image
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "oupai");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(TAG, "failed to create directory");
                return null;
            }
        }

        // create filename
        String timeStamp = formatTimestamp(new Date());
        // The name has one-second resolution, so two pictures taken in the same second share a
        // path and the later write replaces the earlier file.
        File pictureFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

        return pictureFile;
    }

    /**
     * A null date falls back to the current time; the pattern yields eight date digits, an
     * underscore and six time digits.
     */
    private static String formatTimestamp(Date date) {
        if (date == null) {
            date = new Date();
        }

        String timestamp = new String();
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return mDateFormat.format(date);
    }

}
