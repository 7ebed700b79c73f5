/*
 * Gives an Activity common helpers: screen metrics captured at construction, the content root and
 * inflater, soft keyboard control, toasts, and Bundle lookups that return a default when there is
 * no intent or extras. Screen starts go through isFastStart, which drops a second start of the
 * same class within 500 ms. Requests are forwarded only when the helper was built from a
 * BaseActivity that has a presenter and a model. addMessageListener registers one reused chat
 * listener whose callbacks are posted to the UI thread. releaseActivity unregisters it and drops
 * the callback and BaseActivity references.
 */
package com.sybevik.jhqd.view.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基础帮助类：Bundle取值、屏幕尺寸、软键盘、吐司、页面跳转、环信消息监听
 */
public class BaseHelper {

    protected Activity activity;

    private BaseActivity baseActivity;

    /**
     * Filled once in the constructor and never refreshed, so the width and height reflect the
     * display at creation time.
     */
    public DisplayMetrics outMetrics = new DisplayMetrics();

    private LayoutInflater inflater;

    /**
     * 避免快速点击(默认为避免)
     */
    private boolean isClick = true;
    /**
     * Class and time of the last start that isFastStart accepted.
     */
    private long lastStartTime;
    private Class<?> lastStartClass;
    private static final long TIME_CHAR = 500;

    private OnEasemobMessage onEasemobMessage;
    private EMMessageListener messageListener;

    public BaseHelper(BaseActivity baseActivity) {
        // Chains to the Activity constructor first, then keeps the typed reference that
        // sendRequest needs; the Activity-only constructor leaves it null.
        this((Activity) baseActivity);
        this.baseActivity = baseActivity;
    }

    protected BaseHelper(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
    }

