package com.sybevik.jhqd.view.activity.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.umeng.UmengShareUtils;
import com.umeng.bean.UmengShareBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.http.dns.AliHttpDns;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.goal.GoalContentActivity;
import com.sybevik.jhqd.view.activity.user.UserContactsActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;

/**
 * 描述：webview的基类,为一些特定的webview界面设计,提供了一些抽象方法
 */
public abstract class BaseWebViewActvity<T extends BasePresenter> extends BaseActivity<T> {
    protected WebView wv_default;
    /**
     * Default share title. The first page title received replaces it only while it still holds
     * this exact text, so a subclass that sets another value keeps its own.
     */
    protected  String titleContent = "计划清单";
    /**
     * Share body text that getShareContent returns unless a subclass overrides that method.
     */
    protected  String shareContent = "来自计划清单的分享";
    private ProgressBar pb_bar;

    //这是分享使用的标题和内容.如果在特定的界面需要修该,重写这两个方法.
    protected String getShareTitle() {
        return titleContent;
    }

    protected String getShareContent() {
        return shareContent;
    }

    /**
     * Called on first load and again on every share click, where its result becomes the shared
     * link.
     */
    protected abstract String getLoadUrl();

    @Override
    protected int setContentView() {
        return R.layout.layout_default_web_view;
    }

    @Override
    protected void initView() {
        wv_default = (WebView) findViewById(R.id.wv_default);
        pb_bar = (ProgressBar) findViewById(R.id.pb_bar);
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_IMG_TITLE);
        mTitleView.setRightImageResource(R.drawable.selector_goal_share_two);//设置右边的图标
        mTitleView.setRightImageClick(new View.OnClickListener() {//设置右图标的点击事件(分享)
            @Override
            public void onClick(View v) {
                // A value of 1 under "isMessageShareWebview" picks openShareNoMessage, and any
                // other value, including the default 0, picks the normal share call. Both pass the
                // same title, text, link and logo, and both report back through OnShareListener.
                if(getInt("isMessageShareWebview",0)==1){
                    UmengUtils.getInstance(BaseWebViewActvity.this).openShareNoMessage(BaseWebViewActvity.this, getShareTitle(), getShareContent(), getLoadUrl(), R.drawable.ic_umeng_logo, new OnShareListener());
                }else{
                    UmengUtils.getInstance(BaseWebViewActvity.this).share(BaseWebViewActvity.this, getShareTitle(), getShareContent(), getLoadUrl(), R.drawable.ic_umeng_logo, new OnShareListener());
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadDataFromServer(getLoadUrl());
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void loadDataFromServer(String url) {
        wv_default.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript must be on for the hideDown() call that is made when loading reaches 100.
        wv_default.getSettings().setJavaScriptEnabled(true);
        wv_default.setBackgroundColor(Color.argb(0, 0, 0, 0));
        if (url.contains("challenge://")) {//如果链接是一个挑战的链接，那么直接进入挑战详情页
            int y = url.lastIndexOf("//");
            String type = url.substring(y + 2, url.length());
            Intent intent = new Intent();
            GoalContentSession.getSession().put("challengeId", Integer.valueOf(type));
            intent.setClass(this,GoalContentActivity.class);
            startActivity(intent);
            finish();
        } else {
            wv_default.loadUrl(url);
        }

        // MyWebViewClient keeps followed links inside this WebView and puts them through the same
        // challenge check.
        wv_default.setWebViewClient(new MyWebViewClient());
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only the default share title is overwritten, so the first page title becomes the
                // share title.
                if("计划清单".equals(titleContent)){
                    titleContent = title;
                }
                // Titles longer than 12 characters are cut for the title bar: a 20-character title
                // shows its first 12 characters followed by "...".
                if (title.length() > 12) {
                    title = title.substring(0, 12);
                    mTitleView.setTitleText(title + "...");
                } else {
                    mTitleView.setTitleText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and the page's own hideDown() script function is
                // invoked. Any lower value shows the bar at that percent.
                if (newProgress == 100) {
                    pb_bar.setVisibility(View.GONE);
                    // 调用JS中的方法
                    wv_default.loadUrl("javascript:hideDown()");
                } else {
                    pb_bar.setVisibility(View.VISIBLE);
                    pb_bar.setProgress(newProgress);
                }
            }
        };
        wv_default.setWebChromeClient(webChromeClient);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and leaves the activity only when there
        // is no earlier page.
        if (wv_default.canGoBack()) {
            wv_default.goBack();//返回上一页面
        } else {
            super.onBackPressed();
        }
    }

    //接口
    private class OnShareListener implements UmengShareUtils.OnUMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Success and error are both reported through a long toast; on error the toast shows
            // the throwable's message.
            showLongToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showLongToast(throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }

        @Override
        public void onEaseMessage(UmengShareBean umengShareBean) {
            // Sending to in-app contacts marks the share bean with message type 2 and hands it to
            // UserContactsActivity under the key "umengShareBean".
            Bundle bundle = new Bundle();
            umengShareBean.setMessage_type(2);
            bundle.putParcelable("umengShareBean", umengShareBean);
            startActivity(UserContactsActivity.class,bundle);
        }
    }

    /**
     * Keeps link navigation inside this WebView and answers resource requests through AliHttpDns.
     */
    private class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Challenge links open the goal detail screen without finishing this activity,
                // unlike the same check in loadDataFromServer. Other links load in place. Any
                // exception, such as one from a non-numeric id, is caught, and true is returned
                // either way, so the WebView never loads the URL on its own.
                if (url.contains("challenge://")) {//如果链接是一个挑战的链接，那么直接进入挑战详情页
                    int y = url.lastIndexOf("//");
                    String type = url.substring(y + 2, url.length());
                    Intent intent = new Intent();
                    GoalContentSession.getSession().put("challengeId", Integer.valueOf(type));
                    intent.setClass(BaseWebViewActvity.this,GoalContentActivity.class);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            } catch (Exception e) {

            }
            return true;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            try {
                // Runs for resource requests on API 21 and later. A challenge address also opens
                // the goal detail screen here. Every request, challenge or not, is then answered
                // by AliHttpDns.getWebViewDns. If anything in this block throws, the default
                // handling from super is returned.
                if (request.getUrl().toString().contains("challenge://")) {//如果链接是一个挑战的链接，那么直接进入挑战详情页
                    String challenge = request.getUrl().toString();
                    int y = challenge.lastIndexOf("//");
                    String type = challenge.substring(y + 2, challenge.length());
                    Intent intent = new Intent();
                    GoalContentSession.getSession().put("challengeId", Integer.valueOf(type));
                    intent.setClass(BaseWebViewActvity.this,GoalContentActivity.class);
                    startActivity(intent);
                }
                return AliHttpDns.getInstance(BaseWebViewActvity.this).getWebViewDns(request);//使用ali的dns服务返回
            } catch (Exception e) {
                return super.shouldInterceptRequest(view, request);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending loads are stopped and the WebView released before the activity is torn down.
        wv_default.stopLoading();
        wv_default.destroy();
        super.onDestroy();
    }
}
