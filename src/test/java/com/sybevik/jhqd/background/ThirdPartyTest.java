/*
 * Registers a local receiver for WEIXIN_PAY_BACK_TYPE and sends a cancelled WeChat BaseResp
 * (errCode -2) to WXPayEntryActivity. It then checks that exactly that code was broadcast once and
 * that the activity finished.
 */
package com.sybevik.jhqd.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** B8: WeChat's pay answer reaches the pay screens as their local broadcast. */
public class ThirdPartyTest extends AppTestBase {

    @Test
    public void weChatPayAnswerIsBroadcastToThePayScreens() {
        List<Integer> answers = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 99 marks a broadcast that lacks the weixinPayByType extra.
                answers.add(intent.getIntExtra("weixinPayByType", 99));
            }
        }, new IntentFilter("WEIXIN_PAY_BACK_TYPE"));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        BaseResp cancelled = new BaseResp();
        cancelled.errCode = -2;
        entry.onResp(cancelled);
        // A short idle lets the local broadcast be delivered before the list is read.
        idle(50);
        assertEquals(List.of(-2), answers);
        assertTrue(entry.isFinishing());

    }
}
