/*
 * Handles Xiaomi push callbacks. A tapped notification is routed to a screen by the JSON in its
 * keyMsg extra. A successful registration binds a per-user account alias, reports it to the server
 * and marks the app as registered. Unlike GetTuiService, the click handler runs regardless of
 * AppConstant.IS_APP_TOP, and the registration path checks that user info is present. The
 * pass-through, arrival and command callbacks do nothing.
 */
package com.sybevik.jhqd.push.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.gson.GsonUtils;
import com.sybevik.jhqd.view.activity.goal.GoalContentActivity;
import com.sybevik.jhqd.view.activity.index.LoadingActivity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;

import java.util.List;
import java.util.Map;

public class MiPushBroadcastReceiver extends PushMessageReceiver {


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // LoadingActivity is the fallback. It is started whenever the extras are null or empty,
        // keyMsg is absent, the JSON tag is not diy_notice, or the type is not 1 to 3.
        Intent intent=new Intent(context, LoadingActivity.class);
        Bundle bundle = new Bundle();
        Map<String,String> extras  = message.getExtra();
        if(extras != null && extras.size()>0){
            if (extras.get("keyMsg")!= null) {
                String data = extras.get("keyMsg");
                ChatCircuseeBean bean= GsonUtils.getInstance().fromJson(data,ChatCircuseeBean.class);
                if(bean != null && !TextUtils.isEmpty(bean.getTag()) && bean.getTag().equals("diy_notice")){
                    // Routing mirrors GetTuiService: type 1 stores the challenge id in
                    // GoalContentSession, type 2 puts sign_id in the bundle, and type 3 passes the
                    // target as defaultUrl. Types 1 and 2 need a numeric target, or parseInt
                    // throws.
                    switch (bean.getData().getType()){
                        case 1:
                            GoalContentSession.getSession().put("challengeId",Integer.parseInt(bean.getData().getTarget()));
                            intent=new Intent(context,GoalContentActivity.class);
                            break;
                        case 2:
                            bundle.putInt("sign_id",Integer.parseInt(bean.getData().getTarget()));
                            intent=new Intent(context,SignViewPagerActivity.class);
                            break;
                        case 3:
                            bundle.putString("defaultUrl",bean.getData().getTarget());
                            intent=new Intent(context,DefaultUrlActivity.class);
                            break;
                    }
                }
            }
        }
        intent.putExtras(bundle);
        // This flag is required because the receiver's context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

    }



    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {


    }

    /**
     * @param context
     * @param message
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // This is the first command argument, or null when there are none; a null or empty value
        // blocks all of the registration steps below.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // A result code of 0 counts as success, and the user info check keeps the alias from
            // being built when no user info is available.
            if (message.getResultCode() == 0L && !TextUtils.isEmpty(cmdArg1)  && MvpAppliaction.getInstance().getUserInfo() != null) {
                String pushName = "push_name_" + MvpAppliaction.getInstance().getUserInfo().getUserId();
                // The alias push_name_<userId>, for example push_name_42 for user 42, is set as
                // the Xiaomi user account and sent as xiaomiRegAlias through the shared
                // setUserPushMarkInfo request, whose params must be set before it is sent.
                MiPushUtils.setUserAccount(context,pushName);
                Map<String,Object> params = SignUtils.getParametersToken();
                params.put("xiaomiRegAlias",pushName);
                RequestAction.setUserPushMarkInfo.setParams(params);
                RetrofitManage.getInstance().sendRequest(RequestAction.setUserPushMarkInfo,null);
                //小米推送注册是否成功
                MvpAppliaction.getInstance().isMiPushRegister = true;
            }
        }
    }
}