    //************** 布局 *******************//
    public ViewGroup getRootGroup() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public ViewGroup getRoot() {
        ViewGroup rootGroup = getRootGroup();
        // Returns the layout set by setContentView when it is a ViewGroup, otherwise the content
        // frame itself.
        if (rootGroup != null && rootGroup.getChildCount() > 0 && rootGroup.getChildAt(0) instanceof ViewGroup) {
            return (ViewGroup) rootGroup.getChildAt(0);
        }
        return rootGroup;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public int getWindowHeight() {
        return outMetrics.heightPixels;
    }

    public int getWindowWidth() {
        return outMetrics.widthPixels;
    }

    //************** 网络请求 *******************//
    public void sendRequest(RequestAction requestAction) {
        // Does nothing if any link in the chain is null, which includes every call after
        // releaseActivity.
        if (baseActivity != null && baseActivity.presenter != null && baseActivity.presenter.mModel != null) {
            baseActivity.presenter.mModel.sendRequest(requestAction);
        }
    }

    //************** 软键盘 *******************//
    public void hideSoftInputFromWindow(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void showSoftInputFromWindow(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && v != null) {
            // The view is made focusable and focused before showSoftInput, which shows a keyboard
            // only for the focused view.
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    //************** 吐司 *******************//
    public void showShortToast(String s) {
        ToastUtils.INSTANCE.showShortToast(activity, s);
    }

    public void showLongToast(String s) {
        ToastUtils.INSTANCE.showLongToast(activity, s);
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    /**
     * 同一页面在500毫秒内重复打开时忽略(快速点击)
     */
    protected boolean isFastStart(Class<?> clazz) {
        long currentTime = System.currentTimeMillis();
        // Only a repeat of the same class counts. For example, starting A at 1000 ms, then A at
        // 1400 ms is dropped (400 <= 500), and A at 1600 ms passes (600 > 500). setIsClick(false)
        // lets every start through.
        boolean fast = isClick && clazz == lastStartClass && currentTime - lastStartTime <= TIME_CHAR;
        // Rejected starts do not move the time, so the 500 ms window counts from the last accepted
        // start.
        if (!fast) {
            lastStartClass = clazz;
            lastStartTime = currentTime;
        }
        return fast;
    }

    //************** 点击跳转 *******************//
    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        if (isFastStart(clazz)) {
            return;
        }
        activity.startActivity(getIntent(clazz, bundle));
    }

    public void startActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(clazz, null, requestCode);
    }

    public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        if (isFastStart(clazz)) {
            return;
        }
        activity.startActivityForResult(getIntent(clazz, bundle), requestCode);
    }

    protected Intent getIntent(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        // Extras are added only when a bundle is given.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    // ************** 获取bundle ***************//
    public Bundle getBundle() {
        // Null when the activity has no intent or the intent has no extras; the getters below then
        // return their default or null.
        return activity.getIntent() != null ? activity.getIntent().getExtras() : null;
    }

    public ArrayList<String> getStringArrayList(String key) {
        Bundle bundle = getBundle();
        return bundle != null ? bundle.getStringArrayList(key) : null;
    }

    public ArrayList<Integer> getIntegerArrayList(String key) {
        Bundle bundle = getBundle();
        return bundle != null ? bundle.getIntegerArrayList(key) : null;
    }

    public int getInt(String key, int defValue) {
        Bundle bundle = getBundle();
        return bundle != null ? bundle.getInt(key, defValue) : defValue;
    }

    public String getString(String key, String defValue) {
        Bundle bundle = getBundle();
        return bundle != null ? bundle.getString(key, defValue) : defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        Bundle bundle = getBundle();
        return bundle != null ? bundle.getBoolean(key, defValue) : defValue;
    }

    public double getDouble(String key, double defValue) {
        Bundle bundle = getBundle();
        return bundle != null ? bundle.getDouble(key, defValue) : defValue;
    }

    public float getFloat(String key, float defValue) {
        Bundle bundle = getBundle();
        return bundle != null ? bundle.getFloat(key, defValue) : defValue;
    }

    public <P extends Parcelable> P getParcelable(String key) {
        Bundle bundle = getBundle();
        return bundle != null ? bundle.getParcelable(key) : null;
    }

    public ArrayList<Parcelable> getParcelableList(String key) {
        Bundle bundle = getBundle();
        return bundle != null ? bundle.<Parcelable>getParcelableArrayList(key) : null;
    }

    //************** 环信消息监听 *******************//
    public void setOnEasemobMessage(OnEasemobMessage onEasemobMessage) {
        this.onEasemobMessage = onEasemobMessage;
    }

    /**
     * 注册环信消息监听，回调在主线程转发给OnEasemobMessage
     */
    public void addMessageListener() {
        // The listener is created once and reused, so removeMessageListener unregisters the same
        // object that was added.
        if (messageListener == null) {
            messageListener = new MessageListener();
        }
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    public void removeMessageListener() {
        if (messageListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        }
    }

    /**
     * Activity 销毁时释放
     */
    public void releaseActivity() {
        // Unregisters before the field is cleared; once the field is null, the registered listener
        // could no longer be removed.
        removeMessageListener();
        messageListener = null;
        onEasemobMessage = null;
        baseActivity = null;
    }

    /**
     * Fragment 销毁时释放
     */
    public void onDestory() {
        // Runs the same cleanup as releaseActivity.
        releaseActivity();
    }

    private class MessageListener implements EMMessageListener {

        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            // Chat callbacks are posted to the UI thread so OnEasemobMessage can touch views.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked inside run, because releaseActivity may clear the callback between
                    // posting and running.
                    if (onEasemobMessage != null) onEasemobMessage.onEasemobMessageReceived(messages);
                }
            });
        }

        @Override
        public void onCmdMessageReceived(final List<EMMessage> messages) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (onEasemobMessage != null) onEasemobMessage.onEasemobCmdMessageReceived(messages);
                }
            });
        }

        @Override
        public void onMessageRead(final List<EMMessage> messages) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (onEasemobMessage != null) onEasemobMessage.onEasemobMessageReadAckReceived(messages);
                }
            });
        }

        @Override
        public void onMessageDelivered(final List<EMMessage> messages) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (onEasemobMessage != null) onEasemobMessage.onEasemobMessageDeliveryAckReceived(messages);
                }
            });
        }

        @Override
        public void onMessageChanged(final EMMessage message, final Object change) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (onEasemobMessage != null) onEasemobMessage.onEasemobMessageChanged(message, change);
                }
            });
        }
    }

    /**
     * 环信消息回调
     */
    public interface OnEasemobMessage {
        void onEasemobMessageReceived(List<EMMessage> messages);

        void onEasemobCmdMessageReceived(List<EMMessage> messages);

        void onEasemobMessageReadAckReceived(List<EMMessage> messages);

        void onEasemobMessageDeliveryAckReceived(List<EMMessage> messages);

        void onEasemobMessageChanged(EMMessage message, Object change);
    }
}
