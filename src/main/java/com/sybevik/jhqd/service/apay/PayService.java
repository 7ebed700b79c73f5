/*
 * Runs an Alipay payment off the main thread and reports the outcome to a single registered
 * listener on the main thread. pay starts a new thread that calls PayTask.payV2, then posts the
 * result map to a Handler on the main looper; onPayResult turns the resultStatus code into a
 * success call or an error message. The listener is read only when the result arrives, so
 * whichever listener is set at that moment is told, and with none set the result is dropped.
 */
package com.sybevik.jhqd.service.apay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：pay() 在子线程调起支付宝，结果在主线程回调 PayListener
 */
public class PayService {

    private static PayService instance;

    private PayListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    private PayService() {
    }

    /**
     * Lazily created singleton; synchronized so that first calls from two threads still get one
     * shared instance.
     */
    public static synchronized PayService getInstance() {
        if (instance == null) {
            instance = new PayService();
        }
        return instance;
    }

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    /**
     * @param activity  调起支付的页面
     * @param orderInfo 服务器返回的支付宝订单字符串
     */
    public void pay(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // payV2 waits for the Alipay flow to finish and returns its result map, which is
                // why it runs on this worker thread and not the main thread.
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(result);
                    }
                });
            }
        }).start();
    }

    private void onPayResult(Map<String, String> result) {
        if (listener == null)
            return;
        // A null map counts as an unknown status and falls through to the generic failure message.
        String resultStatus = result == null ? null : result.get("resultStatus");
        if (TextUtils.equals(resultStatus, "9000")) {//支付成功
            listener.onPaySuccess(result.get("result"));
        } else if (TextUtils.equals(resultStatus, "8000")) {
            listener.onPayError("支付结果确认中");
        } else if (TextUtils.equals(resultStatus, "6001")) {
            listener.onPayError("支付已取消");
        } else if (TextUtils.equals(resultStatus, "6002")) {
            listener.onPayError("网络连接出错");
        } else {
            listener.onPayError("支付失败");
        }
    }

    public interface PayListener {
        void onPaySuccess(String info);

        void onPayError(String errInfo);
    }
}
