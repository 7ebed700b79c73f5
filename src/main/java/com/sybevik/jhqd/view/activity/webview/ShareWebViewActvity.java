/*
 * Base screen for web pages that have a share button. initData takes the URL from the subclass's
 * getLoadUrl, or a default when that is empty, and loadDataFromServer sets up the WebView with a
 * JavaScript bridge named "appnative". checkTargetUrl turns challenge and create-target links into
 * native screens, both on the first load and on later navigation. The title-bar button and the
 * page's sharePage call both reach shareWebView, which cleans the URL and picks a share variant.
 * When a page finishes loading, the user token is handed only to pages on the API or OSS hosts.
 */
package com.sybevik.jhqd.view.activity.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.UmengShare;
import com.umeng.bean.UmengShareBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.ossapi.OssContanct;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.goal.GoalContentActivity;
import com.sybevik.jhqd.view.activity.goal.GoalStartActivity;
import com.sybevik.jhqd.view.activity.user.UserContactsActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 默认的的带有右侧分享按钮的h5页面
 */
public abstract class ShareWebViewActvity<T extends BasePresenter> extends BaseActivity<T> {
    protected WebView wv_default;
    /**
     * Set in initData; shareWebView reads it, so it must be set before sharing.
     */
    private String loadUrl;
    /**
     * Starts as the app name and is replaced by the first page title received while it still
     * equals the app name.
     */
    protected String titleContent = AppConstant.APP_NAME;
    //分享的内容
    protected String shareContent = "来自" + AppConstant.APP_NAME + "的分享";
    private ProgressBar pb_bar;

    protected String getShareTitle() {
        return titleContent;
    }

    protected String getShareContent() {
        return shareContent;
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_default_web_view;
    }

