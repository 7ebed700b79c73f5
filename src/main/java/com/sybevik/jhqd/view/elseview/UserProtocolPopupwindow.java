/*
 * Shows a full-screen popup that loads an agreement page in a WebView and tells the caller when
 * the OK button is tapped. The constructor inflates the layout and sets the window's size and
 * touch behavior. showAtLocation stores the callback, shows the window, and only then builds the
 * request address from SignUtils parameters plus a timestamp and loads it. Every link followed
 * inside the page is loaded back into the same WebView.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

import java.util.Map;

public class UserProtocolPopupwindow extends BasePopupwindow {

    private View root;

    //view
    private WebView wv_content;
    private TextView btn_ok;

    //callback
    private OnBtnClick onBtnClick;

    public UserProtocolPopupwindow(Context activity) {
        super(activity);
        initView(activity);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
        setFocusable(true);
        setOutsideTouchable(false);
        setContentView(root);
        this.update();
    }

    private void initView(Context activity) {
        root = View.inflate(activity, R.layout.popupwindow_user_protocol, null);
        wv_content = (WebView) root.findViewById(R.id.wv_content);
        btn_ok = (TextView) root.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new OnNoDoubleClickListener());
    }

    private void initData() {
        Map<String, Object> map = SignUtils.getParameters();
        // The timestamp is put into the map before SignUtils.getParams turns it into the query
        // string, so moving this line below the next one would leave it out of the request.
        map.put("timestamp", DateUtils.getSystemTime());
        // signed query parameters are appended to the agreement page address
        String protocolUrl = System.getProperty("api.base.url", "https://api.example/") + "v2/periphery/selectChallengeAgreement";
        String url = protocolUrl + SignUtils.getParams(map);
        wv_content.loadUrl(url);
        WebSettings webSettings = wv_content.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv_content.setWebViewClient(new MyWebViewClient());
    }

    private class OnNoDoubleClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    dismiss();
                    // onBtnClick is set only by showAtLocation(View, OnBtnClick), so the window
                    // must be shown through that overload before the button can be tapped.
                    onBtnClick.onOk();
                    break;
            }
        }
    }

    public void showAtLocation(View v, OnBtnClick onBtnClick) {
        this.onBtnClick = onBtnClick;
        super.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // initData runs after the window is shown, so each call loads the page again with a new
        // timestamp.
        initData();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside the popup's WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }


    public interface OnBtnClick {
        void onOk();
    }
}
