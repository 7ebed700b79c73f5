/*
 * Checks comment text against recent comments and against single-character spam, and copies text
 * to the clipboard with a toast.
 */
package com.sybevik.jhqd.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 文字工具
 */
public class TextStrUtils {

    /**
     * 评论内容是否合格：不能与最近发表过的评论相同，去掉图片和@后不能只是同一个字重复
     */
    public static boolean checkCommentConent(String content) {
        String text = TextImgUtils.checkAtAndImgContent(content).trim();
        // The raw content, not the stripped text, is compared with each stored comment.
        for (String old : AppUtils.queryCommentRepetitionContent()) {
            if (content.equals(old)) {
                return false;
            }
        }
        // After stripping, text of three or more identical characters is rejected: aaa fails,
        // while aab and aa pass.
        if (text.length() >= 3) {
            char first = text.charAt(0);
            for (int i = 1; i < text.length(); i++) {
                if (text.charAt(i) != first) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(String content, Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service, nothing is copied and no toast shows.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", content));
            ToastUtils.INSTANCE.showSuccessToast(context, "复制成功");
        }
    }
}
