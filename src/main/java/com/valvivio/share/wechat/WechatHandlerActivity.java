/*
 * Receives WeChat SDK callbacks for pay and login results, passes each one to the callback
 * registered by WechatPayHelper or WechatManager, and finishes itself right away. It reuses the
 * IWXAPI held statically by WechatManager, or builds one from the configured app id when none
 * exists. A successful login runs two network calls in sequence: the authorization code is
 * exchanged for an access token, then the token and open id fetch the user profile. That profile
 * is packed into a Bundle and handed to the login callback. Responses of any other type only show
 * a share-failed or share-cancelled toast.
 */
package com.valvivio.share.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvivio.share.R;
import com.valvivio.share.ShareConfig;
import com.valvivio.share.payload.LoginCallback;
import com.valvivio.share.util.EmptySubscriber;
import com.valvivio.share.weixin.WeixinApi;

import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import rx.schedulers.Schedulers;

public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate to this activity and used for toasts and string lookups.
     */
    private Context context;
    private IWXAPI api;
    /**
     * Chosen per response in onResp from the static callback of the pay helper or the login
     * manager; the anonymous subscribers read it later, after the activity has already finished.
     */
    private LoginCallback loginCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = WechatHandlerActivity.this;

        // WechatManager's static api is null until a WechatManager is built with a non-empty app
        // id, and again after detach, so a fresh instance is the fallback.
        api = WechatManager.getApi();
        if (api == null) {
            String appId = ShareConfig.getInstance().getAppId();
            api = WXAPIFactory.createWXAPI(context, appId, true);
        }
        // handleIntent dispatches to onReq or onResp on this handler; finish follows because the
        // activity shows no UI of its own.
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Redelivers a new intent to onReq or onResp through the api set in onCreate.
        if (api != null)
            api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // type 5: pay response, type 1: auth (login) response
        if (baseResp.getType() == 5){
            // For other types, such as share responses, loginCallback is not assigned here and
            // keeps its prior value, which is null on a fresh activity.
            loginCallback = WechatPayHelper.getPayCallback();
        }else if (baseResp.getType() == 1){
            loginCallback = WechatManager.getLoginCallback();
        }
        // Denied and send-failed map to onError, and user cancel maps to onCancel; any other error
        // code falls to default and nothing is reported.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                // Pay and login responses go to the callback; every other type is treated as a
                // share result and only shows a toast.
                if (baseResp.getType() == 5 || baseResp.getType() == 1){
                    if (loginCallback != null) {
                        loginCallback.onError();
                    }
                }else {
                    Toast.makeText(context, context.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (baseResp.getType() == 5 || baseResp.getType() == 1){
                    if (loginCallback != null) {
                        loginCallback.onCancel();
                    }
                }else {
                    Toast.makeText(context, context.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                // A successful pay response carries no data, so the callback receives an empty
                // Bundle.
                if (baseResp.getType() == 5){
                    if (loginCallback != null)
                        loginCallback.onSuccess(new Bundle());
                }else if(baseResp.getType() == 1) {
                    // Only a login response is cast to SendAuth.Resp; its code is the one-time
                    // authorization code exchanged below.
                    final String code = ((SendAuth.Resp) baseResp).code;
                    // Retrofit applies this interceptor to every request built by the adapter, so
                    // the token request carries the app id, app secret, code and grant type as
                    // query parameters.
                    RequestInterceptor interceptor = new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                            request.addQueryParam("appid", ShareConfig.getInstance().getAppId());
                            request.addQueryParam("secret", ShareConfig.getInstance().getAppSecret());
                            request.addQueryParam("code", code);
                            request.addQueryParam("grant_type", "authorization_code");
                        }
                    };

                    WeixinApi apiService = createApiService(interceptor);
                    // Results are delivered on the Android main thread, so the login callback runs
                    // there.
                    apiService.getAccessToken()
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new EmptySubscriber<Response>() {
                                @Override
                                public void onError(Throwable e) {
                                    if (loginCallback != null) {
                                        loginCallback.onError();
                                    }
                                }

                                @Override
                                public void onNext(final Response response) {
                                    try {
                                        // The body is cast to TypedByteArray and decoded with the
                                        // platform default charset; a failed cast or a missing
                                        // JSON key throws and is routed to onError below.
                                        String jsonStr = new String(((TypedByteArray) response.getBody()).getBytes());
                                        JSONObject jsonObject = new JSONObject(jsonStr);

                                        // getString and getLong throw JSONException when a key is
                                        // absent, which ends the login with an error.
                                        final String accessToken = jsonObject.getString("access_token");
                                        final String openId = jsonObject.getString("openid");
                                        final long expiresIn = jsonObject.getLong("expires_in");

                                        // A second interceptor with its own adapter, so the
                                        // profile request carries only the fresh token and open
                                        // id.
                                        RequestInterceptor infoInterceptor = new RequestInterceptor() {
                                            @Override
                                            public void intercept(RequestFacade request) {
                                                request.addQueryParam("access_token", accessToken);
                                                request.addQueryParam("openid", openId);
                                            }
                                        };
                                        // Runs on the IO scheduler and delivers on the main
                                        // thread.
                                        createApiService(infoInterceptor).getUserInfo()
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                                .subscribe(new EmptySubscriber<Response>() {
                                                    @Override
                                                    public void onError(Throwable e) {
                                                        if (loginCallback != null) {
                                                            loginCallback.onError();
                                                        }
                                                    }

                                                    @Override
                                                    public void onNext(Response userInfoResponse) {
                                                        try {
                                                            // Any parse failure inside saveUserInfo is caught
                                                            // and turned into onError, so the callback sees
                                                            // either success or error.
                                                            saveUserInfo(userInfoResponse, accessToken, expiresIn);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            onError(e);
                                                        }
                                                    }
                                                });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // This onError is the outer subscriber's, so a bad token
                                        // response reports a single login error.
                                        onError(e);
                                    }
                                }
                            });
                }
                break;
            default:
                break;
        }
        // finish runs right after the network chain starts; the subscribers keep references to
        // this activity and its loginCallback, so the callbacks still fire after the activity
        // closes.
        finish();
    }

    /**
     * Builds a new Retrofit adapter per call against the Weixin API base URL; the interceptor
     * fixes the query parameters of every request made through the returned service.
     */
    private WeixinApi createApiService(RequestInterceptor interceptor) {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint("https://api.weixin.qq.com")
                .setRequestInterceptor(interceptor).build();
        return adapter.create(WeixinApi.class);
    }

    /**
     * Parses the profile JSON into the Bundle keys the login callback expects. nickname,
     * headimgurl and openid are required and throw when missing, while sex and unionid use opt
     * getters that default to 0 and an empty string.
     */
    private void saveUserInfo(Response response, String token, long expiration) throws Exception {
        String jsonStr = new String(((TypedByteArray) response.getBody()).getBytes());
        JSONObject jsonObject = new JSONObject(jsonStr);

        Bundle bundle = new Bundle();
        bundle.putString("nickname", jsonObject.getString("nickname"));
        int sex = jsonObject.optInt("sex");
        // Maps sex code 1 to male and 2 to female; any other value, including the 0 default,
        // becomes an empty string.
        bundle.putString("sex", sex == 1 ? "male" : sex == 2 ? "female" : "");
        bundle.putString("headimgurl", jsonObject.getString("headimgurl"));
        bundle.putString("openid", jsonObject.getString("openid"));
        bundle.putString("unionid", jsonObject.optString("unionid"));
        bundle.putString("accesstoken", token);
        // No refresh token is read from the token response, so this key is always empty.
        bundle.putString("refreshtoken", "");
        bundle.putLong("expiresin", expiration);
        bundle.putString("authtype", "weixin");

        if (loginCallback != null) {
            loginCallback.onSuccess(bundle);
        }
    }
}
