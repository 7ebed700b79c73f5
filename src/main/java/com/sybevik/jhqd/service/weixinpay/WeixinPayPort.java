/*
 * Launches WeChat Pay from a PayInfoBean through a single shared instance. weixinPay creates the
 * WeChat API client and checks that the installed WeChat reports a high enough API level. Only
 * then does it build and send a PayReq; otherwise it shows a toast and returns false. The api
 * field is reassigned on every weixinPay call and read by sendPayReq, so sendPayReq relies on
 * weixinPay having set it first.
 */
package com.sybevik.jhqd.service.weixinpay;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.sybevik.jhqd.bean.pay.PayInfoBean;

/**
 * 微信支付服务接口
 * 单例模式
 */

public class WeixinPayPort {
    private IWXAPI api;

    private WeixinPayPort() {

    }

    public static WeixinPayPort getInstance() {
        return OnWeixinPayPort.weixinPayPort;
    }

    /**
     * 微信支付开始
     *
     * @param context
     * @param weixinBean
     * @return 是否跳转到微信支付
     */
    public boolean weixinPay(Context context, PayInfoBean weixinBean) {
        boolean isGoToWeixinPay = true;

        api = WXAPIFactory.createWXAPI(context,
                "YOUR_WX_APP_ID",true);
        // 支持支付的最低微信SDK版本
        boolean isPaySupported = api.getWXAppSupportAPI() >=
                570425345;
        if (isPaySupported) {
            sendPayReq(weixinBean);
        } else {
            Toast.makeText(context, " 您的微信版本不支持支付",
                    Toast.LENGTH_SHORT).show();
            isGoToWeixinPay = false;
        }
        // true only means sendPayReq was called and the request was handed over, and it says
        // nothing about whether the payment itself went through.
        return isGoToWeixinPay;
    }

    private void sendPayReq(PayInfoBean wechatbean) {

        // Every field is copied unchanged from the bean, and the package value comes from
        // getPackages.
        PayReq req = new PayReq();
        req.appId = wechatbean.getAppid();
        req.partnerId = wechatbean.getPartnerid();
        req.prepayId = wechatbean.getPrepayid();
        req.nonceStr = wechatbean.getNoncestr();
        req.timeStamp = wechatbean.getTimestamp();
        req.packageValue = wechatbean.getPackages();
        req.sign = wechatbean.getSign();
        api.registerApp(wechatbean.getAppid());
        api.sendReq(req);
    }

    //单例模式
    private static class OnWeixinPayPort {
        private static WeixinPayPort weixinPayPort = new WeixinPayPort();
    }
}
