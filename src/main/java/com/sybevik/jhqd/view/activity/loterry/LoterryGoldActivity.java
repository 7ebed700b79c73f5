/*
 * Shows a lottery web page in a WebView and links it to the app. When loading reaches 100, a
 * selectUserBalance request runs, and if it succeeds the app token is passed into the page through
 * a JavaScript call. The page calls back through the "appnative" object to reload, to extend the
 * cached VIP expiry, or to report that gold is lacking. That report fetches task progress. If
 * field _9 is 0, a rating popup starts a 15-second timer and opens rating. Once the timer
 * finishes, isSuccessPinglun is 1. The next onRestart then sends a reward request after 500 ms,
 * and either reply clears the flag.
 */
package com.sybevik.jhqd.view.activity.loterry;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.gold.SongGoldBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.loterry.LoterryPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.elseview.PingFenPopupwindow;
import com.sybevik.jhqd.view.interfaces.loterry.ILoterryView;

import java.util.Map;

public class LoterryGoldActivity extends BaseActivity<LoterryPresenter> implements ILoterryView {

    private WebView wv_default;
    private ProgressBar pb_bar;
    private PingFenPopupwindow pingFenPopupwindow;
    /**
     * 1 once the 15-second timer has finished, 0 otherwise; onRestart reads it and the reward
     * reply handlers reset it.
     */
    private int isSuccessPinglun;
    /**
     * Created in initData and set to null in onRestart after the reward request is sent, so later
     * rating taps start no timer and give no second reward.
     */
    private TimeCount mTimeCount;
    @Override
    protected LoterryPresenter initPresenter() {
        return new LoterryPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_loterry_gold;
    }

    @Override
    protected String setTitleText() {
        return "幸运大转盘";
    }

    @Override
    protected void initView() {
        pb_bar=findViewById(R.id.pb_bar);
        wv_default=findViewById(R.id.wv_default);
    }

    @Override
    protected void initData() {
        mTitleView.setTitleMode(MyTitleView.TitleMode.DEFAULT_TITLE);
        mTitleView.setRightImageResource(R.drawable.ic_share);
        // The right title image reloads the page in the WebView.
        mTitleView.setRightImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
              wv_default.reload();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTitleView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }

        // The base comes from a system property with a built-in default; the path is appended
        // directly, so the base must end with a slash.
        String url= System.getProperty("lottery.base.url", "https://apis.lottery-app.example/") + "v1/lotter/initLottery";

