/*
 * Serializable holder for object-storage upload settings, split into three groups of fields: the
 * camelCase notice fields, the images fields and the imserver chat fields. Each group has its own
 * check method that returns true only when every string in that group is non-null and non-empty.
 * Callers can test the group they need before building an upload from it. The setters store values
 * unchecked, so these checks are the only validation here.
 */
package com.valvivio.video.bean.solo;

import android.text.TextUtils;

import java.io.Serializable;

public class OssConfigEntity implements Serializable {
    //oss相关参数
    private String bucketName;//空间
    private String callbackUrl;//回调地址
    private String ossEndPoint;//阿里Endpoint
    private String uploadDir;//图片视频服务上传路径

    /**
     * The images group; checkConfigNull tests all five of these fields.
     */
    private String aliyun_endpoint;
    private String images_bucket;
    private String images_callback_url;
    private String images_video_dir;
    private String images_picture_dir;

    //聊天模块参数  im系统
    private String imserver_callback_url;//回调地址
    private String imserver_video_dir;//视频oss上传路径
    private String imserver_picture_dir;//图片oss上传路径

    /**
     * Returns true only when all five images fields hold text, despite the method name.
     * TextUtils.isEmpty treats null and "" alike, so a blank value fails just as a missing one
     * does. For example, images_bucket = "" makes the result false, and the && chain stops at that
     * field.
     */
    public boolean checkConfigNull() {
        return !TextUtils.isEmpty(aliyun_endpoint) && !TextUtils.isEmpty(images_bucket)
                && !TextUtils.isEmpty(images_callback_url) && !TextUtils.isEmpty(images_video_dir)
                && !TextUtils.isEmpty(images_picture_dir);
    }

    /**
     * Tests only the three imserver fields. Endpoint and bucket are not part of this check, so a
     * true result alone does not show that they are set. It returns false as soon as one of the
     * three is null or empty.
     */
    public boolean checkChatConfigNull() {
        return !TextUtils.isEmpty(imserver_callback_url)
                && !TextUtils.isEmpty(imserver_video_dir)
                && !TextUtils.isEmpty(imserver_picture_dir);
    }

    /**
     * Covers the four camelCase fields at the top of the class and none of the snake_case ones.
     * All four must be non-empty for the result to be true.
     */
    public boolean checkNoticeConfig() {
        return !TextUtils.isEmpty(bucketName) && !TextUtils.isEmpty(callbackUrl) && !TextUtils.isEmpty(ossEndPoint) && !TextUtils.isEmpty(uploadDir);
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getOssEndPoint() {
        return ossEndPoint;
    }

    public void setOssEndPoint(String ossEndPoint) {
        this.ossEndPoint = ossEndPoint;
    }

    public String getUploadDir() {
        return uploadDir;
    }

    public void setUploadDir(String uploadDir) {
        this.uploadDir = uploadDir;
    }

    public String getAliyun_endpoint() {
        return aliyun_endpoint;
    }

    public void setAliyun_endpoint(String aliyun_endpoint) {
        this.aliyun_endpoint = aliyun_endpoint;
    }

    public String getImages_bucket() {
        return images_bucket;
    }

    public void setImages_bucket(String images_bucket) {
        this.images_bucket = images_bucket;
    }

    public String getImages_callback_url() {
        return images_callback_url;
    }

    public void setImages_callback_url(String images_callback_url) {
        this.images_callback_url = images_callback_url;
    }

    public String getImages_video_dir() {
        return images_video_dir;
    }

    public void setImages_video_dir(String images_video_dir) {
        this.images_video_dir = images_video_dir;
    }

    public String getImages_picture_dir() {
        return images_picture_dir;
    }

    public void setImages_picture_dir(String images_picture_dir) {
        this.images_picture_dir = images_picture_dir;
    }

    public String getImserver_callback_url() {
        return imserver_callback_url;
    }

    public void setImserver_callback_url(String imserver_callback_url) {
        this.imserver_callback_url = imserver_callback_url;
    }

    public String getImserver_video_dir() {
        return imserver_video_dir;
    }

    public void setImserver_video_dir(String imserver_video_dir) {
        this.imserver_video_dir = imserver_video_dir;
    }

    public String getImserver_picture_dir() {
        return imserver_picture_dir;
    }

    public void setImserver_picture_dir(String imserver_picture_dir) {
        this.imserver_picture_dir = imserver_picture_dir;
    }

}
