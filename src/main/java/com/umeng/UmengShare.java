/*
 * Wraps the Umeng social SDK to share web links or images to WeChat, WeChat Moments, QQ, Qzone and
 * Sina Weibo. It can do this through a bottom share board or straight to one platform. Public
 * overloads turn a resource id or a path into a UMImage and pass it to shared builders that
 * assemble a UMWeb. The board with message and SMS buttons hands those taps back to an
 * OnUMShareListener instead of sharing. The class keeps no state and is reached through a
 * holder-class singleton.
 */
package com.umeng;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.bean.UmengShareBean;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UmengShare {

    public static UmengShare getInstance() {
        return OnUmengShareUtils.umengShare;
    }

    private UmengShare() {
    }

    public void initUmeng(String WX_ID, String WX_SECRET, String WEIBO_ID, String WEIBO_SECRET, String QQ_ID, String QQ_KEY, String WEIBO_CALLBACK_URL) {
        // Passes the credentials straight to the SDK's static PlatformConfig setters; this class
        // keeps none of them.
        PlatformConfig.setWeixin(WX_ID, WX_SECRET);
        PlatformConfig.setSinaWeibo(WEIBO_ID, WEIBO_SECRET, WEIBO_CALLBACK_URL);
        PlatformConfig.setQQZone(QQ_ID, QQ_KEY);
    }

    public void openShare(Activity activity, String title, String content, String url, int resId, OnUMShareListener umShareListener) {
        // Builds the thumbnail from a drawable resource id, then delegates to the private board
        // builder that adds the message and SMS buttons.
        UMImage umImage = new UMImage(activity, resId);
        openShare(activity, title, content, url, umImage, umShareListener);
    }

    public void openShare(Activity activity, String title, String content, String url, String pathName, OnUMShareListener umShareListener) {
        // Same as the resource-id overload, but the thumbnail comes from a path string.
        UMImage umImage = new UMImage(activity, pathName);
        openShare(activity, title, content, url, umImage, umShareListener);
    }

    public void openShareNoMessage(Activity activity, String title, String content, String url, int resId, UMShareListener umShareListener) {
        // Variant of the board without the message and SMS buttons, so it takes a plain
        // UMShareListener with no custom callbacks.
        UMImage umImage = new UMImage(activity, resId);
        openShareNoMessage(activity, title, content, url, umImage, umShareListener);
    }

    public void openImageShare(Activity activity, String title, String content, UMImage umImage, UMShareListener umShareListener) {
        // Shares text with an image rather than a link, so there is no URL check or https rewrite;
        // unlike the link boards, it shows the given title as the board header.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        //背景边框样式
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        //标题
        config.setTitleVisibility(true);
        config.setTitleText(title);
        config.setCancelButtonVisibility(true);

        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.SINA).withText(content)
                .withMedia(umImage).setCallback(umShareListener).open(config);
    }

    /**
     * 替换https为http
     */
    private String chechUrl(String shareUrl) {
        Pattern pattern = Pattern.compile("https");
        Matcher matcher = pattern.matcher(shareUrl);
        return matcher.replaceAll("http");
    }

    public void openShare(Activity activity, SHARE_MEDIA share_media, String titile, String content, String url, String resId, UMShareListener umShareListener) {
        // A null or empty URL ends the call silently, before any image or web object is built, and
        // the listener is never called.
        if (TextUtils.isEmpty(url))
            return;
        UMImage umImage = new UMImage(activity, resId);
        UMWeb umWeb = new UMWeb(chechUrl(url));
        umWeb.setTitle(titile);//标题
        umWeb.setThumb(umImage);  //缩略图
        umWeb.setDescription(content);//描述
        // Shares directly to the given platform with no board, and results go to umShareListener.
        new ShareAction(activity).withMedia(umWeb).
                setCallback(umShareListener).setPlatform(share_media).share();
    }

    private void openShare(Activity activity, String title, String content, String url, UMImage umImage, OnUMShareListener umShareListener) {
        // As in the direct share, an empty or null URL means no board opens at all.
        if (TextUtils.isEmpty(url))
            return;
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        //背景边框样式
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setTitleVisibility(true);
        config.setCancelButtonVisibility(true);

        // Packs the already rewritten URL with the title, content and image into one bean, so the
        // custom-button handlers get everything they need to send a message themselves.
        UmengShareBean umengShareBean = new UmengShareBean();
        umengShareBean.setUrl(chechUrl(url));//链接
        umengShareBean.setTitle(title);//标题
        umengShareBean.setContent(content);//描述
        umengShareBean.setUmImage(umImage);

        // Five platform entries plus two custom buttons; the click handlers compare mKeyword
        // against these same button strings, so renaming one here means changing the equals checks
        // too.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,
                SHARE_MEDIA.SINA)
                .addButton("umeng_sharebutton_message", "umeng_sharebutton_message", "info_icon_1", "info_icon_2")
                .addButton("umeng_sharebutton_sms", "umeng_sharebutton_sms", "ic_login_code_no", "ic_login_code_no")
                .setShareboardclickCallback(new OnShareBoardlistener(activity, umengShareBean, umShareListener))
                .setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // A null SHARE_MEDIA marks a custom button rather than a platform; those taps go
                // to the listener with the bean, and nothing is shared here.
                if (share_media == null && snsPlatform.mKeyword.equals("umeng_sharebutton_message")) {
                    umShareListener.onEaseMessage(umengShareBean);
                } else if (share_media == null && snsPlatform.mKeyword.equals("umeng_sharebutton_sms")) {
                    umShareListener.onSMS(umengShareBean);
                } else {
                    // Any platform tap builds the link from the bean, whose URL was already
                    // rewritten, and shares it with umImage captured from the enclosing call.
                    UMWeb umWeb = new UMWeb(umengShareBean.getUrl());
                    umWeb.setTitle(umengShareBean.getTitle());
                    umWeb.setThumb(umImage);
                    umWeb.setDescription(umengShareBean.getContent());
                    new ShareAction(activity).withMedia(umWeb).setCallback(umShareListener).setPlatform(share_media).share();
                }
            }
        }).open(config);
    }


    /**
     * Extends the SDK share listener with two callbacks for the custom message and SMS buttons;
     * both receive the bean holding the URL, title, content and image.
     */
    public interface OnUMShareListener extends UMShareListener {
        void onEaseMessage(UmengShareBean umengShareBean);
        void onSMS(UmengShareBean umengShareBean);
    }

    /**
     * Named form of the message-board click handling: custom buttons go to the listener, and
     * platform taps share the bean's link.
     */
    private class OnShareBoardlistener implements ShareBoardlistener {
        private Activity activity;
        private UmengShareBean umengShareBean;
        private OnUMShareListener umShareListener;

        OnShareBoardlistener(Activity activity, UmengShareBean umengShareBean, OnUMShareListener shareListener) {
            this.activity = activity;
            this.umengShareBean = umengShareBean;
            this.umShareListener = shareListener;
        }

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == null && snsPlatform.mKeyword.equals("umeng_sharebutton_message")) {
                umShareListener.onEaseMessage(umengShareBean);
            } else if (share_media == null && snsPlatform.mKeyword.equals("umeng_sharebutton_sms")) {
                umShareListener.onSMS(umengShareBean);
            } else {
                // Checks the URL again and rewrites it again; because the rewrite is idempotent, a
                // URL already turned into http passes through unchanged.
                if (TextUtils.isEmpty(umengShareBean.getUrl()))
                    return;
                UMWeb umWeb = new UMWeb(chechUrl(umengShareBean.getUrl()));
                umWeb.setTitle(umengShareBean.getTitle());//标题
                umWeb.setThumb(umengShareBean.getUmImage());  //缩略图
                umWeb.setDescription(umengShareBean.getContent());//描述
                new ShareAction(activity).withMedia(umWeb).
                        setCallback(umShareListener).setPlatform(share_media).share();
            }
        }
    }

    public void openShareNoMessage(Activity activity, String title, String content, String url, UMImage umImage, UMShareListener umShareListener) {
        // An empty or null URL returns before the board is built.
        if (TextUtils.isEmpty(url))
            return;
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        //背景边框样式
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setTitleVisibility(true);
        config.setCancelButtonVisibility(true);
        // This UMWeb, with the rewritten URL, is attached to the board action itself.
        UMWeb umWeb = new UMWeb(chechUrl(url));
        umWeb.setTitle(title);//标题
        umWeb.setThumb(umImage);  //缩略图
        umWeb.setDescription(content);//描述
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,
                SHARE_MEDIA.SINA)
                .withMedia(umWeb)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Each platform tap builds a new UMWeb from the captured url, title,
                        // content and image, then shares it to that platform with the caller's
                        // listener.
                        UMWeb umWeb = new UMWeb(url);
                        umWeb.setTitle(title);//标题
                        umWeb.setThumb(umImage);  //缩略图
                        umWeb.setDescription(content);//描述
                        new ShareAction(activity).withMedia(umWeb).
                                setCallback(umShareListener).setPlatform(share_media).share();
                    }
                }).open(config);
    }

    private static class OnUmengShareUtils {
        /**
         * Created once, the first time getInstance reads it, by the JVM's class initialization of
         * this holder.
         */
        private static UmengShare umengShare = new UmengShare();
    }
}
