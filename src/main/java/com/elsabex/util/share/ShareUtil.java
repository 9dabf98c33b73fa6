/*
 * Keeps one process-wide sharer whose content fields are written by an init* call and read by the
 * share_* call that follows, so the two are used as a pair. For WeChat, a worker thread fetches a
 * small thumbnail and the request is then built and sent on the main thread. The other platforms
 * get a single ACTION_SEND intent limited to their app's package. A share event is posted only
 * once the WeChat SDK accepted the request or the intent started.
 */
package com.elsabex.util.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.elsabex.MBaseEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

import java.io.ByteArrayOutputStream;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares a link (title, address, text, picture) to WeChat, WeChat Moments, QQ, Qzone or Weibo.
 * WeChat goes through the WeChat SDK as a web page card; the others get the text and link through
 * the system share sheet of their app. The content is set with an init* call and stays until the
 * next one, so it can be set early and shared later. Once the share has been handed to the other
 * app, an MBaseEvent (key TAG, value the platform's NAME) is posted with the tag
 * "mbase_event_tag_share".
 */
public class ShareUtil {

    public static final String TAG = "ShareUtil";
    public static final String EVENT_TAG_SHARE = "mbase_event_tag_share";

    private static final String PACKAGE_QQ = "com.tencent.mobileqq";
    private static final String PACKAGE_QZONE = "com.qzone";
    private static final String PACKAGE_SINA = "com.sina.weibo";
    private static final int THUMB_SIZE = 120;

    private static ShareUtil instance;

    private Context context;
    /**
     * Bound to the main looper so the WeChat request, prepared after the worker thread finishes,
     * is built and sent on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shared by all callers; every init* overwrites all four, so a share sends whatever the latest
     * init left.
     */
    private String title;
    private String link;
    private String content;
    private String imageUrl;

    private ShareUtil() {
    }

    /**
     * The one instance, now using this context's application context to start the other apps.
     */
    public static synchronized ShareUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ShareUtil();
        }
        // getApplicationContext gives the Application, never an Activity, so shareByIntent always
        // adds FLAG_ACTIVITY_NEW_TASK; the context is replaced on each call.
        instance.context = context.getApplicationContext();
        return instance;
    }

    private ShareUtil init(String title, String link, String content, String imageUrl) {
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * initWechat, initQQ and initQzone store the same four fields the same way; the name only
     * pairs each one with its share call.
     */
    public ShareUtil initWechat(String title, String link, String content, String imageUrl) {
        return init(title, link, content, imageUrl);
    }

    public ShareUtil initQQ(String title, String link, String content, String imageUrl) {
        return init(title, link, content, imageUrl);
    }

    public ShareUtil initQzone(String title, String link, String content, String imageUrl) {
        return init(title, link, content, imageUrl);
    }

    /**
     * Weibo takes one text (which carries the link) and a picture.
     */
    public ShareUtil initSina(String text, String imageUrl) {
        // Title and link are cleared, so share_sina sends no subject and only this text.
        return init(null, null, text, imageUrl);
    }

    public void share_wechat() {
        shareToWechat(SendMessageToWX.Req.WXSceneSession, Wechat.NAME);
    }

    public void share_wechatMoments() {
        shareToWechat(SendMessageToWX.Req.WXSceneTimeline, WechatMoments.NAME);
    }

    public void share_qq() {
        shareByIntent(PACKAGE_QQ, "QQ", QQ.NAME, joinText());
    }

    public void share_qzone() {
        shareByIntent(PACKAGE_QZONE, "QQ空间", QZone.NAME, joinText());
    }

    public void share_sina() {
        // Weibo gets content alone, which initSina filled with its whole text.
        shareByIntent(PACKAGE_SINA, "新浪微博", SinaWeibo.NAME, content);
    }

    private String joinText() {
        // Joins the non-empty title, content and link, in that order, with newlines, skipping null
        // or empty parts: title "A", content "" and link "L" give "A\nL"; all empty gives "".
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{title, content, link}) {
            if (part != null && part.length() > 0) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    private void shareToWechat(final int scene, final String platform) {
        final Context appContext = context.getApplicationContext();
        final IWXAPI api = WXAPIFactory.createWXAPI(appContext, Constants.APP_ID);
        // Without WeChat installed the user gets an install hint and no event is posted.
        if (!api.isWXAppInstalled()) {
            AppTools.showToast(appContext, "请先安装微信");
            return;
        }
        api.registerApp(Constants.APP_ID);
        // Copied into finals before the thread starts, so an init call made while the thumbnail
        // loads does not change this card.
        final String shareTitle = title;
        final String shareLink = link;
        final String shareContent = content;
        final String shareImage = imageUrl;
        // The thumbnail is fetched off the main thread; the card is sent with or without it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The image load runs on this worker thread; a null thumbnail still lets the card
                // be sent, just without a picture.
                final byte[] thumb = loadThumb(shareImage);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = shareLink;
                        WXMediaMessage message = new WXMediaMessage(webpage);
                        message.title = shareTitle;
                        message.description = shareContent;
                        message.thumbData = thumb;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction string is made unique with the current time so WeChat's
                        // reply can be matched to this request.
                        req.transaction = "webpage" + System.currentTimeMillis();
                        req.message = message;
                        req.scene = scene;
                        // True means WeChat accepted the hand-over, not that the user finished
                        // sharing.
                        if (api.sendReq(req)) {
                            postShared(platform);
                        }
                    }
                });
            }
        }).start();
    }

    private byte[] loadThumb(String url) {
        // No URL means no thumbnail, and the image loader is not touched.
        if (url == null || url.length() == 0) {
            return null;
        }
        try {
            // The loader is asked for about 120×120; its result is then scaled to exactly 120×120
            // and compressed as JPEG at quality 85.
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url, new ImageSize(THUMB_SIZE, THUMB_SIZE));
            if (bitmap == null) {
                return null;
            }
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return out.toByteArray();
        } catch (Exception e) {
            // Any failure gives a null thumbnail instead of stopping the share.
            return null;
        }
    }

    private void shareByIntent(String packageName, String appName, String platform, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null text is sent as empty so the extra is always present.
        intent.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        // Limits the intent to one app; if that package has no matching activity, startActivity
        // throws ActivityNotFoundException and the catch below shows the install hint.
        intent.setPackage(packageName);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            // Reached only when startActivity returned normally, i.e. the other app was opened.
            postShared(platform);
        } catch (ActivityNotFoundException e) {
            AppTools.showToast(context.getApplicationContext(), "请先安装" + appName);
        }
    }

    private void postShared(String platform) {
        // Subscribers get an MBaseEvent keyed by TAG and carrying the platform NAME, delivered
        // only under this tag.
        EventBus.getDefault().post(new MBaseEvent(TAG, platform), EVENT_TAG_SHARE);
    }
}
