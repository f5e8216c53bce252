package com.google.android.apps.lightcycle.gallery;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miteto.R;
import com.google.android.apps.lightcycle.storage.SessionInfo;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the simple implementation of {@link BaseAdapter} of sessionIds.
 */
public class SessionListAdapter extends BaseAdapter {

    private final SessionRepository sessionRepository;
    private final LayoutInflater inflater;
    /**
     * Soft references let these bitmaps be reclaimed under memory pressure, so a key can stay in
     * the map after its bitmap is gone. Lookups must check get() for null as well as the key.
     */
    private Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    private final Handler handler = new Handler();
    private boolean showThumbnails = true;
    /**
     * Maps an ImageView's per-view tag to its delayed load runnable that has not run yet, so a
     * later call can cancel it.
     */
    private Map<Object, Runnable> pendingTasks = new HashMap<Object, Runnable>();
    private final DateFormat dateFormat;
    private final DateFormat timeFormat;

    private List<String> sessionIds = new ArrayList<String>();

    /**
     * @param showThumbnails - indicates whether to show thumbnails in the list.
     */
    public SessionListAdapter(SessionRepository sessionRepository, LayoutInflater inflater, boolean showThumbnails) {
        this.sessionRepository = sessionRepository;
        this.inflater = inflater;
        this.showThumbnails = showThumbnails;
        dateFormat = android.text.format.DateFormat.getLongDateFormat(inflater.getContext());
        timeFormat = android.text.format.DateFormat.getTimeFormat(inflater.getContext());
    }

    /**
     * Update session ids every time after dataset changes.
     *
     * @see #notifyDataSetChanged()
     */
    private void updateSessionIdArrayList() {
        sessionIds.clear();
        if (showThumbnails) {
            sessionIds.addAll(sessionRepository.getSessionIdsForThumbnails());
        } else {
            sessionIds.addAll(sessionRepository.getSessionIdsForPlaceholders());
        }
        // Positions index this reversed list, so getSessionId and getSessionPath see the
        // repository order backwards.
        Collections.reverse(sessionIds);
    }

    @Override
    public int getCount() {
        return sessionIds.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a session when the list changes.
        return position;
    }
    
    /**
     * Add placeholder view to layout. This placeholder view is used when
     * {@param showThumbnails} option is disabled in adapter constructor. 
     * @param position current data position.
     * @param layout root {@link LinearLayout} inside list item view. 
     */
    private void addPlaceholderLayout(int position, LinearLayout layout){
        // Id 1 marks the child this adapter adds. A recycled row already has it, so the view is
        // added only on the first bind.
        LinearLayout imageLayout = (LinearLayout) layout.findViewById(1);
        if (imageLayout == null) {
            imageLayout = (LinearLayout) inflater.inflate(R.attr.actionOverflowButtonStyle, null);
            imageLayout.setId(1);
            layout.addView(imageLayout);
        }
    }
    
    /**
     * Bind data to list item views.
     * 
     * @param position Current data position.
     * @param layout Root {@link LinearLayout} inside list item view.
     * @param text TextView holds last modification time of that session.
     */
    private void bindItemView(int position, LinearLayout layout, TextView text) {
        // A recycled row keeps the ImageView it got earlier, so a second one is never added.
        ImageView imageview = (ImageView) layout.findViewById(1);
        if (imageview == null) {
            imageview = new ImageView(inflater.getContext());
            imageview.setId(1);
            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageview.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            layout.addView(imageview);
        }
        // store the image view with a tag that stays with this view, so a pending load queued
        // for an earlier position is found and cancelled when the view is reused
        if (imageview.getTag(R.menu.commit) == null) {
            imageview.setTag(R.menu.commit, "tag-" + position + "-" + System.currentTimeMillis());
        }
        SessionInfo info = sessionRepository.getSessionInfo(sessionIds.get(position));
        String sessionId = sessionIds.get(position);
        if (info.timestampAvailable) {
            text.setText(formatModifiedTime(sessionRepository.getSessionPath(sessionId)));
        } else {
            text.setText("");
        }
        if (info.mosaicAvailable) {
            String mosaicFilePath = sessionRepository.getThumbnailPath(sessionId);
            // The sync icon is shown centered until a cached bitmap switches the view to
            // CENTER_CROP.
            imageview.setScaleType(ImageView.ScaleType.CENTER);
            imageview.setImageResource(android.R.drawable.ic_popup_sync);
            loadThumbnail(mosaicFilePath, imageview);
        } else {
            // Clears any time text the recycled row still shows from another session.
            text.setText("");
            imageview.setScaleType(ImageView.ScaleType.CENTER);
            imageview.setImageResource(android.R.drawable.stat_sys_warning);
        }
    }

    /**
     * Format last modification time. This is used to show modification time as subtitles of each list item view.
     */
    private String formatModifiedTime(String mosaicPath) {
        // Returns "" when the path is missing or is a directory. Otherwise the result looks like
        // "<long date> - <time>".
        File mosaicFile = new File(mosaicPath);
        if (mosaicFile.exists() && mosaicFile.isFile()) {
            Date modifiedDate = new Date(mosaicFile.lastModified());
            return dateFormat.format(modifiedDate) + " - " +
                    timeFormat.format(modifiedDate);
        }
        return "";
    }

    /**
     * Load single thumbnail in the background.
     */
    @SuppressLint("NewApi")
    private void loadThumbnail(final String filepath, final ImageView imageView) {
        // Locks the adapter so pendingTasks and the check-then-post sequence are not interleaved.
        synchronized (this) {
            // cancel any pending handler callbacks to ensure the current item is always set
            Object tag = imageView.getTag(R.menu.commit);
            // Only a task queued under this exact tag is removed, both from the handler and from
            // the map.
            if (pendingTasks.containsKey(tag)) {
                Runnable runnable = pendingTasks.get(tag);
                handler.removeCallbacks(runnable);
                pendingTasks.remove(tag);
            }
            // Records the file this view now shows, under a tag key separate from the bind tag.
            imageView.setTag(R.menu.complete, filepath);
            // Both checks are needed: the key can remain after its soft reference has been
            // cleared.
            if (bitmapCache.containsKey(filepath) && bitmapCache.get(filepath).get() != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(bitmapCache.get(filepath).get());
            }
            else {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // On API 11 and later, execute() runs tasks one at a time, so the thread
                        // pool executor is used to load thumbnails in parallel.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // Compatible executeOnExecutor(Executor exec, Params... params)
                            (new ThumbnailLoader(filepath, imageView, bitmapCache)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            (new ThumbnailLoader(filepath, imageView, bitmapCache)).execute();
                        }
                    }
                };
                // The loader starts only after 400 ms. A task removed before then never creates a
                // ThumbnailLoader.
                handler.postDelayed(task, 400);
                pendingTasks.put(tag, task);
            }
        }
    }

    /**
     * Returns the session path for given position.
     *
     * @see SessionRepository
     */
    public String getSessionPath(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
        return sessionRepository.getSessionPath(sessionIds.get(position));
    }

    /**
     * This return session id string for given position.
     */
    public String getSessionId(int position) {
        return sessionIds.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with false gives the row proper layout params without attaching
            // it, because the list attaches it itself.
            convertView = inflater.inflate(R.attr.actionModeWebSearchDrawable, parent, false);
        }
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.menu.share_more);
        if (showThumbnails) {
            bindItemView(position, layout, (TextView) convertView.findViewById(R.id.text));
        } else {
            addPlaceholderLayout(position, layout);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The ids are refreshed before super so observers read the new count and order.
        updateSessionIdArrayList();
        super.notifyDataSetChanged();
    }
}
