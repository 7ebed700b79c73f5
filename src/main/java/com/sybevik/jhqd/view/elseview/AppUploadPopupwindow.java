/*
 * Shows an app-update prompt built from an AppVersionBean and, on confirm, downloads the new
 * package and launches the system installer. show stores the bean and listener, fills the version
 * texts, then displays the window centered after a 200 ms delay; the button and key handlers read
 * that bean, so show must run before them. When getIsMust() is 1 the cancel button is hidden and
 * Back is swallowed, so neither closes the prompt. Confirming swaps the button row for a progress
 * area fed by DownAppUtils, whose success callback vibrates, opens the installer and closes the
 * window.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.app.AppVersionBean;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.DownAppUtils;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

import java.io.File;
import java.text.DecimalFormat;

public class AppUploadPopupwindow extends BasePopupwindow {

    private TextView text_upload_content;

    private View root;

    private TextView btn_cancle;

    private TextView btn_ok;

    private AppVersionBean appVersionBean;

    private OnPingFenClickListener onPingFenClickListener;

    private View view_hour;

    private TextView text_version;

    private LinearLayout ly_btn;

    private ProgressBar pb_down;

    private LinearLayout ly_down;

    private TextView text_down;

    /**
     * Kept for the download callbacks, which need it for toasts, the FileProvider lookup, the
     * vibrator and starting the installer.
     */
    private Context context;

    public AppUploadPopupwindow(Context context) {
        super(context);
        this.context = context;
        initView(context);
        defaultSettings(context, root);
    }

    private void initView(Context context) {
        root = View.inflate(context, R.layout.popupwindow_app_upload, null);
        view_hour = root.findViewById(R.id.view_hour);
        ly_btn = root.findViewById(R.id.ly_btn);
        ly_down = root.findViewById(R.id.ly_down);
        pb_down = root.findViewById(R.id.pb_down);
        text_down = root.findViewById(R.id.text_down);
        text_version = root.findViewById(R.id.text_version);
        text_upload_content = root.findViewById(R.id.text_upload_content);

        btn_cancle = root.findViewById(R.id.btn_cancle);
        btn_ok = root.findViewById(R.id.btn_ok);
        btn_cancle.setOnClickListener(new OnNoDoubleClickListener());
        btn_ok.setOnClickListener(new OnNoDoubleClickListener());
        // Lets the root view hold focus so it can receive the key events handled below.
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean bool = false;
                // Every key-down is consumed. Back closes the popup and reports cancel only when
                // getIsMust() is not 1.
                if (event.getAction() == KeyEvent.ACTION_DOWN) { //只监听按键按下的动作
                    if (keyCode == KeyEvent.KEYCODE_BACK && appVersionBean.getIsMust() != 1) { //具体的按键事件
                        dismiss();
                        if (onPingFenClickListener != null) {
                            onPingFenClickListener.onCancle();
                        }
                    }
                    bool = true;
                }
                return bool;
            }
        });
    }

    /**
     * Refreshes the window after the confirm handler's visibility changes, then starts the
     * download from a base URL plus the bean's relative path.
     */
    private void startDown() {
        update();
        DownAppUtils downAppUtils = new DownAppUtils(context, new DownAppUtils.OnDownBack() {
            @Override
            public void onProgress(double start,double end) {
                // Progress is start/end as a fraction: start 512 and end 2048 give 0.25, shown as
                // "25.00%" with a bar value of 25; the int cast truncates, so 0.257 also gives 25.
                double x_double = start*1.0;
                double tempResult = x_double/end;
                DecimalFormat df1 = new DecimalFormat("0.00%");
                String result = df1.format(tempResult);
                pb_down.setProgress((int)(100*tempResult));
                text_down.setText(result);
            }

            @Override
            public void onSuccess(String apk_app) {
                Toast.makeText(context, "下载成功", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    Uri apkUri = FileProvider.getUriForFile(context, AppUtils.getPackageName() + ".fileProvider", new File(apk_app));
                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                }else {
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(Uri.fromFile(new File(apk_app)), "application/vnd.android.package-archive");
                }
                // A one-second vibration signals completion before the installer opens; it is
                // skipped if the service is unavailable.
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if(vibrator !=null){
                    vibrator.vibrate(1000);
                }
                context.startActivity(intent);
                dismiss();
            }
        });

        // The base comes from the download.base.url system property, falling back to the built-in
        // default, and getDownUrl() is appended with no separator added.
        downAppUtils.startDown(System.getProperty("download.base.url", "https://downloads.example/")+appVersionBean.getDownUrl());
    }


    public void show(final View view, AppVersionBean appVersionBean, OnPingFenClickListener onPingFenClickListener) {
        // Calls made while the window is already showing are ignored, keeping the first bean and
        // listener.
        if (!isShowing()) {
            this.appVersionBean = appVersionBean;
            this.onPingFenClickListener = onPingFenClickListener;
            initData();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }, 200L);
        }
    }

    private void initData() {
        text_version.setText(appVersionBean.getVersionShow());
        text_upload_content.setText(appVersionBean.getVersionDesc());
        // The window is set non-focusable each time data is shown; Back presses are handled by the
        // key listener on the root view.
        setFocusable(false);
        if (appVersionBean.getIsMust() == 1) {
            btn_cancle.setVisibility(View.GONE);
        } else {
            btn_cancle.setVisibility(View.VISIBLE);
        }
    }

    private class OnNoDoubleClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    if (onPingFenClickListener != null) {
                        // The button row is hidden only when a listener was supplied; otherwise it
                        // stays visible beside the progress area.
                        ly_btn.setVisibility(View.GONE);
                    }
                    ly_down.setVisibility(View.VISIBLE);
                    view_hour.setVisibility(View.GONE);
                    startDown();
                    break;
                case R.id.btn_cancle:
                    dismiss();
                    // Only an optional update (isMust 0) records the current time and version
                    // through AppUtils.setShowDownApp; the Back-key path does not record it.
                    if (appVersionBean.getIsMust() == 0) {
                        AppUtils.setShowDownApp(DateUtils.getSystemTime(), appVersionBean.getVersionNo());
                    }
                    if (onPingFenClickListener != null) {
                        onPingFenClickListener.onCancle();
                    }
                    break;
            }
        }
    }

    /**
     * onCancle fires from the cancel button and from Back on an optional update.
     */
    public interface OnPingFenClickListener {
        void onCancle();

        void onOk(String content);
    }
}
