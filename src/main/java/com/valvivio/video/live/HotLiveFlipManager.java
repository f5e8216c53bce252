/*
 * Keeps an ordered queue of live videos for flipping vertically between rooms, loaded from either
 * a hot-live list or a topic's video list. A request replaces the queue and skips the video now
 * shown. Then locateVideo picks a start index, and preloadThumbnails puts the neighbours'
 * thumbnails into the flip view's next and previous image views. next() and previous() move
 * curIndex through the queue; when they run off either end they ask for a reload and return null
 * for that call. Loading is asynchronous: from onStart until the reply, curIndex is -1, so both
 * return null.
 */
package com.valvivio.video.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.bean.video.VideoListResult;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.blur.ImageProcessor;
import com.valvivio.video.view.VerticalFlipViewWrapper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HotLiveFlipManager {
    private Context context;
    private LinkedList<VideoEntity> hotList;
    private VerticalFlipViewWrapper flipView;
    /**
     * Index of the entry that next() returns; after next() it points one past the entry just
     * returned, and it is -1 while no queue is placed.
     */
    private int curIndex;
    private long topicId;
    /**
     * Vid of the entry last returned (at first, the one given to the constructor); reloads leave
     * that video out of the queue.
     */
    private String currentVid;
    private AppPrefs database;
    /**
     * True loads the hot-live endpoint; false loads the videos of topicId.
     */
    private boolean useHotList;

    public HotLiveFlipManager(Context context, VerticalFlipViewWrapper flipView, String vid, long topicId, boolean useHotList) {
        this.context = context;
        hotList = new LinkedList<>();
        this.flipView = flipView;
        this.currentVid = vid;
        this.topicId = topicId;
        this.useHotList = useHotList;
        database = AppPrefs.getInstance(context);
    }

    private void requestHotList() {
        if (useHotList) {
            requestVideoList();
        } else {
            // The topic response is still filtered below to entries whose living flag is 1.
            OkGo.<VideoListResult>get(ApiUrls.TOPIC_VIDEO_LIST)
                    .tag(context)
                    .params("topicid", topicId)
                    .params("type", "2")
                    .params("live", "1")
                    .execute(new com.lzy.okgo.callback.BeanCallback<VideoListResult>() {
                        @Override
                        public void onStart(Request<VideoListResult, ? extends Request> request) {
                            super.onStart(request);
                            // Reset on start so that, until the reply arrives, next() and
                            // previous() return null instead of stepping through the queue being
                            // replaced.
                            curIndex = -1;
                            flipView.setLoading(true);
                        }

                        @Override
                        public void onSuccess(Response<VideoListResult> response) {
                            VideoListResult result = response.body();
                            flipView.setLoading(false);
                            if (result != null) {
                                hotList.clear();
                                LogUtils.d("mCurIndex===", curIndex + "==resultSize==" + result.getRetinfo().getVideos().size() + "hotSize==" + hotList.size());
                                // Matches go alternately to the front and the back: for matches A,
                                // B, C, D the queue becomes C, A, B, D, so the earliest results
                                // sit in the middle.
                                boolean firstNotMatched = true;
                                for (int i = 0; i < result.getRetinfo().getVideos().size(); i++) {
                                    if (result.getRetinfo().getVideos().get(i).getLiving() == 1 &&
                                            (TextUtils.isEmpty(currentVid) || !currentVid.equals(result.getRetinfo().getVideos().get(i).getVid()))) {
                                        if (firstNotMatched) {
                                            hotList.addFirst(result.getRetinfo().getVideos().get(i));
                                        } else {
                                            hotList.add(result.getRetinfo().getVideos().get(i));
                                        }
                                        firstNotMatched = !firstNotMatched;
                                    }

                                }
                                LogUtils.d("mCurIndex===", curIndex + "==size==" + hotList.size());
                                // Null means no entry is pinned, so reading starts at index 0 of
                                // the rebuilt queue.
                                locateVideo(null);
                            } else {
                                // A null body leaves an empty queue with curIndex still -1, so the
                                // next step requests the list again.
                                hotList = new LinkedList<>();
                            }
                        }

                        @Override
                        public void onErrorInfo(String msg, String error) {
                            super.onErrorInfo(msg, error);
                            ToastUtils.show(context, error);
                        }

                        @Override
                        public void onError(Response<VideoListResult> response) {
                            super.onError(response);
                            flipView.setLoading(false);
                            // On failure the queue is emptied, and curIndex stays -1 from onStart.
                            hotList = new LinkedList<>();
                        }
                    });
        }
    }

    private void requestVideoList() {
        OkGo.<VideoEntityArray>get(ApiUrls.HOT_LIVE_LIST)
                .tag(context)
                .params("type", "2")
                .execute(new com.lzy.okgo.callback.JsonCallback<VideoEntityArray>() {
                    @Override
                    public void onStart(Request<VideoEntityArray, ? extends Request> request) {
                        super.onStart(request);
                        curIndex = -1;
                        flipView.setLoading(true);
                    }

                    @Override
                    public void onSuccess(Response<VideoEntityArray> response) {
                        VideoEntityArray info = response.body();
                        flipView.setLoading(false);
                        // A missing body or video list returns early; the old entries stay, but
                        // curIndex is still -1 from onStart.
                        if (info == null || info.getVideos() == null) {
                            return;
                        }
                        // Replaces the old list; living is not checked here.
                        hotList.clear();
                        List<VideoEntity> videoEntities = info.getVideos();
                        boolean firstNotMatched = true;
                        for (int i = 0; i < videoEntities.size(); i++) {
                            VideoEntity entity = videoEntities.get(i);
                            // Only the shown video is skipped; the other entries are interleaved
                            // front and back, as in the topic request.
                            if (!TextUtils.isEmpty(currentVid) && currentVid.equals(entity.getVid())) {
                                continue;
                            }
                            if (firstNotMatched) {
                                hotList.addFirst(entity);
                            } else {
                                hotList.add(entity);
                            }
                            firstNotMatched = !firstNotMatched;
                        }
                        locateVideo(null);
                    }

                    @Override
                    public void onError(Response<VideoEntityArray> response) {
                        super.onError(response);
                        flipView.setLoading(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (hotList == null) hotList = new LinkedList<>();
                    }
                });
    }

    public void refresh() {
        requestHotList();
    }


    public void locateVideo(VideoEntity entity) {
        curIndex = -1;
        if (entity == null) {
            resetLocate();
        } else {
            // Drops any copies of the entry first, so after the insert below it appears only once.
            removeMatchingVideos(entity.getVid());
            // curIndex is always -1 here, so the entry goes in the middle whenever the queue is
            // not empty: with 5 entries left it goes to index 2 and the queue grows to 6. With an
            // empty queue nothing is inserted and curIndex stays -1.
            if (curIndex == -1 && hotList.size() > 0) {
                curIndex = hotList.size() / 2;
                hotList.add(curIndex, entity);
            }
            LogUtils.d("HotLiveFlipManager", "locateVideoEntity curIndex=" + curIndex + "mHotLiveList size==" + hotList.size());
        }
        // Runs in both cases, loading thumbnails around curIndex or showing placeholders where
        // there are none.
        preloadThumbnails();
    }

    private void resetLocate() {
        LogUtils.d("HotLiveFlipManager", "resetLocate curIndex=" + curIndex + "mHotLiveList size==" + hotList.size());

        // Starts at the first entry; an empty queue keeps -1, so next() will request a new list.
        if (curIndex == -1 && hotList.size() > 0) {
            curIndex = 0;
        }
    }

    /**
     * Returns the entry before the current one (next() left curIndex one past the current one) and
     * leaves curIndex one past the returned entry; with none before it, it refreshes and returns null.
     */
    public VideoEntity previous() {
        LogUtils.d("mCurIndex222==", curIndex + "hotsize==" + hotList.size());
        // Example: after next() returned index 3, curIndex is 4; this moves it to 2, preloads
        // indexes 1 and 3, returns entry 2 and leaves curIndex at 3.
        if (curIndex >= 2 && curIndex - 2 < hotList.size()) {
            curIndex -= 2;
            int position = curIndex;
            preloadThumbnails();
            curIndex++;
            currentVid = hotList.get(position).getVid();
            return hotList.get(position);
        } else {
            refresh();
        }
        return null;
    }

    public VideoEntity next() {
        LogUtils.d("mCurIndex333==", curIndex + "hotsize==" + hotList.size());
        // Example: with curIndex 0 this preloads index 1 (index -1 gets the placeholder), returns
        // entry 0 and leaves curIndex at 1; when curIndex equals the size it requests a new list
        // and returns null.
        if (curIndex >= 0 && curIndex < hotList.size()) {
            int position = curIndex;
            preloadThumbnails();
            curIndex++;
            // Recorded so that a reload leaves the video just returned out of the new queue.
            currentVid = hotList.get(position).getVid();
            return hotList.get(position);
        } else {
            refresh();
        }
        return null;

    }

    public void removeVideoById(String vid) {
        LogUtils.d("HotLiveFlipManager", "removeVideoById   vid=" + vid);
        if (TextUtils.isEmpty(vid)) return;
        removeMatchingVideos(vid);
        // Refreshes only when curIndex lies beyond the shortened queue: with 3 entries and
        // curIndex 3, removing one leaves 2, so a new list is requested.
        if (curIndex > hotList.size()) {
            refresh();
        }
    }

    /**
     * 移除列表中所有 vid 相同的直播间
     */
    private void removeMatchingVideos(String vid) {
        // Removing through the iterator drops matches during the loop without a
        // ConcurrentModificationException; null entries are skipped.
        for (Iterator<VideoEntity> iterator = hotList.iterator(); iterator.hasNext(); ) {
            VideoEntity entity = iterator.next();
            if (entity != null && entity.getVid().equals(vid)) {
                iterator.remove();
                LogUtils.d("HotLiveFlipManager", "removeVideo success   vid=" + vid + "   size=" + hotList.size());
            }
        }
    }

    public void preloadThumbnails() {
        // Loads the thumbnail at curIndex + 1 into the next image view and the one at curIndex - 1
        // into the previous image view; an index outside the queue shows the loading placeholder
        // instead.
        if (((curIndex + 1) < hotList.size()) && (curIndex + 1) >= 0) {
            Glide.with(context)
                    .load(hotList.get(curIndex + 1).getLogo_thumb())
                    .asBitmap()
                    .override(250, 250)
                    .placeholder(R.drawable.video_loading_bg)
                    .listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            flipView.getNextImageView().setImageResource(R.drawable.video_loading_bg);
                            // Returning false lets Glide go on with its own failure handling after
                            // the placeholder is set.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ImageProcessor imageProcessor = new ImageProcessor(resource);
                            flipView.getNextImageView().setImageBitmap(imageProcessor.process(2));
                            // Returning true stops Glide from setting the raw bitmap, so the view
                            // keeps only the processed image.
                            return true;
                        }
                    })
                    .into(flipView.getNextImageView());
        } else {
            flipView.getNextImageView().setImageResource(R.drawable.video_loading_bg);
        }

        if (curIndex - 1 >= 0 && (curIndex - 1) < hotList.size()) {
            Glide.with(context)
                    .load(hotList.get(curIndex - 1).getLogo_thumb())
                    .asBitmap()
                    .override(250, 250)
                    .placeholder(R.drawable.video_loading_bg)
                    .listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            flipView.getPreviousImageView().setImageResource(R.drawable.video_loading_bg);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ImageProcessor imageProcessor = new ImageProcessor(resource);
                            flipView.getPreviousImageView().setImageBitmap(imageProcessor.process(2));
                            return true;
                        }
                    })
                    .into(flipView.getPreviousImageView());
        } else {
            flipView.getPreviousImageView().setImageResource(R.drawable.video_loading_bg);
        }
    }


}