        loadDataFromServer(url);
        // Total and interval are both 15 000 ms; only onFinish has an effect, because onTick is
        // empty.
        mTimeCount=new TimeCount(15*1000,15*1000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when the timer finished before the user came back, meaning 15 s passed after
        // the rating page was opened.
        if (isSuccessPinglun==1){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Map<String,Object> params= SignUtils.getParametersToken();
                    params.put("type",9);
                    RequestAction.insertUserGoldRecordCallBack.setParams(params);
                    sendRequest(RequestAction.insertUserGoldRecordCallBack);
                    if (mTimeCount!=null){
                        // Calling onFinish directly sets the flag to 1 again. The flag is cleared
                        // only by the reward reply handlers, and nulling the timer stops a second
                        // start.
                        mTimeCount.onFinish();
                        mTimeCount.cancel();
                        mTimeCount=null;
                    }
                }
            },500);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadDataFromServer(String url) {
        wv_default.getSettings().setDefaultTextEncodingName("utf-8");
        wv_default.getSettings().setJavaScriptEnabled(true);
        wv_default.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes JsInterface to page scripts as the object appnative, with refreshAll,
        // refreshVipDays and goldLack.
        wv_default.addJavascriptInterface(new JsInterface(),"appnative");
        wv_default.setBackgroundColor(Color.argb(0, 0, 0, 0));
        wv_default.loadUrl(url);
        wv_default.setWebChromeClient(new onWebChromeClient());
        wv_default.setWebViewClient(new MyWebViewClient());
    }

    private class onWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles longer than 12 characters are cut to 12 and end with "..."; a 15-character
            // title shows its first 12 characters plus "...".
            if (title.length()>12){
                String shortTitle = title.substring(0, 12);
                mTitleView.setTitleText(shortTitle+"...");
            }
            else {
                mTitleView.setTitleText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides and the token is requested; below that, progress maps into 50
            // to 100, so 40 shows as 70.
            if (newProgress == 100) {
                pb_bar.setVisibility(View.GONE);
                getToken();
            } else {
                pb_bar.setVisibility(View.VISIBLE);
                pb_bar.setProgress(newProgress/2+50);
            }
        }
    }
    /**
     * Sends selectUserBalance through RetrofitManage with its own callback. On success only the
     * cached token is pushed into the page's resUsToken function; the response body is unused and
     * failure is ignored.
     */
    private void getToken(){
        RequestAction.selectUserBalance.setParams(SignUtils.getParametersToken());
        RetrofitManage.getInstance().sendRequest(RequestAction.selectUserBalance, new RetrofitManage.OnHttpResponse() {
            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                wv_default.loadUrl("javascript:resUsToken('" + MvpAppliaction.getInstance().token +"')");
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {

            }
        });
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // URLs containing "lottery-app" are loaded in this WebView and reported as handled;
            // for any other URL, false lets the WebView load it normally.
            if (url.contains("lottery-app")) {
                webView.loadUrl(url);
                return true;
            } else {
                return false;
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    }
    private class JsInterface{
        @JavascriptInterface
        public void refreshAll(String date){
            // JavaScript interface methods run off the UI thread, so the reload is posted to the
            // UI thread; the date argument is unused.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wv_default.reload();
                }
            });
        }

        @JavascriptInterface
        public void refreshVipDays(int vipDays){
           // Days are converted with long arithmetic: 3 days gives 259 200 000 ms.
           long addVipTime=vipDays*24L*60*60*1000;
           String vipTimeStr=MvpAppliaction.getInstance().getUserInfo().getVipExpireTime();
           long vipTimeL=  DateUtils.getTimeLong(vipTimeStr,DateUtils.FORMAT);
           // An expiry already in the past counts from now: if the stored time is yesterday, 3
           // days are added to the current time instead.
           if (vipTimeL<DateUtils.getSystemTime()){
               vipTimeL=DateUtils.getSystemTime();
           }

           vipTimeL+=addVipTime;
           String vipTime= DateUtils.format(vipTimeL,DateUtils.FORMAT);
            // Only the in-memory user info is updated here; nothing is sent to the server.
            MvpAppliaction.getInstance().getUserInfo().setVipExpireTime(vipTime);
        }

        @JavascriptInterface
        public void goldLack(){
            //获取当前进度
            Map<String,Object> params= SignUtils.getParametersToken();
            RequestAction.selectUserGoldRecordForProgress.setParams(params);
            sendRequest(RequestAction.selectUserGoldRecordForProgress);
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()){
            case insertUserGoldRecordCallBack:
                // Clearing the flag stops later restarts from sending the reward request again;
                // the cached gold count gains 200 locally.
                isSuccessPinglun=0;
                ToastUtils.INSTANCE.showSuccessToast(this,"评论成功，金币+200");
                MvpAppliaction.getInstance().setJinbiNum(MvpAppliaction.getInstance().getJinbiNum()+200);
                break;
            case selectUserGoldRecordForProgress:
                SongGoldBean songGoldBean=(SongGoldBean) success.getHttpBean().getObject();
                // The rating popup appears only when _9 is 0; one popup instance is reused across
                // calls.
                if (songGoldBean.get_9()==0){
                    if (pingFenPopupwindow==null){
                        pingFenPopupwindow = new PingFenPopupwindow(this);
                    }
                    pingFenPopupwindow.showPingfen(root, new PingFenPopupwindow.OnPingFenClickListener() {
                        @Override
                        public void onPingfen() {
                            // The timer starts before the rating page opens, so returning within
                            // 15 s leaves the flag at 0 and gives no reward.
                            if (mTimeCount!=null){
                                mTimeCount.start();
                                AppUtils.goPingfen(LoterryGoldActivity.this);
                            }
                        }

                        @Override
                        public void onToCao() {

                        }
                    });
                }
                break;
        }

    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()){
            case insertUserGoldRecordCallBack:
                // A failed reward request also clears the flag, so the reward is not retried on
                // the next restart.
                isSuccessPinglun=0;
                break;
        }
    }

    private class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) { }

        @Override
        public void onFinish() {
            //计时完毕时触发
           isSuccessPinglun=1;
        }

    }
}
