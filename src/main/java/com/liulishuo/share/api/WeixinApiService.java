package com.liulishuo.share.api;

import retrofit.client.Response;
import retrofit.http.GET;

import rx.Observable;

/**
 * WeChat OAuth calls; the request interceptor adds the query parameters.
 */
public interface WeixinApiService {

    @GET("/sns/oauth2/access_token")
    Observable<Response> requestAccessToken();

    @GET("/sns/userinfo")
    Observable<Response> requestUserInfo();
}
