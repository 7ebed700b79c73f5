/*
 * Turns user, goal and reply beans into display text, drawables and dialogs. Names prefer the
 * remark, then the nickname, then the username. Phone numbers and emails are masked, large counts
 * are shortened, and reply prefixes are built as coloured HTML. On-looker results update the app's
 * cached user and show a dialog or a toast. A local video file can also be wrapped in a VodInfo,
 * with its size read from the file.
 */
package com.sybevik.jhqd.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.sign.SignReplyInfoBean;
import com.sybevik.jhqd.bean.sign.VodInfo;
import com.sybevik.jhqd.bean.user.UserInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.view.elseview.OnLookersDialog;

import java.text.DecimalFormat;

/**
 * 用户信息的显示
 */
public class UserInfoUtils {

    /**
     * The colour for names inside reply prefixes.
     */
    private static final String NAME_COLOR = "#1fb7f5";

    /**
     * 显示的名字：备注 > 昵称 > 用户名
     */
    public static String getUserName(UserInfoBeanNew userInfoBeanNew) {
        if (userInfoBeanNew == null) {
            return "";
        }
        return getName(userInfoBeanNew.getRemark(), userInfoBeanNew.getUserNick(), userInfoBeanNew.getUserName());
    }

    public static String getUserName(GoalInfoBean goalInfoBean) {
        if (goalInfoBean == null) {
            return "";
        }
        return getName(goalInfoBean.getRemark(), goalInfoBean.getUserNick(), goalInfoBean.getUserName());
    }

