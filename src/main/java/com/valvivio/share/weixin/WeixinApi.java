package com.valvivio.share.weixin;

import retrofit.client.Response;
import retrofit.http.GET;

import rx.Observable;

/**
 * 访问微信的Api
 *
 */
public interface WeixinApi {
    // 获取AccessToken
    @GET("/sns/oauth2/access_token")
    Observable<Response> getAccessToken();

    // 获取用户信息
    @GET("/sns/userinfo")
    Observable<Response> getUserInfo();
}
