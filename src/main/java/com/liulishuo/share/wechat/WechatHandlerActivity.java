/*
 * Receives WeChat SDK callbacks and turns them into listener calls or toasts. onCreate and
 * onNewIntent hand the incoming intent to an IWXAPI, which calls back onReq or onResp on this
 * activity, and the activity finishes right away because it shows nothing of its own. onResp picks
 * a listener by response type, stores it in the listener field and reports failure, cancel or
 * success. For a successful type 1 response, the auth code goes through createApi to an
 * asynchronous token request whose subscriber receives this activity. parseUserInfo then builds
 * the user bundle and hands it to that same stored listener.
 */
package com.liulishuo.share.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.liulishuo.share.AppConfig;
import com.liulishuo.share.R;
import com.liulishuo.share.api.WeixinApiService;
import com.liulishuo.share.listener.ShareListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import rx.android.schedulers.AndroidSchedulers;

public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onResp and read again by parseUserInfo after the token request returns; response
     * types other than 5 and 1 leave whatever value it held before.
     */
    ShareListener listener;

    private IWXAPI wxApi;
    private Context context;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Reuses the instance held by WechatManager; only when that is null is a new one built
        // from the configured app id.
        wxApi = WechatManager.getWxApi();

        if (wxApi == null) {
            String wechatAppId = AppConfig.getInstance().getWechatAppId();
            wxApi = WXAPIFactory.createWXAPI(context, wechatAppId, true);
        }

        // The SDK dispatches the intent to onReq or onResp, with this activity as handler.
        wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
        finish();
    }

    @Override
    public void onReq(final BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(final BaseResp baseResp) {

        // response types 5 and 1 are reported to a listener instead of a toast
        if (baseResp.getType() == 5) {
            listener = ShareListenerProvider.getShareListener();
        } else if (baseResp.getType() == 1) {
            listener = WechatManager.getAuthListener();
        }

        // Error codes other than these four do nothing here except reach the final finish().
        switch (baseResp.errCode) {
            // ERR_AUTH_DENIED and ERR_SENT_FAILED share the same failure path.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                // With no listener registered, the outcome of a type 5 or type 1 response is
                // dropped without any message to the user.
                if (baseResp.getType() == 5
                        || baseResp.getType() == 1) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (baseResp.getType() == 5
                        || baseResp.getType() == 1) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp.getType() == 5) {
                    if (listener != null) {
                        listener.onSuccess(new Bundle());
                    }
                } else if (baseResp.getType() == 1) {
                    // A type 1 response is cast to SendAuth.Resp; its code is handed to
                    // AccessTokenRequest, which the adapter uses as request interceptor for the
                    // token call.
                    final String code = ((SendAuth.Resp) baseResp).code;
                    final WeixinApiService api = createApi(new AccessTokenRequest(this, code));

                    // The call runs asynchronously and its result is observed on the main thread,
                    // so finish() below runs before it returns; the outcome reaches the listener
                    // only through UserInfoSubscriber.
                    api.requestAccessToken()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new UserInfoSubscriber(this));
                } else {
                    Toast.makeText(context, context.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                }
                break;
        }

        finish();
    }

    /**
     * Builds a new Retrofit adapter for the WeChat API host on every call; the given interceptor
     * is attached to each request the service makes.
     */
    final WeixinApiService createApi(final RequestInterceptor interceptor) {
        return new RestAdapter.Builder()
                .setEndpoint("https://api.weixin.qq.com")
                .setRequestInterceptor(interceptor)
                .build()
                .create(WeixinApiService.class);
    }

    /**
     * Turns the user-info response into the bundle passed to listener.onSuccess. A missing key
     * makes getString throw JSONException, and no success is reported.
     */
    final void parseUserInfo(final Response response, final String token, final long expires_in)
            throws JSONException {
        // The body must be a TypedByteArray or this cast throws; its bytes are decoded with the
        // platform default charset.
        final TypedByteArray body = (TypedByteArray) response.getBody();
        final String bodyMessage = new String(body.getBytes());
        final JSONObject jsonObject = new JSONObject(bodyMessage);

        final Bundle bundle = new Bundle();

        bundle.putString("nickname", jsonObject.getString("nickname"));
        // sex 1 maps to "male" and 2 to "female". Any other value, including 0, is reported as "".
        final int sex = jsonObject.optInt("sex");
        bundle.putString("sex", sex == 1 ? "male" : sex == 2 ? "female" : "");
        bundle.putString("headimgurl", jsonObject.getString("headimgurl"));
        bundle.putString("openid", jsonObject.getString("openid"));
        bundle.putString("unionid", jsonObject.optString("unionid"));
        bundle.putString("accesstoken", token);
        // No refresh token is passed on, so refreshtoken is always empty; expiresin is whatever
        // value the caller got along with the token.
        bundle.putString("refreshtoken", "");
        bundle.putLong("expiresin", expires_in);

        bundle.putString("authtype", "weixin");

        if (listener != null) {
            listener.onSuccess(bundle);
        }
    }
}
