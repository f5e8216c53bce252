/*
 * Builds WeChat share requests for plain text, titled text, web pages and music from a
 * ShareContent, and sends them to the chosen scene through the api set up by WechatSdkHelper.
 * share picks the builder from content type codes 1 to 4; other codes send nothing. Web page and
 * music shares attach a thumbnail sampled toward 150 by 150 and converted by cropSquareToJpeg.
 * When no image can be decoded they show a toast but still send the message. Each request gets a
 * transaction string built from a prefix naming the share kind, or from the current time.
 */
package com.valvivio.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.valvivio.share.R;
import com.valvivio.share.payload.ShareContent;
import com.valvivio.share.util.ImageUtils;

public class WechatShareHelper extends WechatSdkHelper {

    public WechatShareHelper(Context context) {
        super(context);
    }

    /**
     * Plain text share: the same text serves as the object text and as the message description.
     */
    private void shareTextMessage(int scene, ShareContent shareContent){
        String text = shareContent.getText();

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ImageUtils.appendTimestamp("textshare");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * Shares the title as a text message, with the current time in milliseconds as its transaction
     * string.
     */
    private void shareTextWithTimestamp(int scene, ShareContent shareContent) {
        Bitmap bmp = ImageUtils.decodeSampledBitmap(shareContent.getImagePath(), 150, 150, true);

        //初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = shareContent.getTitle();

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = shareContent.getTitle();

        //构造一个req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private void shareWebpage(int scene, ShareContent shareContent) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The page URL is what the recipient opens; the title and text become the card's title and
        // description.
        webpage.webpageUrl = shareContent.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = shareContent.getTitle();
        msg.description = shareContent.getText();

        Bitmap bitmap = ImageUtils.decodeSampledBitmap(shareContent.getImagePath(), 150, 150, true);
        // A missing thumbnail only shows a toast; the message is still sent without thumbData.
        if (bitmap == null) {
            Toast.makeText(context, context.getString(R.string.share_pic_empty), Toast.LENGTH_SHORT).show();
        } else {
            byte[] thumbData = ImageUtils.cropSquareToJpeg(bitmap);
            msg.thumbData = thumbData;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ImageUtils.appendTimestamp("webpage");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private void shareMusic(int scene, ShareContent shareContent) {
        WXMusicObject musicObject = new WXMusicObject();
        // Combines the page URL and the music URL with a "#wechat_music_url=" marker, so a page P
        // and music M give P#wechat_music_url=M.
        musicObject.musicUrl = shareContent.getUrl() + "#wechat_music_url=" + shareContent.getMusicUrl();
        WXMediaMessage msg = new WXMediaMessage(musicObject);

        msg.title = shareContent.getTitle();
        msg.description = shareContent.getText();

        Bitmap bitmap = ImageUtils.decodeSampledBitmap(shareContent.getImagePath(), 150, 150, true);
        // As with web pages, a missing thumbnail only shows a toast and the share proceeds.
        if (bitmap == null) {
            Toast.makeText(context, context.getString(R.string.share_pic_empty), Toast.LENGTH_SHORT).show();
        } else {
            byte[] thumbData = ImageUtils.cropSquareToJpeg(bitmap);
            msg.thumbData = thumbData;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ImageUtils.appendTimestamp("music");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * scene is passed unchanged to every builder and selects the WeChat destination of the
     * message.
     */
    public void share(ShareContent shareContent, int scene) {
        // Types 1 to 4 map to text, titled text, web page and music; any other type is ignored
        // without feedback.
        switch (shareContent.getType()) {
            case 1:
                shareTextMessage(scene, shareContent);
                break;
            case 2:
                shareTextWithTimestamp(scene, shareContent);
                break;
            case 3:
                shareWebpage(scene, shareContent);
                break;
            case 4:
                shareMusic(scene, shareContent);
                break;
            default:
                break;
        }
    }
}
