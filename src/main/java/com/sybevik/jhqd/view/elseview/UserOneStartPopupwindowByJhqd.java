/*
 * Runs a six-step first-launch guide in a centered, non-focusable popup. Each step pairs a hint
 * image decoded from a drawable resource with a raw clip played by the shared UserStartUtils
 * player. The status field names the current step and startNext draws it. Status advances on clip
 * completion for steps 1 and 2 and on root-frame taps in steps 1, 2 and 4. Tapping the animated
 * views jumps to step 4, which also sends a looker request for a fixed challenge, or to step 6. A
 * volume broadcast receiver keeps the speaker icon current until dismiss unregisters it.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.utils.MultimediaUtils;
import com.sybevik.jhqd.utils.UserStartUtils;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/*
用户第一次启动观看视频
 */
public class UserOneStartPopupwindowByJhqd extends BasePopupwindow implements UserStartUtils.OnCompletionListener {
    /**
     * Root frame whose tap listener is cleared in step 3 and set again in steps 4 and 6, so
     * background taps count in every step except step 3.
     */
    private FrameLayout fl_root;
    private ImageView img_yinliang, img_five;
    private ImageView img_hint;
    private LinearLayout ly_goal;
    private View view_weiguan, view_goal;
    /**
     * Current step, 1 to 6. It must be assigned before each startNext call, and showAtLocation
     * resets it to 1.
     */
    private int status = 1;
    /**
     * Saved by showAtLocation and called when the goal view is tapped in step 5.
     */
    private OnChangViewListener onChangViewListener;

    private Context context;

    /**
     * Animation on view_weiguan, started in step 3 and stopped by the tap on that view.
     */
    private AnimationDrawable animationDrawable_one;
    /**
     * Animation on view_goal, started in step 5 and stopped in step 6. Step 6 uses it without a
     * null check, so status must reach 6 only through the view_goal tap, which is enabled only in
     * step 5.
     */
    private AnimationDrawable animationDrawable_two;

    /**
     * Non-null exactly while registered. Dismiss nulls it so that showAtLocation knows to register
     * again.
     */
    private MyVolumeReceiver mVolumeReceiver;

    private OnChangViewListener getOnChangViewListener() {
        return onChangViewListener;
    }

