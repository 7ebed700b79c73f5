/*
 * Fills a PromptDialog with fixed text for two cases, the result of an attempt and a block notice.
 * Counts come from the current user info and AppUtils.maxUserOnLookerNum.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;

import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;

public class OnLookersDialog extends PromptDialog {

    public OnLookersDialog(Context context) {
        super(context);
    }

    public void showOnLooker(boolean isSuccess, OnPromptClickListener onPromptClickListener) {
        String title = "";
        String content = "";
        if (isSuccess) {
            title = "围观成功";
            if (MvpAppliaction.getInstance().getUserInfo().getOnLookNum() == 1) {
                content = "恭喜你完成第一次围观。据说每围观7个就可能分一次钱";
            } else {
                // The remaining count is the maximum minus the user's count, so with a maximum of
                // 10 and a count of 3 the text shows 3 and then 7.
                content = "已经围观了" + MvpAppliaction.getInstance().getUserInfo().getOnLookNum() + "人，还可继续围观" + (AppUtils.maxUserOnLookerNum() - MvpAppliaction.getInstance().getUserInfo().getOnLookNum()) + "人。据说每围观7个就可能分一次钱";
            }
        } else {
            title = "围观失败";
            content = "您已围观了" + AppUtils.maxUserOnLookerNum() + "个进行中的目标。这些目标的本阶段结束后，可继续围观其他目标。";
        }
        showPromptDialog(false, true, true, title, content, "知道了", "", onPromptClickListener);
    }

    public void showNoComment(int type, String tips, OnPromptClickListener onPromptClickListener) {
        // type 1 picks the first title and any other value picks the second. The 知道了 text is
        // passed one argument later than in showOnLooker.
        showPromptDialog(false, true, true,
                type == 1 ? "禁止围观" : "禁止发言",
                tips, "", "知道了", onPromptClickListener);
    }
}
