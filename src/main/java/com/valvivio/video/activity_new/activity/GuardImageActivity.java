/*
 * Manages the guard images of one anchor, named by the anchor_name Intent extra. loadData posts
 * the anchor name to the guard image list endpoint and hands the returned images to a
 * GuardImageAdapter in a three-column grid. It also sets the default button's text and background
 * from the response's hide_image flag. Tapping an image or the default button calls
 * setDefaultImage, which posts the chosen image id behind a loading dialog. On success it calls
 * initData and posts EventBus message 43. Refreshing comes from BaseRefreshListActivity, with
 * load-more turned off.
 */
package com.valvivio.video.activity_new.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.activity_new.item.GuardImageAdapter;
import com.valvivio.video.activity_new.view.FullyGridLayoutManager;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.guard.GuardImageInfo;
import com.valvivio.video.callback.ImageDeleteListener;
import com.valvivio.video.net.ApiUrls;

import org.greenrobot.eventbus.EventBus;

public class GuardImageActivity extends BaseRefreshListActivity {

    private String anchorName;
    private GuardImageAdapter imageAdapter;
    private TextView setDefaultButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guard_image_layout;
    }

    @Override
    protected void initViews() {

        super.initViews();

        setBarTitle(R.string.guard_image_manager);
        // Anchor whose images are listed and changed; it is sent as anchorName in both requests.
        anchorName = getIntent().getStringExtra("anchor_name");
        setDefaultButton = findViewById(R.id.tv_set_default);
        setDefaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label doubles as state: when it already reads the already_set text
                // the tap does nothing, otherwise image id "0" is sent.
                if (!getResources().getString(R.string.already_set).equals(setDefaultButton.getText().toString())) {

                    setDefaultImage("0");
                }


            }
        });
    }

    @Override
    protected void loadData(final boolean isLoadMore, int requestStart) {

        ((PostRequest) com.lzy.okgo.OkGo.post(ApiUrls.GUARD_IMAGE_LIST).tag(this)
                .params("anchorName", anchorName)).executeLotus(new LotusCallback<GuardImageInfo>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<GuardImageInfo> response) {
                // Returns before touching any views when the activity is closing.
                if (isFinishing()) return;
                onLoadFinish(isLoadMore);
                GuardImageInfo imageInfo = response.body();
                if (imageInfo != null) {
                    // When hide_image is true, the button shows the already-set style, which also
                    // turns its click into a no-op; when false, it shows the red set_default
                    // style.
                    if (imageInfo.isHide_image()) {
                        setDefaultButton.setText(R.string.already_set);
                        setDefaultButton.setBackgroundResource(R.drawable.shape_guard_already_set_bg);
                    } else {
                        setDefaultButton.setText(R.string.set_default);
                        setDefaultButton.setBackgroundResource(R.drawable.shape_task_red_bg);

                    }

                    // The adapter's list is replaced with the returned images on every load.
                    imageAdapter.setList(imageInfo.getImages());

                }
            }

            // Runs after both success and failure, so the loading state is ended on either path.
            @Override
            public void onFinish() {
                super.onFinish();
                onLoadFinish(isLoadMore);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<GuardImageInfo> response) {
                super.onError(response);
                // Reports the failure to the base class through onLoadError, passing whether it
                // was a load-more.
                onLoadError(isLoadMore);

            }
        });
    }

    @Override
    protected void setupRecyclerView(RecyclerView mRecyclerView) {
        // Image taps in the adapter pass that image's id to setDefaultImage.
        imageAdapter = new GuardImageAdapter(this, new ImageDeleteListener() {
            @Override
            public void onImageClick(String imageId) {
                setDefaultImage(imageId);
            }
        });

        // Three-column grid scrolling vertically.
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(this, 3);
        fullyGridLayoutManager.setOrientation(FullyGridLayoutManager.VERTICAL);

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(fullyGridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setAdapter(imageAdapter);

        // Load-more is turned off, so the list is only loaded whole.
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * Posts imgId and anchorName to the set-default endpoint. A loading dialog appears on start
     * and is dismissed in onFinish unless the activity is finishing. On success the screen calls
     * initData and announces message 43 on EventBus, and errors use the callback's toast enabled
     * by enableErrorToast.
     */
    private void setDefaultImage(final String imageId) {

        ((PostRequest) ((PostRequest) com.lzy.okgo.OkGo.post(ApiUrls.GUARD_IMAGE_SET_DEFAULT).params("imgId", imageId)
                .params("anchorName", anchorName)).tag(this)).executeLotus(new LotusCallback<String>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoadingDialog("", true, true);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                initData();
                EventBus.getDefault().post(new EventBusMessage(43));

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing()) dismissLoadingDialog();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
            }
        });
    }
}