    public UserOneStartPopupwindowByJhqd(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // addVolumeListener is called last in this method because it reads the context of
        // getContentView().
        View view = View.inflate(context, R.layout.popupwindow_user_start_jhqd, null);
        fl_root = (FrameLayout) view.findViewById(R.id.fl_root);
        img_yinliang = (ImageView) view.findViewById(R.id.img_yinliang);
        ly_goal = (LinearLayout) view.findViewById(R.id.ly_goal);
        view_weiguan = view.findViewById(R.id.view_weiguan);
        view_goal = view.findViewById(R.id.view_goal);
        img_hint = (ImageView) view.findViewById(R.id.img_hint);
        img_five = (ImageView) view.findViewById(R.id.img_five);
        defaultSettings(context, view);
        setFocusable(false);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent_xxxxxxx));
        // Background taps go to the shared listener class, which switches on view id.
        fl_root.setOnClickListener(new OnNoDoubleClickListener());
        addVolumeListener();
    }

    private void addVolumeListener() {
        // The receiver is registered and later unregistered through this same content-view
        // context. It updates the icon on every system volume change until dismiss.
        Context mContext = getContentView().getContext();
        mVolumeReceiver = new MyVolumeReceiver();

        // 注册广播监听系统音量变化
        IntentFilter filter = new IntentFilter();
        // Must match the action checked in MyVolumeReceiver.onReceive.
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        mContext.registerReceiver(mVolumeReceiver, filter);
    }

    //设置音量条
    private void updateVolume() {
        // Chooses one of five icons from volumeSize. Exactly 0 gives ic_yinliang_4, and the ranges
        // up to 0.25, 0.5, 0.75 and 1 give ic_yinliang_0 to _3. For example, 0.6 passes the 0.75
        // test and shows ic_yinliang_2. Anything above 1 leaves the icon unchanged.
        double i = MultimediaUtils.getInstance().volumeSize();
        if (i == 0) {//无声音
            img_yinliang.setImageResource(R.drawable.ic_yinliang_4);
        } else if (i <= 0.25) {
            img_yinliang.setImageResource(R.drawable.ic_yinliang_0);
        } else if (i <= 0.5) {
            img_yinliang.setImageResource(R.drawable.ic_yinliang_1);
        } else if (i <= 0.75) {
            img_yinliang.setImageResource(R.drawable.ic_yinliang_2);
        } else if (i <= 1) {
            img_yinliang.setImageResource(R.drawable.ic_yinliang_3);
        }
    }

    public void showAtLocation(View parent, OnChangViewListener onChangViewListener) {
        // The receiver is added only if a previous dismiss removed it. The icon is refreshed
        // before any volume broadcast arrives, and the guide restarts at step 1.
        this.onChangViewListener = onChangViewListener;
        if (mVolumeReceiver == null)
            addVolumeListener();
        super.showAtLocation(parent, Gravity.CENTER, 0, 0);
        updateVolume();
        status = 1;
        startNext();
    }

    /*
    围观挑战
     */
    private void weiguan() {
        // Sends a looker request for a fixed challenge id with isFlag 0, added to the token
        // parameters from SignUtils.getParametersToken. Nothing in this class reads a response.
        Map<String, Object> map = SignUtils.getParametersToken();
        map.put("challengeId", 508702);
        map.put("isFlag", 0);
        RequestAction.onLookerForChallenge.setParams(map);
        RetrofitManage.getInstance().sendRequest(RequestAction.onLookerForChallenge, null);
    }

    @Override
    public void dismiss() {
        // Unregisters through the same context used to register. The null check keeps a repeated
        // dismiss from unregistering twice, and the shared player is stopped so no clip keeps
        // playing.
        super.dismiss();
        if (mVolumeReceiver != null) {
            getContentView().getContext().unregisterReceiver(mVolumeReceiver);
            mVolumeReceiver = null;
        }
        UserStartUtils.getInstance().stopMediaPlayer();
    }

    @Override
    public void onCompletion() {
        switch (status) {
            case 1:
                status++;
                startNext();
                break;
            case 2:
                status++;
                startNext();
                break;
        }
    }

    private void startNext() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel without alpha, which halves bitmap memory compared
        // with ARGB_8888.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        // Every case decodes its image, closes the stream, shows the bitmap and starts its clip
        // with this popup as the completion listener, so onCompletion is called when each step's
        // clip ends.
        switch (status) {
            case 1:
                int one_id = R.drawable.ic_user_start_one_jhqd;
                InputStream is_one = context.getResources().openRawResource(one_id);
                Bitmap bitmap_one = BitmapFactory.decodeStream(is_one, null, opt);
                try {
                    is_one.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                img_hint.setImageBitmap(bitmap_one);
                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_1_jhqd);
                UserStartUtils.getInstance().startMediaPlayer(this);
                break;
            case 2:
                int two_id = R.drawable.ic_user_start_two_jhqd;
                InputStream is_two = context.getResources().openRawResource(two_id);
                Bitmap bitmap_two = BitmapFactory.decodeStream(is_two, null, opt);
                try {
                    is_two.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                img_hint.setImageBitmap(bitmap_two);
                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_2_jhqd);
                UserStartUtils.getInstance().startMediaPlayer(this);
                break;
            case 3:
                // With background taps disabled, only the animated view_weiguan can end step 3.
                fl_root.setOnClickListener(null);
                int three_id = R.drawable.ic_user_start_three_jhqd;
                InputStream is_three = context.getResources().openRawResource(three_id);
                Bitmap bitmap_three = BitmapFactory.decodeStream(is_three, null, opt);
                try {
                    is_three.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                img_hint.setImageBitmap(bitmap_three);
                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_3_jhqd);
                // The 50 px side padding is used in steps 3 and 6 and reset to zero in step 4.
                img_hint.setPadding(50, 0, 50, 0);
                UserStartUtils.getInstance().startMediaPlayer(this);
                view_weiguan.setVisibility(View.VISIBLE);
                view_weiguan.setOnClickListener(new OnNoDoubleClickListener());
                //使用XML形式的Animation,并设置图像背景
                view_weiguan.setBackgroundResource(R.drawable.anim_user_start_one);
                animationDrawable_one = (AnimationDrawable) view_weiguan.getBackground();
                animationDrawable_one.start();
                break;
            case 4:
                int four_id = R.drawable.ic_user_start_four_jhqd;
                InputStream is_four = context.getResources().openRawResource(four_id);
                Bitmap bitmap_four = BitmapFactory.decodeStream(is_four, null, opt);
                try {
                    is_four.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                img_hint.setImageBitmap(bitmap_four);
                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_4_jhqd);
                img_hint.setPadding(0, 0, 0, 0);
                fl_root.setBackgroundResource(R.color.transparent_xxxxx);
                UserStartUtils.getInstance().startMediaPlayer(this);
                // Background taps are live again, and at status 4 a tap moves to step 5.
                fl_root.setOnClickListener(new OnNoDoubleClickListener());
                break;
            case 5:
                // Step 5 swaps the single hint image for the goal layout; its image view img_five
                // receives the decoded bitmap.
                img_hint.setVisibility(View.GONE);
                ly_goal.setVisibility(View.VISIBLE);
                int five_id = R.drawable.ic_user_start_five_jhqd;
                InputStream is_five = context.getResources().openRawResource(five_id);
                Bitmap bitmap_five = BitmapFactory.decodeStream(is_five, null, opt);
                try {
                    is_five.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                img_five.setImageBitmap(bitmap_five);

                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_5_jhqd);
                UserStartUtils.getInstance().startMediaPlayer(this);

                view_goal.setBackgroundResource(R.drawable.anim_user_start_two);
                animationDrawable_two = (AnimationDrawable) view_goal.getBackground();
                animationDrawable_two.start();
                // The goal view is the only exit from step 5, since a root tap at status 5 matches
                // no branch in the click handler.
                view_goal.setOnClickListener(new OnNoDoubleClickListener());
                break;
            case 6:
                // Re-enables root taps; at status 6 a tap stops audio and dismisses the popup.
                fl_root.setOnClickListener(new OnNoDoubleClickListener());
                ly_goal.setVisibility(View.GONE);
                animationDrawable_two.stop();
                img_hint.setPadding(50, 0, 50, 0);
                img_hint.setVisibility(View.VISIBLE);
                int six_id = R.drawable.ic_user_start_six_jhqd;
                InputStream is_six = context.getResources().openRawResource(six_id);
                Bitmap bitmap_six = BitmapFactory.decodeStream(is_six, null, opt);
                try {
                    is_six.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                img_hint.setImageBitmap(bitmap_six);

                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_6_jhqd);
                UserStartUtils.getInstance().startMediaPlayer(this);

                break;
        }
    }

    /**
     * Shared click handler for the root frame and both animated views. It updates the outer
     * popup's status and redraws through startNext.
     */
    private class OnNoDoubleClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.view_weiguan:
                    // The listener is cleared and the view hidden first, so a second tap cannot
                    // enter step 4 again or send the request twice.
                    view_weiguan.setOnClickListener(null);
                    view_weiguan.setVisibility(View.GONE);

                    // Ends the step 3 clip before status jumps to 4 and the step 4 clip is loaded.
                    UserStartUtils.getInstance().stopMediaPlayer();
                    status = 4;
                    animationDrawable_one.stop();
                    startNext();
                    // Called only from this tap, and view_weiguan is clickable only during step 3,
                    // so the request goes out once per run, after step 4 starts.
                    weiguan();
                    break;
                case R.id.view_goal:
                    if (getOnChangViewListener() != null)
                        getOnChangViewListener().onChange();

                    view_goal.setOnClickListener(null);
                    status = 6;
                    startNext();
                    break;
                case R.id.fl_root:
                    // Advances 1 to 2, 2 to 3 and 4 to 5, and dismisses at 6. Status 3 cannot
                    // reach here because the root listener is cleared then, and status 5 is
                    // ignored so that view_goal stays the only way on.
                    if (status == 1) {
                        status++;
                        startNext();
                    } else if (status == 2) {
                        status++;
                        startNext();
                    } else if (status == 4) {
                        status++;
                        startNext();
                    } else if (status == 6) {
                        UserStartUtils.getInstance().stopMediaPlayer();
                        UserOneStartPopupwindowByJhqd.this.dismiss();
                    }
                    break;
            }
        }
    }

    //自定义广播接受者
    private class MyVolumeReceiver extends BroadcastReceiver {
        /**
         * A context-registered receiver runs on the main thread, so updateVolume may change the
         * ImageView directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {// 如果音量发生变化则更新音量图标
                updateVolume();
            }
        }
    }

    /**
     * Implemented by the caller to react to the goal-view tap in step 5.
     */
    public interface OnChangViewListener {
        void onChange();
    }
}
