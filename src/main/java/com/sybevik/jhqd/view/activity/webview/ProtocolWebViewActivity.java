/*
 * Shows the user agreement page in a WebView and moves on to the goal start screen when the OK
 * button is tapped. The page address is built in initData from SignUtils parameters plus a
 * timestamp, and link clicks stay inside the same WebView. The title bar mirrors the page title,
 * and a progress bar follows loading.
 */
package com.sybevik.jhqd.view.activity.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.goal.GoalStartActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.Map;

/**
 * 描述：这是用户协议界面
 */
public class ProtocolWebViewActivity extends BaseActivity<DefaultPresenter> implements IBaseView,View.OnClickListener{

    private WebView wv_content;
    private TextView btn_ok;
    private ProgressBar pb_bar;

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
        // No fixed title; the title text is set later from the page title in onReceivedTitle.
        return null;
    }

    @Override
    protected void initView() {
        // The WebView and the button are looked up through root, while the progress bar is looked
        // up through the activity.
        wv_content = (WebView) root.findViewById(R.id.wv_content);
        btn_ok = (TextView) root.findViewById(R.id.btn_ok);
        pb_bar = (ProgressBar) findViewById(R.id.pb_bar);

        btn_ok.setOnClickListener(this);
        mTitleView.setTitleMode(MyTitleView.TitleMode.DEFAULT_TITLE);
    }

    @Override
    protected void initData() {
        // The current system time is added as "timestamp" before SignUtils.getParams turns the map
        // into the text appended to the endpoint path. The base address comes from the
        // "api.base.url" system property, with a built-in fallback.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("timestamp",  DateUtils.getSystemTime());
        String url = System.getProperty("api.base.url", "https://api.example/") + "v1/periphery/selectProtocol" + SignUtils.getParams(params);

        wv_content.loadUrl(url);
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.setWebViewClient(new MyWebViewClient());
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Same 12-character cut as in the title bar rule: longer titles show their first
                // 12 characters followed by "...".
                if (title.length() > 12) {
                    title = title.substring(0, 12);
                    mTitleView.setTitleText(title + "...");
                } else {
                    mTitleView.setTitleText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hidden at 100; otherwise shown at the reported percent.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // OK opens GoalStartActivity and finishes this screen, so pressing back does not
            // return to the agreement.
            case R.id.btn_ok://关闭
                startActivity(GoalStartActivity.class);
                finish();
                break;
        }

    }

    private class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in place and reported as handled, so navigation stays inside
            // this WebView.
            view.loadUrl(url);
            return true;
        }
    }
}
