/*
 * Lists the guard images of the anchor named by the "anchor_name" intent extra. The user can pick
 * one as the default, or use the header button to send image id "0". loadData GETs the list
 * through OkGo, refills the guardians list the adapter shares, and sets the header button from the
 * hide_image flag. Picking an image posts to SET_GUARD_IMAGE, and on success reloads the list and
 * broadcasts a "LiveGuardManager" intent. Both requests are tagged with this activity.
 */
package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.adapter.guard.GuardImageAdapter;
import com.valvivio.video.base.BaseListActivity;
import com.valvivio.video.bean.guard.GuardImageInfo;
import com.valvivio.video.bean.guard.GuardianList;
import com.valvivio.video.listener.OnImageSelectListener;
import com.valvivio.video.net.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class GuardImageManagerActivity extends BaseListActivity {

    /**
     * Replaced by the intent extra in onCreate; it becomes null if the extra is absent.
     */
    private String anchorName = "";

    /**
     * The same list instance the adapter holds. It is cleared and refilled in place, so
     * notifyDataSetChanged is enough to redraw.
     */
    private List<GuardianList> guardians;

    private GuardImageAdapter adapter;

    private TextView setDefaultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_image_manager);

        anchorName = getIntent().getStringExtra("anchor_name");

        setWhiteBarColor();

        ((TextView) findViewById(R.id.top_title)).setText(R.string.guard_image_manager);
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Inherited from BaseListActivity and assigned before loadData, whose callbacks call
        // onRefreshComplete on it.
        pullListView = (PullToRefreshListView) findViewById(R.id.refresh_lv);

        guardians = new ArrayList<>();

        adapter = new GuardImageAdapter(GuardImageManagerActivity.this, guardians, new OnImageSelectListener() {
            @Override
            public void onImageSelected(String img_id) {
                setDefaultImage(img_id);
            }
        });
        pullListView.setAdapter(adapter);

        // The request runs asynchronously, and its callback arrives after onCreate returns, so
        // setDefaultView below is assigned by then.
        loadData(false);

        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        View header = LayoutInflater.from(this).inflate(R.layout.header_guard_manager_layout, null);

        setDefaultView = (TextView) header.findViewById(R.id.tv_set_default);

        pullListView.getRefreshableView().addHeaderView(header);

        initListView();

        setDefaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the label is not the already-set text, so a second tap after the
                // reset sends nothing.
                if (!getResources().getString(R.string.already_set).equals(setDefaultView.getText().toString()))
                    setDefaultImage("0");
            }
        });
    }

    @Override
    protected void loadData(boolean isLoadMore) {
        super.loadData(isLoadMore);

        GetRequest getRequest = OkGo.get(ApiUrls.GUARD_IMAGE_LIST)
                .tag(this)
                .params("anchor_name", anchorName);

        getRequest.execute(new com.lzy.okgo.callback.BeanCallback<GuardImageInfo>() {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<GuardImageInfo> response) {
                // Called here and again in onFinish, so the refresh spinner stops whether or not
                // the body parses.
                pullListView.onRefreshComplete();

                GuardImageInfo bean = response.body();
                // A null body or a closing activity skips all view updates, and the old list
                // stays.
                if (bean != null && !isFinishing()) {
                    // A true hide_image means the default is in effect, and the button shows
                    // already-set with its grey style.
                    if (bean.isHide_image()) {
                        setDefaultView.setText(R.string.already_set);
                        setDefaultView.setBackgroundResource(R.drawable.shape_guard_already_set_bg);
                    } else {
                        setDefaultView.setText(R.string.set_default);
                        setDefaultView.setBackgroundResource(R.drawable.shape_task_red_bg);
                    }

                    guardians.clear();
                    guardians.addAll(bean.getGuardian());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing()) {
                    pullListView.onRefreshComplete();
                }
            }
        });
    }

    private void setDefaultImage(String img_id) {
        PostRequest postRequest = OkGo.post(ApiUrls.SET_GUARD_IMAGE)
                .params("img_id", img_id)
                .params("anchor_name", anchorName)
                .tag(this);

        postRequest.execute(new com.lzy.okgo.callback.BeanCallback<String>() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);

                showLoadingDialog("", true, true);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                // Reloading brings the header label and list in line with the image just chosen.
                loadData(false);

                sendBroadcast(new Intent("LiveGuardManager"));
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Runs after success or failure, so the loading dialog opened in onStart is always
                // dismissed unless the activity is closing.
                if (!isFinishing()) {
                    dismissLoadingDialog();
                    pullListView.onRefreshComplete();
                }
            }
        });
    }
}
