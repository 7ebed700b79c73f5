/*
 * Wraps the Umeng share SDK behind one lazily created instance. initUmeng passes the WeChat, Sina
 * Weibo and QQ keys to PlatformConfig. The share methods open a bottom panel listing WeChat, QQ,
 * QZone, WeChat Moments and Weibo, and the public overloads turn a drawable id or image URL into a
 * UMImage for a shared builder. Each panel first applies a fresh UMShareConfig to UMShareAPI. A
 * platform tap then starts a second ShareAction with the caller's OnUMShareListener as callback. A
 * tap on the custom button, which only the private openShare adds, goes to onEaseMessage instead.
 */
package com.umeng;

import android.app.Activity;
import android.util.Log;

import com.umeng.bean.UmengShareBean;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * @Description 分享工具类 看sdk描述
 */
public class UmengShareUtils {
    /**
     * 内部单例持有类
     */
    private static class OnUmengShareUtils {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is built
         * lazily, and JVM class initialization makes that creation happen once.
         */
        private static UmengShareUtils umengShareUtils = new UmengShareUtils();
    }

    public static UmengShareUtils getInstance() {

        return OnUmengShareUtils.umengShareUtils;
    }

    /**
     * The private constructor leaves getInstance as the only way to obtain the object.
     */
    private UmengShareUtils() {
    }

    /**
     * @param WX_ID           微信分享id
     * @param WX_SECRET       微信秘钥
     * @param WEIBO_ID        微博id
     * @param WEIBO_SECRET    微博秘钥
     * @param QQ_ID           qq id
     * @param QQ_KEY          qq秘钥
     * @param WEIBO_CALLBACK_URL 微博回调链接
     * 初始化友盟
     */
    public void initUmeng(String WX_ID, String WX_SECRET, String WEIBO_ID, String WEIBO_SECRET,
                          String QQ_ID, String QQ_KEY, String WEIBO_CALLBACK_URL) {
        // The keys are handed to the SDK as given and are neither checked nor kept in this class.
        PlatformConfig.setWeixin(WX_ID, WX_SECRET);
        PlatformConfig.setSinaWeibo(WEIBO_ID, WEIBO_SECRET, WEIBO_CALLBACK_URL);
        PlatformConfig.setQQZone(QQ_ID, QQ_KEY);
    }

    /**
     * 分享带本地图片资源的链接
     */
    public void openShare(Activity activity, String title, String content, String url,
                          int imageSrc, OnUMShareListener onUMShareListener) {
        // imageSrc is a drawable resource id, and UMImage loads it with the activity as context.
        UMImage image = new UMImage(activity, imageSrc);
        openShare(activity, title, content, url, image, onUMShareListener);
    }

    /**
     * 分享链接，分享面板不含自定义按钮
     */
    public void openShareNoMessage(Activity activity, String title, String content, String url,
                                   int imageSrc, OnUMShareListener onUMShareListener) {
        // This uses the same resource-id conversion but passes the image to the UMImage overload
        // of openShareNoMessage, whose panel adds no custom button.
        UMImage image = new UMImage(activity, imageSrc);
        openShareNoMessage(activity, title, content, url, image, onUMShareListener);
    }


    /**
     * 分享带网络图片的链接
     */
    public void openShare(Activity activity, String title, String content, String url,
                          String imageUrl, OnUMShareListener onUMShareListener) {
        // The image is built from a URL string and then goes through the same private builder as
        // the resource-id overload.
        UMImage image = new UMImage(activity, imageUrl);
        openShare(activity, title, content, url, image, onUMShareListener);
    }

