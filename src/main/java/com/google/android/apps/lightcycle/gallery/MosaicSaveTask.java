package com.google.android.apps.lightcycle.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.miteto.R;
import com.google.android.apps.lightcycle.panorama.LightCycleNative;
import com.google.android.apps.lightcycle.storage.LocalSessionStorage;
import com.google.android.apps.lightcycle.util.DialogUtil;

import java.io.File;

/** Utility for saving a scaled down version of the mosaic. */
public class MosaicSaveTask extends AsyncTask {
    private final Activity activity;
    private ProgressDialog progressDialog;

    public MosaicSaveTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the background thread and uses only input[0]. Returns the JPEG's absolute path, or
     * null if LightCycleNative.a reports failure. Its file name comes from the session id.
     */
    protected String writeMosaicJpeg(LocalSessionStorage... input) {
        LocalSessionStorage sessionStorage = input[0];

        // Find the folder for storing exported images
        File pictureFolder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Little_Planets");
        // Make folder if not already exists
        if (!pictureFolder.exists()) {
            pictureFolder.mkdirs();
        }
        File jpegFile = new File(pictureFolder, sessionStorage.sessionId + ".jpg");
        String mosaicFile = sessionStorage.mosaicFilePath;
        boolean success =
                LightCycleNative.a(0.25f, mosaicFile, jpegFile.getAbsolutePath(), 2048);
        if (success) {
            return jpegFile.getAbsolutePath();
        }
        return null;
    }

    protected void showExportedImage(final String path) {
        // A null path means the export failed. The progress dialog is closed before the alert is
        // shown.
        if (path == null) {
            progressDialog.dismiss();
            DialogUtil.showDialog(R.string.save_failure_alert_title,
                    R.string.save_failure_alert,
                    activity,
                    null);
            return;
        }
        // The viewer starts only after the scan completes, and the dialog stays open until then.
        MediaScannerConnection.scanFile(activity,
                new String[]{path},
                new String[]{"image/jpeg"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String scannedPath, Uri uri) {
                        progressDialog.dismiss();
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        // The viewer is given the exported file path, not scannedPath or the
                        // scanner's uri.
                        Uri fileUri = Uri.parse("file://" + path);
                        i.setDataAndType(fileUri, "image/*");
                        activity.startActivity(i);
                    }
                });
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return writeMosaicJpeg((LocalSessionStorage[]) objects);
    }

    @Override
    protected void onPreExecute() {
        // This runs on the UI thread before doInBackground, so the dialog exists by the time
        // showExportedImage dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.integer.bs_grid_colum);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(Object result) {
        showExportedImage((String) result);
    }
}
