package com.sybevik.jhqd.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.activity.settings.OpinionActivity;
import com.sybevik.jhqd.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** B8: WeChat's pay answer reaches the pay screens as their local broadcast; the camera gets a content URI from MyProvider. */
public class ThirdPartyTest extends AppTestBase {

    @Test
    public void weChatPayAnswerIsBroadcastAndTheCameraWritesThroughTheProvider() {
        List<Integer> answers = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent.getIntExtra("weixinPayByType", 99));
            }
        }, new IntentFilter("WEIXIN_PAY_BACK_TYPE"));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        BaseResp cancelled = new BaseResp();
        cancelled.errCode = -2;
        entry.onResp(cancelled);
        idle(50);
        assertEquals(List.of(-2), answers);
        assertTrue(entry.isFinishing());

        SessionTest.signedIn();
        OpinionActivity opinion = start(OpinionActivity.class, new Intent());
        idle(550);
        click(opinion, R.id.ib_image);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ly_video).performClick();
        org.junit.Assert.assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "", shadowOf(opinion).peekNextStartedActivityForResult());
        Intent camera = shadowOf(opinion).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertEquals("com.sybevik.jhqd.fileProvider", out.getAuthority());
    }
}
