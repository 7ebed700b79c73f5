/*
 * Builds share titles and descriptions from goal and sign data and forwards them to the UmengShare
 * or UmengShareUtils panels. Images can also be shared directly with ShareAction, and QQ and
 * WeChat login run through UmengLoginUtils. getInstance must run before the login helpers are
 * used, because it initialises UmengLoginUtils the first time. Overloads taking UmengShare
 * listeners go through UmengShare, and those taking UmengShareUtils listeners go through
 * UmengShareUtils.
 */
package com.sybevik.jhqd.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.umeng.UmengLoginUtils;
import com.umeng.UmengShare;
import com.umeng.UmengShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.text.DecimalFormat;

/**
 * 友盟分享和第三方登录的入口：拼好分享的标题、描述，交给 UmengShare / UmengShareUtils
 */
public class UmengUtils {

    /**
     * A single shared instance, created lazily under the class lock.
     */
    private static UmengUtils instance;

    private UmengUtils() {
    }

    /**
     * UmengLoginUtils is initialised only on the first call, using the application context of the
     * first activity passed in; activities passed later are ignored.
     */
    public static synchronized UmengUtils getInstance(Activity activity) {
        if (instance == null) {
            instance = new UmengUtils();
            UmengLoginUtils.getInstance().init(activity.getApplicationContext());
        }
        return instance;
    }

    /*------------------------------ 登录 ------------------------------*/

    public void loginQQ(Activity activity, UMAuthListener umAuthListener) {
        // Fetches the QQ user's platform info; the result arrives on umAuthListener.
        UmengLoginUtils.getInstance().getPlatformInfo(activity, SHARE_MEDIA.QQ, umAuthListener);
    }

    public void loginWX(Activity activity, UMAuthListener umAuthListener) {
        UmengLoginUtils.getInstance().getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    /*------------------------------ 分享目标、签到 ------------------------------*/

    private static String getMoney(double money) {
        // Keeps at most two decimals and drops trailing zeros: 20.0 gives 20 and 20.50 gives 20.5.
        return new DecimalFormat("0.##").format(money);
    }

    private static String getGoalTitle(String userName, double money) {
        // The shared headline for goal shares, naming the user, the app name and the formatted
        // amount.
        return userName + "在" + AppUtils.getAppName() + "交了" + getMoney(money) + "元挑战目标，快来围观！";
    }

    private static String getGoalContent() {
        return "如果挑战失败，挑战金将分给围观的人";
    }

    /**
     * 打开分享面板分享目标（面板含站内消息和短信）
     */
    public void shareGoal(Activity activity, int userId, String userName, double money, String userIcon, String url, UmengShare.OnUMShareListener onUMShareListener) {
        // The avatar goes through GlideUtils.checkImageUrl with false before it becomes the share
        // thumbnail.
        UmengShare.getInstance().openShare(activity, getGoalTitle(userName, money), getGoalContent(), url, GlideUtils.checkImageUrl(userIcon, false), onUMShareListener);
    }

    /**
     * 直接分享目标到 share_media
     */
    public void shareGoal(Activity activity, SHARE_MEDIA share_media, int userId, String userName, double money, String userIcon, String url, UMShareListener umShareListener) {
        // Same text as the panel version, but sent straight to the given platform with the
        // standard UMShareListener.
        UmengShare.getInstance().openShare(activity, share_media, getGoalTitle(userName, money), getGoalContent(), url, GlideUtils.checkImageUrl(userIcon, false), umShareListener);
    }

    /**
     * 打开分享面板分享签到
     */
    public void shareSign(Activity activity, int userId, String userName, String goalTitle, double money, int signDays, String userIcon, String url, UmengShare.OnUMShareListener onUMShareListener) {
        // The title joins the streak and the goal title; day 7 gives 坚持第7天： followed by the goal
        // title.
        String title = userName + "坚持第" + signDays + "天：" + goalTitle;
        String content = userName + "在" + AppUtils.getAppName() + "交了" + getMoney(money) + "元挑战这个目标，快来围观！";
        UmengShare.getInstance().openShare(activity, title, content, url, GlideUtils.checkImageUrl(userIcon, false), onUMShareListener);
    }

    /**
     * 分享目标列表页
     */
    public void share(Activity activity, GoalInfoBean goalInfoBean, UmengShareUtils.OnUMShareListener onUMShareListener) {
        // Here the goal's own title is the share title and the generated headline, using pay plus
        // append money, is the description. The challenge token goes in the url slot.
        UmengShareUtils.getInstance().openShare(activity, goalInfoBean.getTitle(),
                getGoalTitle(UserInfoUtils.getUserName(goalInfoBean), goalInfoBean.getPayMoney() + goalInfoBean.getAppendMoney()),
                goalInfoBean.getChallengeToken(), GlideUtils.checkImageUrl(goalInfoBean.getUserAvatar(), false), onUMShareListener);
    }

    /*------------------------------ 分享网页 ------------------------------*/

    public void share(Activity activity, String title, String content, String url, int icon, UmengShareUtils.OnUMShareListener onUMShareListener) {
        // A web-page share that uses a drawable resource as the icon.
        UmengShareUtils.getInstance().openShare(activity, title, content, url, icon, onUMShareListener);
    }

    public void share(Activity activity, String title, String content, String url, int icon, UmengShare.OnUMShareListener onUMShareListener) {
        UmengShare.getInstance().openShare(activity, title, content, url, icon, onUMShareListener);
    }

    public void openShareNoMessage(Activity activity, String title, String content, String url, int icon, UmengShareUtils.OnUMShareListener onUMShareListener) {
        // A panel variant without the in-app message entry.
        UmengShareUtils.getInstance().openShareNoMessage(activity, title, content, url, icon, onUMShareListener);
    }

    public void openShareNoMessage(Activity activity, String title, String content, String url, int icon, UmengShare.OnUMShareListener onUMShareListener) {
        UmengShare.getInstance().openShareNoMessage(activity, title, content, url, icon, onUMShareListener);
    }

    /*------------------------------ 分享图片 ------------------------------*/

    /**
     * 直接把图片分享到 share_media
     */
    public void shareImage(Activity activity, SHARE_MEDIA share_media, Bitmap bitmap, UMShareListener umShareListener) {
        // Shares the bitmap directly to one platform, with no panel.
        new ShareAction(activity).withMedia(new UMImage(activity, bitmap)).setPlatform(share_media).setCallback(umShareListener).share();
    }

    /**
     * 打开分享面板分享图片
     */
    public void shareImage(Activity activity, String title, String content, Bitmap bitmap, UMShareListener umShareListener) {
        // An image share through the panel; the bitmap is wrapped in a UMImage first.
        UmengShare.getInstance().openImageShare(activity, title, content, new UMImage(activity, bitmap), umShareListener);
    }
}
