/*
 * Shows the challenge agreement page and falls back to a bundled local page when the remote page
 * fails or is slow. initData builds a signed request URL, starts a 15-second timer and loads the
 * page. A main-frame load error or the timer ending with the page unfinished swaps in the local
 * asset. The progress bar's visibility is the shared "loaded" flag: the chrome client hides it at
 * 100%, and the timer reads it. Confirming passes this screen's extras on to the goal title screen
 * and closes this one.
 */
package com.sybevik.jhqd.view.activity.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.goal.advanced.GoalStartTitleActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.Map;

/**
 * 挑战协议页面，加载失败时显示本地页面
 */
public class GoalStartWebviewActivity extends BaseActivity<DefaultPresenter> implements IBaseView {

    private WebView wv_content;
    private ProgressBar pb_bar;
    private TextView btn_ok;

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                Bundle bundle =new Bundle();
                // Copies the three extras this screen was opened with (defaults 0, 0 and "") into
                // the next screen's bundle.
                bundle.putInt("start_goal_xiangtong",getInt("start_goal_xiangtong",0));
                bundle.putInt("hitChallengeId",getInt("hitChallengeId",0));
                bundle.putString("start_goal_xiangtong_name",getString("start_goal_xiangtong_name",""));
                startActivity(GoalStartTitleActivity.class,bundle);
                finish();
                break;
        }
    }

    /**
     * Fallback timer started in initData; it is set to null once cancelled, so onDestroy can skip
     * it.
     */
    private TimeCount mTimeCount;

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.popupwindow_user_protocol;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initView() {
        wv_content = (WebView) root.findViewById(R.id.wv_content);
        btn_ok = (TextView) root.findViewById(R.id.btn_ok);
        pb_bar = (ProgressBar) findViewById(R.id.pb_bar);
        btn_ok.setOnClickListener(this);
        mTitleView.setTitleMode(MyTitleView.TitleMode.DEFAULT_TITLE);
    }

    @Override
    protected void initData() {

        // Adds the device, package and timestamp parameters to the token parameter map; the map is
        // then turned into the query that follows the endpoint path.
        Map<String, Object> parames = SignUtils.getParametersToken();
        parames.put("device", 0);
        parames.put("packageName", "com.sampleco.targetlist");
        parames.put("timestamp", DateUtils.getSystemTime());

        // The base address is read from the "api.base.url" system property, with a built-in
        // default when it is unset.
        String  loadUrl = System.getProperty("api.base.url", "https://apis.sampleco.example/") + "v2/periphery/selectChallengeAgreement" + SignUtils.getParams(parames);

        // Runs for 15 s with a tick each second; each tick checks whether the page has finished.
        mTimeCount = new TimeCount(15000, 1000);
        mTimeCount.start();

        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.setWebViewClient(new MyWebViewClient());
        wv_content.loadUrl(loadUrl);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A 15-character title shows its first 12 characters plus "...", and titles of 12
                // characters or fewer show unchanged.
                if (title.length() > 12) {
                    String substring = title.substring(0, 12);
                    mTitleView.setTitleText(substring + "...");
                } else {
                    mTitleView.setTitleText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hiding the bar at 100% is what both the timer and onFinish treat as a successful
                // load.
                if (newProgress == 100) {
                    pb_bar.setVisibility(View.GONE);
                } else {
                    pb_bar.setVisibility(View.VISIBLE);
                    pb_bar.setProgress(newProgress);
                }
            }
        };
        wv_content.setWebChromeClient(webChromeClient);
    }

    /**
     * 判断h5页面是否加载失败，加载本地页面
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView open every link itself.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On API 23 and later the request-based overload below reports errors, and its super
            // call reaches this method, so returning here keeps the fallback from loading twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            loadNativeView();
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failed main page triggers the fallback; a failed image or subframe leaves the
            // page as it is.
            if (request.isForMainFrame()) {
                loadNativeView();
            }
        }

    }

    /**
     * 倒计时，结束时h5页面仍未加载完成则加载本地页面
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            /*如果h5页面还没加载成功，跳转到本地页面*/
            if (pb_bar.getVisibility() != View.GONE) {
                loadNativeView();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Once the page has loaded, onFinish finds the bar GONE and does nothing, and the
            // timer is cancelled and cleared early.
            if (pb_bar.getVisibility() == View.GONE) {
                mTimeCount.onFinish();
                mTimeCount.cancel();
                mTimeCount = null;
            }
        }
    }

    /**
     * 加载本地页面
     */
    private void loadNativeView() {
        // Loads the local page bundled in the app's assets.
        wv_content.loadUrl("file:///android_asset/goal_start.html");
    }

    /**
     * activity销毁的时候，倒计时一并停止
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field may already be null if onTick stopped the timer after a successful load.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
    }
}