    public static String getUserName(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return "";
        }
        // This bean has no remark, so only the nickname and username are considered.
        return getName(null, userInfoBean.getUserNick(), userInfoBean.getUserName());
    }

    /**
     * Empty strings count as missing, so an empty remark falls through to the nickname. If all
     * three are absent the result is empty, never null.
     */
    private static String getName(String remark, String nick, String userName) {
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        return userName == null ? "" : userName;
    }

    /**
     * 手机号中间4位隐藏，如 138****1234
     */
    public static String getUserPhone(UserInfoBeanNew userInfoBeanNew) {
        String phone = userInfoBeanNew.getPhone();
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // Numbers shorter than seven characters are shown unchanged.
        if (phone.length() < 7) {
            return phone;
        }
        // Keeps the first three and last four characters. At exactly seven characters these cover
        // the whole number, with four stars inserted.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 邮箱@前只显示前2位，如 ab***@qq.com
     */
    public static String getUserEmail(UserInfoBeanNew userInfoBeanNew) {
        String email = userInfoBeanNew.getEmail();
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        int index = email.indexOf("@");
        if (index <= 2) {
            return email;
        }
        return email.substring(0, 2) + "***" + email.substring(index);
    }

    /**
     * 0 男，1 女
     */
    public static String getUserSex(int userSex) {
        // Any value other than 1 counts as male.
        return userSex == 1 ? "女" : "男";
    }

    /**
     * 他/她，用于“TA的关注”等
     */
    public static String getUserSexStatus(int userSex) {
        return userSex == 1 ? "她" : "他";
    }

    /**
     * 性别图标（已设置边界，可直接 setCompoundDrawables）
     */
    public static Drawable getUserSex(Context context, int userSex) {
        return getDrawable(context, userSex == 1 ? R.drawable.ic_sex_woman : R.drawable.ic_sex_man);
    }

    /**
     * 个人主页上的性别图标
     */
    public static Drawable getUserSexByHome(Context context, int userSex) {
        // Uses the same images as getUserSex.
        return getDrawable(context, userSex == 1 ? R.drawable.ic_sex_woman : R.drawable.ic_sex_man);
    }

    private static Drawable getDrawable(Context context, int res) {
        Drawable drawable = context.getResources().getDrawable(res);
        // setCompoundDrawables and CenterImageSpan both take the drawable's size from its bounds,
        // so the bounds are set to the intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * 数字显示：1万以上显示为 1.2万
     */
    public static String getOptimizeNum(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // 12345 becomes 1.2万 and 10000 becomes 1万; at most one decimal is kept and a trailing zero
        // is dropped.
        return new DecimalFormat("0.#").format(num / 10000.0) + "万";
    }

    /**
     * 监督金额 = (挑战金 + 追加金) × 监督佣金比例%
     */
    public static String getJianduMoneyToString(GoalInfoBean goalInfoBean) {
        // Pay 100, append 50 and rate 10 give 15.00.
        double money = (goalInfoBean.getPayMoney() + goalInfoBean.getAppendMoney()) * goalInfoBean.getCommissionRate() / 100;
        return new DecimalFormat("0.00").format(money);
    }

    /**
     * 列表里的用户：名字、签名，有备注时另显示昵称
     */
    public static void showUserItem(UserInfoBeanNew userInfoBeanNew, TextView nameView, TextView signView, TextView nickView) {
        nameView.setText(getUserName(userInfoBeanNew));
        showSign(signView, userInfoBeanNew.getSelfDesc());
        if (nickView != null) {
            // The nickname line appears only when a remark is set, because the name view then
            // shows the remark instead of the nickname.
            if (!TextUtils.isEmpty(userInfoBeanNew.getRemark()) && !TextUtils.isEmpty(userInfoBeanNew.getUserNick())) {
                nickView.setVisibility(View.VISIBLE);
                nickView.setText("昵称：" + userInfoBeanNew.getUserNick());
            } else {
                nickView.setVisibility(View.GONE);
            }
        }
    }

    public static void showUserItem(UserInfoBean userInfoBean, TextView nameView, TextView signView, TextView nickView) {
        nameView.setText(getUserName(userInfoBean));
        showSign(signView, userInfoBean.getSelfDesc());
        if (nickView != null) {
            // This bean carries no remark, so the nickname line is always hidden.
            nickView.setVisibility(View.GONE);
        }
    }

    private static void showSign(TextView signView, String selfDesc) {
        if (signView != null) {
            // An empty or null signature shows the default placeholder text.
            signView.setText(TextUtils.isEmpty(selfDesc) ? "这个人很懒，什么都没有留下" : selfDesc);
        }
    }

    /**
     * 评论的前缀：“名字 回复 名字：”，内容由 TextImgUtils 接在后面
     */
    public static Spanned showEvaluationContent(SignReplyInfoBean signReplyInfoBean, UserInfoBeanNew toUserInfo) {
        return showEvaluationOne(signReplyInfoBean, toUserInfo);
    }

    public static Spanned showEvaluationOne(SignReplyInfoBean signReplyInfoBean, UserInfoBeanNew toUserInfo) {
        StringBuilder sb = new StringBuilder();
        // Nicknames are HTML-escaped before insertion, so characters such as < or & in a name show
        // as text and are not read as markup. A null sender nickname becomes empty.
        sb.append("<font color='").append(NAME_COLOR).append("'>").append(TextUtils.htmlEncode(nullToEmpty(signReplyInfoBean.getUserNick()))).append("</font>");
        // The 回复 part is added only when the target user has a nickname.
        if (toUserInfo != null && !TextUtils.isEmpty(toUserInfo.getUserNick())) {
            sb.append(" 回复 <font color='").append(NAME_COLOR).append("'>").append(TextUtils.htmlEncode(toUserInfo.getUserNick())).append("</font>");
        }
        sb.append("：");
        return Html.fromHtml(sb.toString());
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 围观结果提示：0 围观成功，1 取消围观，-1 围观已达上限，-2 禁止围观（message 为原因）
     */
    public static void showOnLookerStatus(Activity activity, int status) {
        showOnLookerStatus(activity, status, null);
    }

    /**
     * Status 0 raises the cached user's on-look count and status 1 lowers it, never below 0. Any
     * status other than 0, 1, -1 and -2 does nothing.
     */
    public static void showOnLookerStatus(Activity activity, int status, String message) {
        UserInfoBeanNew userInfo = MvpAppliaction.getInstance().getUserInfo();
        OnLookersDialog onLookersDialog;
        switch (status) {
            case 0:
                userInfo.setOnLookNum(userInfo.getOnLookNum() + 1);
                onLookersDialog = new OnLookersDialog(activity);
                onLookersDialog.showOnLooker(true, null);
                break;
            case 1:
                userInfo.setOnLookNum(Math.max(0, userInfo.getOnLookNum() - 1));
                ToastUtils.INSTANCE.showSuccessToast(activity, "已取消围观");
                break;
            case -1:
                onLookersDialog = new OnLookersDialog(activity);
                onLookersDialog.showOnLooker(false, null);
                break;
            case -2:
                onLookersDialog = new OnLookersDialog(activity);
                // message is passed to the dialog as the reason shown.
                onLookersDialog.showNoComment(1, message, null);
                break;
        }
    }

    /**
     * 本地视频（还没转码好）当作签到视频显示
     */
    public static VodInfo getVideoFilePathByVodInfo(String videoPath) {
        // Every URL field points at the local file, so the player picks it up at any quality.
        VodInfo vodInfo = new VodInfo();
        vodInfo.setVodUrl(videoPath);
        vodInfo.setVideo_url_mdpi(videoPath);
        vodInfo.setVideo_url_dpi(videoPath);
        vodInfo.setVideo_url_hdpi(videoPath);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Width and height are set only when both are present; a parse failure is caught and
            // logged.
            if (width != null && height != null) {
                vodInfo.setWidth(Integer.parseInt(width));
                vodInfo.setHeight(Integer.parseInt(height));
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        } finally {
            // The retriever is always released, and any error from release is ignored.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return vodInfo;
    }
}
