/*
 * Handles callbacks from the Getui push SDK. A payload that arrives while AppConstant.IS_APP_TOP
 * is false is parsed as JSON and opens a screen chosen by its type. A new client id triggers
 * binding of a per-user alias, which is then reported to the server. The payload routing matches
 * the click handler in MiPushBroadcastReceiver, so both push channels open the same screens for
 * the same JSON.
 */
package com.sybevik.jhqd.push.getui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.gson.GsonUtils;
import com.sybevik.jhqd.view.activity.goal.GoalContentActivity;
import com.sybevik.jhqd.view.activity.index.LoadingActivity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;

import java.util.Map;

public class GetTuiService extends GTIntentService {



    public GetTuiService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Messages are acted on only when IS_APP_TOP is false; otherwise the payload is dropped
        // and nothing is started.
        if(!AppConstant.IS_APP_TOP){
            byte[] payload = msg.getPayload();
            if (payload != null) {
                Intent intent=new Intent(context,LoadingActivity.class);
                Bundle bundle = new Bundle();
                // The payload bytes are decoded with the platform default charset and parsed into
                // a ChatCircuseeBean.
                String data = new String(payload);
                ChatCircuseeBean bean= GsonUtils.getInstance().fromJson(data,ChatCircuseeBean.class);
                // A payload whose tag is not diy_notice, or whose type is not 1, 2 or 3, keeps the
                // default LoadingActivity intent with an empty bundle. For types 1 and 2 the
                // target must be a numeric string, since Integer.parseInt throws on anything else;
                // for example, type 2 with target "57" gives sign_id 57.
                if(bean != null && !TextUtils.isEmpty(bean.getTag()) && bean.getTag().equals("diy_notice")){
                    switch (bean.getData().getType()){
                        case 1:
                            // Type 1 passes the challenge id through GoalContentSession rather
                            // than through the intent extras.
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
                intent.putExtras(bundle);
                // NEW_TASK is needed because the activity is started from a service context, not
                // from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onReceiveClientId(final Context context, final String clientid) {
        if(!TextUtils.isEmpty(clientid)){
            // The alias is push_name_ followed by the user id, so user 42 gives push_name_42; the
            // Xiaomi receiver builds the same form.
            final String pushName = "push_name_" + MvpAppliaction.getInstance().getUserInfo().getUserId();
            if(GetTuiUtils.bindAlias(pushName)){
                Map<String,Object> params = SignUtils.getParametersToken();
                params.put("getuiRegAlias",pushName);
                // The shared setUserPushMarkInfo action must get its params before sendRequest is
                // called, and the null second argument leaves no response handler here.
                RequestAction.setUserPushMarkInfo.setParams(params);
                RetrofitManage.getInstance().sendRequest(RequestAction.setUserPushMarkInfo,null);
            }else{
                // Alias binding failed, retry later
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onReceiveClientId(getApplicationContext(),clientid);
                    }
                },5000L);
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }


}
