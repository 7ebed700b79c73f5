/*
 * Receives WeChat's payment result through the SDK's event handler: onCreate and onNewIntent hand
 * the incoming intent to handleIntent, which delivers the result to onResp. onResp relays errCode
 * and errStr in a local broadcast and closes the screen, so the screen that started payment learns
 * the outcome without this activity staying open.
 */
package com.sybevik.jhqd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.sybevik.jhqd.service.weixinpay.WXConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：把结果码（0 成功，-1 错误，-2 取消）以本地广播 WEIXIN_PAY_BACK_TYPE 发给支付界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // An intent the SDK cannot handle means there is no callback to wait for, so the screen
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest callback when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Only responses matter here; requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(WXConstants.WEIXIN_PAY_BACK_TYPE);
        intent.putExtra(WXConstants.weixinPayByType, resp.errCode);
        intent.putExtra(WXConstants.weixinPayByStr, resp.errStr);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Finishes after the broadcast so the entry screen never lingers on the back stack.
        finish();
    }
}