    @Override
    protected void initView() {
        wv_default = (WebView) findViewById(R.id.wv_default);
        pb_bar = (ProgressBar) findViewById(R.id.pb_bar);
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_IMG_TITLE);
        mTitleView.setRightImageResource(R.drawable.selector_goal_share_two);
        mTitleView.setRightImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                shareWebView();
            }
        });
        /**
         * 4.4版本及以上，标题栏使用软件绘制
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTitleView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 分享h5的url，分享前去掉其中的token参数
     */
    private void shareWebView() {
        // Example: "p?a=1&token=abc&b=2" splits into the head "p?a=1&" and "token=abc&b=2", and
        // the text after the first "&" is kept, giving "p?a=1&b=2"; a token with no "&" after it
        // drops the rest of the URL.
        String url = loadUrl;
        if (url.contains("token")) {
            int startIndex = url.indexOf("token");
            String token = url.substring(startIndex, url.length());
            String head = url.substring(0, startIndex);
            int endIndex = token.indexOf("&");
            String end = endIndex >= 0 ? token.substring(endIndex + 1, token.length()) : "";
            url = head + end;
        }
        if (url.contains("nianzhong")) {
            url = url + "&from=web";
        }
        if (!url.contains(".html")) {
            // Adds "device" and "packageName", joined with "&" when a query already exists and
            // with "?" otherwise.
            url = url + (url.contains("?") ? "&" : "?") + "device=0&packageName=com.sampleco.targetlist";
        }
        //非消息分享页且已登录
        if (getInt("isMessageShareWebview", 0) != 1 && MvpAppliaction.getInstance().getUserInfo().getUserId() > 0) {
            //可以分享
            UmengUtils.getInstance(this).share(this, getShareTitle(), getShareContent(), url, VersionUtils.getIcon(), new OnShareListener());
        } else {
            //使用不含站内消息的分享
            UmengUtils.getInstance(this).openShareNoMessage(this, getShareTitle(), getShareContent(), url, VersionUtils.getIcon(), new OnShareListener());
        }
    }

    @Override
    protected void initData() {
        loadUrl = getLoadUrl();
        // An empty or null URL is replaced by the default address before loading.
        if (TextUtils.isEmpty(getLoadUrl())) {//防空
            loadUrl = "http://sampleco.example/";
        }
        loadDataFromServer(loadUrl);
    }

    protected abstract String getLoadUrl();

    @SuppressLint("SetJavaScriptEnabled")
    private void loadDataFromServer(String url) {
        wv_default.getSettings().setDefaultTextEncodingName("utf-8");
        wv_default.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl, so the first page can already call
        // window.appnative.
        wv_default.addJavascriptInterface(new JsInterface(), "appnative");
        // Alpha 0 makes the WebView background transparent.
        wv_default.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // An empty result means checkTargetUrl already opened a native screen, so this screen
        // closes instead of loading the link.
        if (TextUtils.isEmpty(checkTargetUrl(url))) {
            finish();
        }else {
            wv_default.loadUrl(url);
        }

        wv_default.setWebViewClient(new MyWebViewClient());
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (AppConstant.APP_NAME.equals(titleContent)) {
                    titleContent = title;
                }
                if (title.length() > 12) {
                    String substring = title.substring(0, 12);
                    mTitleView.setTitleText(substring + "...");
                } else {
                    mTitleView.setTitleText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Turns on crash-report JavaScript monitoring for the view at every progress
                // update.
                CrashReport.setJavascriptMonitor(view, true);
                if (newProgress == 100) {
                    // String.valueOf turns a null page URL into "null", so parse always gets a
                    // string; the host can still be null.
                    String host = Uri.parse(String.valueOf(view.getUrl())).getHost();//当前页面的域名
                    pb_bar.setVisibility(View.GONE);
                    wv_default.loadUrl("javascript:hideDown()");
                    //token只交给本应用服务器上的页面
                    if (MvpAppliaction.getInstance().getUserInfo() != null && host != null && (host.equals(Uri.parse(System.getProperty("api.base.url", "https://api.service.example/")).getHost())
                            || host.equals(Uri.parse(OssContanct.oss_root).getHost()))) {
                        wv_default.loadUrl("javascript:resUsToken(" + "'" + MvpAppliaction.getInstance().getUserInfo().getUsToken() + "')");
                    }
                } else {
                    pb_bar.setVisibility(View.VISIBLE);
                    // Maps progress 0–99 onto 50–99; for example, 20 shows as 60.
                    pb_bar.setProgress((newProgress / 2) + 50);
                }
            }
        };
        wv_default.setWebChromeClient(webChromeClient);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Returns true, so the WebView does not load the link, when a native screen was
                // opened. Any exception returns false, and the WebView loads the URL normally.
                return TextUtils.isEmpty(checkTargetUrl(url));
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            try {
                String url = request.getUrl().toString();
                // Runs the link check on every resource request only to open native screens; the
                // response is always the default one.
                checkTargetUrl(url);
                return super.shouldInterceptRequest(view, request);
            } catch (Exception e) {
                return super.shouldInterceptRequest(view, request);
            }
        }
    }

    /**
     * 跳转到某个页面
     *
     * @param url
     * @return 已跳转到原生页面时返回空字符串，否则返回原url
     */
    private String checkTargetUrl(String url) {
        //跳转目标，目标详情
        if (url.contains("challenge://")) {
            int endIndex = url.lastIndexOf("//");
            String substring = url.substring(endIndex + 2, url.length());
            Intent intent = new Intent();
            GoalContentSession.getSession().put("challengeId", Integer.valueOf(substring));
            intent.setClass(ShareWebViewActvity.this, GoalContentActivity.class);
            startActivity(intent);
            return "";
        }
        //创建目标
        if (url.contains("sampleco://") && url.contains("createTarget?")) {
            try {
                // The query after the first "?" is split on "&" and "="; a pair without "="
                // throws, which is caught below and leaves the URL unchanged. A repeated key keeps
                // its last value.
                int start = url.indexOf("?") + 1;
                int end = url.length();
                String substring1 = url.substring(start, end);
                String[] split = substring1.split("&");
                Map<String, String> map = new HashMap<String, String>();
                for (String str : split) {
                    String[] split1 = str.split("=");
                    map.put(split1[0], split1[1]);
                }
                if (map.get("targetName") != null && map.get("informationId") != null) {
                    String targetName = map.get("targetName");
                    // The name is URL-decoded as UTF-8, so "a%20b" becomes "a b".
                    targetName = URLDecoder.decode(targetName, "UTF-8");
                    int informationId = Integer.parseInt(map.get("informationId"));
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("start_goal_xiangtong",2);
                    bundle.putInt("informationId",informationId);
                    bundle.putString("start_goal_xiangtong_name",targetName);
                    intent.putExtras(bundle);
                    intent.setClass(ShareWebViewActvity.this, GoalStartActivity.class);
                    startActivity(intent);
                    return "";
                }
            } catch (Exception e) {

            }
        }
        // Reached when neither pattern matched or parsing failed, so the caller loads the URL
        // itself.
        return url;
    }

    /**
     * 分享
     */
    private class OnShareListener implements UmengShare.OnUMShareListener {
        /**
         * Defaults to 0; in onStart and onSMS, 0 records share code 7 and 1 records code 11.
         */
        int type;

        @Override
        public void onEaseMessage(UmengShareBean umengShareBean) {
            Bundle bundle = new Bundle();
            // Marks the bean with message type 2 before the contacts screen receives it.
            umengShareBean.setMessage_type(2);
            bundle.putParcelable("umengShareBean", umengShareBean);
            startActivity(UserContactsActivity.class, bundle);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            if (type == 0) {
                presenter.shareRecord(7, platform);
            } else if (type == 1) {
                presenter.shareRecord(11, platform);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            try {
                // Any exception while showing the toast is ignored.
                showLongToast("分享成功");
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            try {
                showLongToast(t.getMessage());
            } catch (Exception e) {
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onSMS(UmengShareBean umengShareBean) {
            AppUtils.sendSMS("我在" + AppUtils.getAppName() + "定了个目标，快来监督我，" + AppUtils.getAppName() + "下载地址http://a.app.qq.com/o/simple.jsp?pkgname=com.sampleco.jhqd");
            //短信
            if (type == 0) {
                // SMS shares are recorded with the number 6 in place of a platform value.
                presenter.shareRecord(7, 6);
            } else if (type == 1) {
                presenter.shareRecord(11, 6);
            }
        }
    }

    /**
     * 监听返回按钮，webview可以后退时后退，否则退出页面
     */
    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and leaves the screen only when there is
        // none.
        if (wv_default.canGoBack()) {
            wv_default.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped before the base teardown runs.
        wv_default.stopLoading();
        super.onDestroy();
    }

    /**
     * 默认带分享功能的webveiw, 方便h5页面直接调用原生分享功能
     */
    private class JsInterface {
        JsInterface() {
        }

        /**
         * h5页面中调用 window.appnative.sharePage(shareTitle,shareContent); 打开原生分享
         * @param title   未使用
         * @param content 未使用
         */
        @JavascriptInterface
        public void sharePage(String title, String content) {
            // Bridge methods run on a WebView background thread, so sharing is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareWebView();
                }
            });
        }
    }
}