    /**
     * 分享单纯图片资源
     */
    public void openImageShare(final Activity activity, final String content, final UMImage image, UMImage thumb, final OnUMShareListener onUMShareListener) {
        // The thumb is attached to the image itself, because here the image is the shared media
        // and not a web card's thumbnail.
        image.setThumb(thumb);
        // The config is set on UMShareAPI for this activity before the panel opens, so shares
        // started from the panel run with it.
        UMShareConfig config = new UMShareConfig();
        config.isOpenShareEditActivity(false);
        config.setSinaAuthType(1);
        UMShareAPI.get(activity).setShareConfig(config);
        // The panel sits at the bottom with circular icon backgrounds and shows both its title and
        // a cancel button.
        ShareBoardConfig configBoard = new ShareBoardConfig();
        configBoard.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        configBoard.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        configBoard.setTitleVisibility(true);
        configBoard.setCancelButtonVisibility(true);
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Only a tap whose share_media is null and whose keyword matches the
                        // custom button goes to onEaseMessage. It receives a new UmengShareBean
                        // with nothing set, because an image share packs no title, url or content.
                        if (share_media == null && snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                            onUMShareListener.onEaseMessage(new UmengShareBean());
                        } else {
                            // onUMShareListener receives the start, result, error and cancel
                            // events from this share.
                            new ShareAction(activity).withText(content)
                                    .withMedia(image)
                                    .setCallback(onUMShareListener)//回调监听器
                                    .setPlatform(share_media).share();
                        }
                    }
                }).open(configBoard);

    }

    /**
     * @param activity
     * @param title             标题
     * @param content           内容
     * @param url               链接
     * @param image             图片
     * @param onUMShareListener 回执的接口 自定义按钮点击时回调
     */
    private void openShare(final Activity activity, final String title, final String content, final String url,
                           final UMImage image, final OnUMShareListener onUMShareListener) {
        UMShareConfig config = new UMShareConfig();
        config.isOpenShareEditActivity(false);
        config.setSinaAuthType(1);
        UMShareAPI.get(activity).setShareConfig(config);
        ShareBoardConfig configBoard = new ShareBoardConfig();
        configBoard.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        configBoard.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        configBoard.setTitleVisibility(true);
        configBoard.setCancelButtonVisibility(true);
        // Title, url and content are packed into a final bean before the panel opens, so the
        // anonymous click listener can hand those values to onEaseMessage.
        final UmengShareBean umengShareBean = new UmengShareBean();
        umengShareBean.setUrl(url);
        umengShareBean.setTitle(title);
        umengShareBean.setContent(content);

        // The keyword given to addButton must stay equal to the string the click callback compares
        // against, or taps on that button will not reach onEaseMessage.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .addButton("umeng_sharebutton_custom", "umeng_sharebutton_custom",
                        "info_icon_1", "info_icon_2")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // A null share_media together with the custom keyword means the added
                        // button was tapped, not a platform.
                        if (share_media == null && snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                            onUMShareListener.onEaseMessage(umengShareBean);
                        } else {
                            // A platform tap shares a web card that links to url, with title and
                            // content as its title and description and the image as its thumbnail.
                            UMWeb web = new UMWeb(url);
                            web.setTitle(title);
                            web.setThumb(image);
                            web.setDescription(content);
                            new ShareAction(activity).withMedia(web)
                                    .setCallback(onUMShareListener)//回调监听器
                                    .setPlatform(share_media)
                                    .share();

                        }
                    }
                }).open(configBoard);
    }

    /**
     * This works like the private openShare but adds no custom button to the panel. A new config
     * and a new bean are still built on every call.
     */
    public void openShareNoMessage(final Activity activity, final String title, final String content, final String url,
                                   final UMImage image, final OnUMShareListener onUMShareListener) {
        UMShareConfig config = new UMShareConfig();
        config.isOpenShareEditActivity(false);
        config.setSinaAuthType(1);
        UMShareAPI.get(activity).setShareConfig(config);
        ShareBoardConfig configBoard = new ShareBoardConfig();
        configBoard.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        configBoard.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        configBoard.setTitleVisibility(true);
        configBoard.setCancelButtonVisibility(true);
        final UmengShareBean umengShareBean = new UmengShareBean();
        umengShareBean.setUrl(url);
        umengShareBean.setTitle(title);
        umengShareBean.setContent(content);

        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (share_media == null && snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                            onUMShareListener.onEaseMessage(umengShareBean);
                        } else {
                            UMWeb web = new UMWeb(url);
                            web.setTitle(title);
                            web.setThumb(image);
                            web.setDescription(content);
                            new ShareAction(activity).withMedia(web)
                                    .setCallback(onUMShareListener)//回调监听器
                                    .setPlatform(share_media)
                                    .share();

                        }
                    }
                }).open(configBoard);

    }


    /**
     * 简单的监听器 直接回执系统监听器
     */
    private class OnUMShareListener1 implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        /**
         * Only the platform is logged; nothing is passed back to a caller.
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d("plat", "platform" + share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The null check keeps a missing throwable from being dereferenced in the log message.
            if (throwable != null) {
                Log.d("throw", "throw:" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    }

    /**
     * Extends the SDK listener with onEaseMessage, which receives the packed bean when the custom
     * button is tapped. The SDK's own events still arrive through the inherited methods.
     */
    public interface OnUMShareListener extends UMShareListener {
        void onEaseMessage(UmengShareBean umengShareBean);
    }
}
