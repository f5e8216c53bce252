package com.valvivio.video.activity.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.lzy.okgo.model.Response;
import com.miteto.R;
import com.valvivio.video.adapter.AttentionGridAdapter;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.AttentionEntityArray;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ToastUtils;

/**
 * Users the server recommends to follow, as a grid to tick; the button follows the ticked ones
 * and closes the screen.
 */
public class RecommendUserListActivity extends BaseActivity {
    private AttentionGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_users);
        setTitle(R.string.recommend_users);
        adapter = new AttentionGridAdapter(this, null);
        ((GridView) findViewById(R.id.recommend_grid)).setAdapter(adapter);
        findViewById(R.id.recommend_follow_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followSelected();
            }
        });
        ApiHelper.getInstance(this).getRecommendedUsers(0, 30, new ResponseCallback<AttentionEntityArray>() {
            @Override
            public void onSuccess(AttentionEntityArray result) {
                if (result != null && !isFinishing()) {
                    adapter.setData(result.getList());
                }
            }
        });
    }

    private void followSelected() {
        String names = adapter.getSelectedNames();
        if (TextUtils.isEmpty(names)) {
            return;
        }
        ApiHelper.getDataNames(this, names, new com.lzy.okgo.callback.LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity data = response.body();
                if (data != null && data.getData()) {
                    ToastUtils.show(getApplicationContext(), R.string.msg_follow_success);
                    finish();
                }
            }

            @Override
            public void onLotusError(int errorCode, String errorMsg) {
                super.onLotusError(errorCode, errorMsg);
                ToastUtils.show(getApplicationContext(), R.string.msg_follow_failed);
            }
        });
    }
}
