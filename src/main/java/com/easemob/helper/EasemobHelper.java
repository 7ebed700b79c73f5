/*
 * Sets up and drives the Hyphenate chat client through its EMClient singleton. initEMOptions must
 * run first, once, in the main app process to configure and start the SDK; the static login,
 * logout and createAccount calls then act on that shared client. Login results reach an optional
 * caller callback, while logout outcomes and errors are dropped.
 */
package com.easemob.helper;

import android.content.Context;

import com.easemob.constant.EaseConstant;
import com.easemob.utils.EasemobUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.exceptions.HyphenateException;

public class EasemobHelper {

    public static void initEMOptions(Context context) {
        int pid = android.os.Process.myPid();
        // The process name is looked up by pid; a null result also skips setup, so the SDK is not
        // started in that case.
        String processAppName = EasemobUtils.getAppName(context, pid);
        // 如果App启用了多进程，该函数会被多次调用。需要判断进程名是否等于包名，当等于时，才是需要使用SDK的主进程。
        if (processAppName == null || !processAppName.equalsIgnoreCase(context.getPackageName())) {
            return;
        }

        // All options are set on this object before it is handed to init at the end.
        EMOptions options = new EMOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        // 设置是否需要已读回执
        options.setRequireAck(true);
        // 设置是否需要已送达回执
        options.setRequireDeliveryAck(true);
        // 设置appkey
        options.setAppKey(EaseConstant.EASEMOB_APP_KEY);
        //不允许聊天室owner离开
        options.allowChatroomOwnerLeave(false);
        //是否删除会话记录、messages as exit group
        options.setDeleteMessagesAsExitGroup(true);
        //不自动接受群组邀请
        options.setAutoAcceptGroupInvitation(false);
        //自动登录
        options.setAutoLogin(true);
        // 调用初始化方法初始化sdk
        EMClient.getInstance().init(context, options);
        //关闭debug模式
        EMClient.getInstance().setDebugMode(false);
    }

    /**
     * Blocks until the server answers; a failed registration surfaces to the caller as
     * HyphenateException rather than through a callback.
     */
    public static void createAccount(String username, String pwd) throws HyphenateException {
        EMClient.getInstance().createAccount(username, pwd);//同步方法
    }

    public void addConnectionListener() {
    }



    /**
     * 登录环信IM
     */
    public static void login(String username, String password, final EMCallBack emCallBack) {
        // Each SDK callback is forwarded to emCallBack only when it is non-null, so passing null
        // logs in without reporting anything.
        if (EMClient.getInstance() != null) {
            try {
                EMClient.getInstance().login(username, password, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        if (emCallBack != null)
                            emCallBack.onSuccess();
                    }

                    @Override
                    public void onError(int i, String s) {
                        if (emCallBack != null)
                            emCallBack.onError(i, s);
                    }

                    @Override
                    public void onProgress(int i, String s) {
                        if (emCallBack != null)
                            emCallBack.onProgress(i, s);
                    }
                });
            } catch (Exception e) {
                // A throw from login itself is reported as error code 0 with a fixed unknown-error
                // message.
                if (emCallBack != null)
                    emCallBack.onError(0, "未知错误");
            }
        }

    }

    /**
     * 登出环信IM
     */
    public static void logout() {
        // Results are ignored and any exception is swallowed, so callers cannot tell whether
        // logout succeeded.
        try {
            if (EMClient.getInstance() != null) {
                EMClient.getInstance().logout(false, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }
                });
            }
        } catch (Exception e) {

        }
    }
}
