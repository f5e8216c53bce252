/*
 * Turns a tap on a notification into navigation, using the route stored in the broadcast's "test"
 * extra. It asks PushManager whether RecorderActivity is on top and, if so, opens BlankActivity.
 * Otherwise it uses the same routing rules as PushManager.handlePushMessage, but always launches
 * the result or joins the solo match.
 */
package com.valvivio.video.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miteto.R;
import com.github.mzule.activityrouter.router.Routers;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BeanCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.activity.BlankActivity;
import com.valvivio.video.activity.HomeTabActivity;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.solo.SoloMatchResult;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.push.PushManager;
import com.valvivio.video.utils.ToastUtils;

public class NotificationClickReceiver extends BroadcastReceiver {
    /**
     * Saved in onReceive so the asynchronous callback in joinSoloMatch can start activities and
     * show toasts after onReceive returns.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent i) {
        // A null intent or context is ignored, so nothing is launched.
        if(i == null || context == null){
            return;
        }
        this.context = context;
        try {
            PushManager pushHelper = PushManager.getInstance(context);
            // If the "test" extra is absent, route is null; the startsWith call below then throws,
            // and the catch swallows it unless RecorderActivity is on top.
            String route = i.getStringExtra("test");
            String title = i.getStringExtra("title");
            String description = i.getStringExtra("description");
            Intent intent = null;
            ActivityManager.RunningTaskInfo top = pushHelper.getTopTask(context);
            String className = RecorderActivity.class.getName();
            // The top-task check runs before the route is read, so while RecorderActivity is
            // showing, every tap opens BlankActivity.
            boolean isLiving = pushHelper.isTopActivity(top, context.getPackageName(), className);
            if (isLiving) {
                Intent blankIntent = new Intent(context, BlankActivity.class);
                blankIntent.putExtra("extra_is_push", true);
                blankIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(blankIntent);
            } else {
                boolean solo = false;
                if (route.startsWith("oupai://")) {
                    if(route.contains("solo/start?solo_id")){
                        if (YZBApplication.getInstance() != null && YZBApplication.getInstance().isLiveMode()) {
                            ToastUtils.show(YZBApplication.getInstance(), R.string.is_waiting_cant_solo);
                            return;
                        }

                        String soloId = route.replace("oupai://" + "solo/start?solo_id=", "").replace(" ","");
                        // Unlike PushManager, there is no secondaryPush gate, so every solo tap
                        // sends the join request.
                        joinSoloMatch(soloId);
                        solo = true;
                    }else{
                        if(route.contains("oupai://" + "hot")){
                            intent = new Intent(context, HomeTabActivity.class);
                        }else{
                            intent = Routers.resolve(context, route);
                        }
                    }
                } else if (route.startsWith("http") || route.startsWith("https") || route.startsWith("www.")) {
                    String url = route;
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("extra_key_url", url);
                    intent.putExtra("extra_key_type", 14);
                    intent.putExtra("extra_title", title);
                    intent.putExtra("extra_key_desc", description);
                } else {
                    intent = new Intent(context, HomeTabActivity.class);
                }
                if(solo) return;
                // A null router result opens nothing; every other intent is flagged as coming from
                // a push and started in a new task.
                if(intent != null) {
                    intent.putExtra("extra_is_push", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the solo id to the match endpoint and opens the waiting-call screen only when the
     * returned entity has a name and status 1.
     */
    private void joinSoloMatch(String soloId){
        ((GetRequest) OkGo.get(ApiUrls.SOLO_MATCH_URL)
                .tag(context))
                .params("solo_id", soloId)
                .execute(new BeanCallback<SoloMatchResult>() {

                    @Override
                    public void onSuccess(Response<SoloMatchResult> response) {
                        SoloMatchResult entity = response.body();
                        if (entity != null) {
                            OneToOneEntity oneToOneEntity = entity.getRetinfo();
                            if (oneToOneEntity != null  && !TextUtils.isEmpty(oneToOneEntity.getName())) {
                                int status = oneToOneEntity.getStatus();
                                // Any status other than 1 shows the server's reterr message; a
                                // null body shows nothing.
                                if (status == 1) {
                                    Intent intent = new Intent(context, LiveWaitingCallActivity.class);
                                    intent.putExtra("data", oneToOneEntity);
                                    intent.putExtra("extra_is_push", true);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }else{
                                    ToastUtils.show(context, entity.getReterr());
                                }
                            } else {
                                ToastUtils.show(context, entity.getReterr());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<SoloMatchResult> response) {
                        super.onError(response);
                        // Transport errors only show a network error toast.
                        ToastUtils.show(context, R.string.Network_error);
                    }
                });
    }
}
