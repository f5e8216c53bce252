/*
 * Lists the guardians of one user in pages, with a title that can show their count, a follow
 * toggle on each row and a guard renewal action. getIntentExtra reads three things: whether this
 * is the viewer's own list, the target user (falling back to the current user), and an optional
 * fixed title. onCreate wires the adapter and its listeners, then loadData fetches 20 rows per
 * page from GUARD_LIST starting at nextStart. followUser changes a row's follow flag only after
 * the server confirms. buyGuard renews a guard, stores the returned asset balances in AppPrefs and
 * reloads the list. Tapping a row opens that user's page unless it is the signed-in user.
 */
package com.valvivio.video.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.adapter.UserGuardAdapter;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.guard.GuardListResult;
import com.valvivio.video.bean.guard.GuardUserInfoArrayEntity;
import com.valvivio.video.bean.guard.GuardUserInfoEntity;
import com.valvivio.video.bean.pay.BuyGuardResult;
import com.valvivio.video.bean.pay.BuyGuardResultEntity;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.Logger;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 用户守护列表 Activity
 */
public class UserGuardListActivity extends BaseRvcActivity {

    private UserGuardAdapter adapter;
    /**
     * Defaults to true, and the intent extra also defaults to true when missing.
     */
    private boolean fromMine = true;
    private String userId;
    private String title;
    private AppPrefs database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_recycler);

        database = AppPrefs.getInstance(this);

        pullLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mActivity));
        // fromMine is passed at construction, so the adapter keeps whatever value the field has at
        // this point.
        adapter = new UserGuardAdapter(mActivity, fromMine);
        pullLoadView.getRecyclerView().setAdapter(adapter);
        adapter.setOnGuardActionListener(new UserGuardAdapter.OnGuardActionListener() {
            @Override
            public void onFollowClick(int position) {
                followUser(position);
            }

            @Override
            public void onRenewClick(int position) {
                buyGuard(position);
            }
        });

        adapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener<GuardUserInfoEntity>() {
            @Override
            public void onItemClick(BaseViewHolder holder, GuardUserInfoEntity item, int position) {
                if (item != null && !TextUtils.isEmpty(item.getName())) {
                    // The name stored in AppPrefs is compared with the row's name. The user's own
                    // row shows a toast instead of opening a profile.
                    if (database.getName().equals(item.getName())) {
                        ToastUtils.show(UserGuardListActivity.this, R.string.this_is_self);
                    } else {
                        Intent intent = new Intent(mActivity, UserCenterActivity.class);
                        intent.putExtra("extra_user_id", item.getName());
                        startActivity(intent);
                    }
                }
            }
        });
        loadData(false);
    }

    @Override
    protected void getIntentExtra() {
        super.getIntentExtra();

        Intent intent = getIntent();
        fromMine = intent.getBooleanExtra("extra_is_from_my", true);
        userId = intent.getStringExtra("extra_user_id");
        // With no user id in the intent, the current user's name is used, so the list shows the
        // viewer's own guardians.
        if (TextUtils.isEmpty(userId)) {
            userId = YZBApplication.getCurrentUser().getName();
        }
        title = intent.getStringExtra("extra_title");
        // An explicit title wins. Otherwise updateTitle(0) sets the base title without a count
        // until data arrives.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            updateTitle(0);
        }
    }

    @Override
    protected void loadData(final boolean loadMore) {
        super.loadData(loadMore);
        // The request is tagged with this activity and asks for 20 rows for the target user's
        // name, starting at the nextStart cursor.
        OkGo.<GuardListResult>get(ApiUrls.GUARD_LIST)
                .tag(this)
                .params("name", userId)
                .params("start", nextStart)
                .params("count", 20)
                .execute(new com.lzy.okgo.callback.DialogCallback<GuardListResult>() {
                    @Override
                    public void onSuccess(Response<GuardListResult> response) {
                        GuardListResult result = response.body();
                        // Responses that arrive while the activity is finishing are ignored.
                        if (!isFinishing() && result != null) {
                            GuardUserInfoArrayEntity entity = result.getRetinfo();
                            // The title count comes from the server's total; onLoadComplete
                            // advances the cursor by the rows returned.
                            updateTitle(entity.getTotal());
                            // A fresh load replaces the adapter's rows, and load-more appends to
                            // them.
                            if (!loadMore) {
                                adapter.setList(entity.getList());
                            } else {
                                adapter.addList(entity.getList());
                            }
                            onLoadComplete(entity.getCount());
                        }
                    }

                    @Override
                    public void onError(Response<GuardListResult> response) {
                        super.onError(response);
                        onLoadComplete(0);
                    }
                });
    }

    private void followUser(final int position) {
        final GuardUserInfoEntity entity = adapter.getList().get(position);
        // Any value other than 1 counts as not followed, so a tap sends "follow". A value of
        // exactly 1 sends "unfollow".
        final boolean isFollow = entity.getIs_followed() != 1;
        String action = isFollow ? "follow" : "unfollow";
        LiveApi.getInstance(mActivity).followUser(entity.getName(), action, "", new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (isFollow) {
                    // The local flag changes only after a successful response, and only that row
                    // is redrawn.
                    entity.setIs_followed(1);
                    ToastUtils.show(mActivity, R.string.msg_follow_success);
                } else {
                    entity.setIs_followed(0);
                    ToastUtils.show(mActivity, R.string.msg_unfollow_success);
                }
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onError(String retval) {
                super.onError(retval);
                if (isFollow) {
                    ToastUtils.show(mActivity, R.string.msg_follow_failed);
                } else {
                    ToastUtils.show(mActivity, R.string.msg_unfollow_failed);
                }
            }

            @Override
            public void onFailure(String error) {
                // Transport failures are only logged, with no toast to the user.
                Logger.print(error);
            }
        });
    }

    private void buyGuard(int position) {
        final GuardUserInfoEntity entity = adapter.getList().get(position);
        // The guardian id and the row's name are sent as strings, and the name is sent under both
        // "to_user" and "vid".
        OkGo.<BuyGuardResult>get(ApiUrls.BUY_GUARD)
                .tag(this)
                .params("guardianid", entity.getGuardian_id() + "")
                .params("to_user", entity.getName() + "")
                .params("vid", entity.getName() + "")
                .execute(new com.lzy.okgo.callback.DialogCallback<BuyGuardResult>() {
                    @Override
                    public void onSuccess(Response<BuyGuardResult> response) {
                        BaseEntity baseEntity = response.body();
                        if (!isFinishing() && baseEntity != null) {
                            // Only a retval of "ok" counts as success. Success reloads from the
                            // first page and stores the returned balances in AppPrefs.
                            if ("ok".equals(baseEntity.getRetval())) {
                                loadData(false);
                                // The request is typed as BuyGuardResult, so the body can be cast
                                // back to that type.
                                BuyGuardResultEntity resultEntity = ((BuyGuardResult) baseEntity).getRetinfo();
                                if (resultEntity != null) {
                                    AppPrefs.getInstance(mActivity).putLong("key_param_asset_barley_account", resultEntity.getBarley());
                                    AppPrefs.getInstance(mActivity).putLong("key_param_asset_e_coin_account", resultEntity.getEcoin());
                                }
                                ToastUtils.show(mActivity, getString(R.string.xufei_success));
                            } else {
                                // Both insufficient-balance codes open the same dialog, and any
                                // other code shows the server's error text.
                                if ("E_ECOIN_NOT_ENOUGH".equals(baseEntity.getRetval())) {
                                    DialogUtils.showMoneyNotEnoughDialog(new WeakReference<Activity>(mActivity));
                                } else if ("E_ASSET_ECOIN_NOT_ENOUGH".equals(baseEntity.getRetval())) {
                                    DialogUtils.showMoneyNotEnoughDialog(new WeakReference<Activity>(mActivity));
                                } else {
                                    ToastUtils.show(mActivity, baseEntity.getReterr());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BuyGuardResult> response) {
                        super.onError(response);
                        ToastUtils.show(mActivity, getString(R.string.Network_error));
                    }
                });
    }

    /**
     * Picks a base title from fromMine and appends the formatted count when it is above 0. For
     * example, 12 adds the count string filled with 12, and 0 leaves the base title alone.
     */
    private void updateTitle(int totalCount) {
        String newTitle = "";
        if (fromMine) {
            newTitle = getString(R.string.txt_guard_person_mine);
        } else {
            newTitle = getString(R.string.txt_guard_person);
        }
        if (totalCount > 0) {
            String personCount = String.format(getString(R.string.txt_guard_person_count), totalCount);
            newTitle += personCount;
        }
        // When the intent supplied a title, the computed text is discarded, so the count never
        // appears in that case.
        setTitle(!TextUtils.isEmpty(title) ? title : newTitle);
    }
}
