/*
 * Runs a six-step guided introduction inside a popup, where the status field picks the step that
 * startNext renders: one hint image, one raw audio clip on the shared UserStartUtils player, and
 * which views are shown and accept taps. showAtLocation starts at step 1. Steps 1 and 2 advance on
 * a root tap or through onCompletion, step 3 only on a tap on the animated view_weiguan, step 4 on
 * a root tap and step 5 on a tap on view_goal, and a root tap at step 6 stops the audio and
 * dismisses. Each transition changes status first and then calls startNext. A volume-change
 * receiver keeps img_yinliang current; it is registered in the constructor, unregistered in
 * dismiss and registered again by the next show.
 */
package com.sybevik.jhqd.view.elseview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.utils.MultimediaUtils;
import com.sybevik.jhqd.utils.UserStartUtils;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

import java.io.IOException;
import java.io.InputStream;

public class UserOneStartPopupwindowByXgdk extends BasePopupwindow implements UserStartUtils.OnCompletionListener {

    private FrameLayout fl_root;
    private LinearLayout ly_goal;
    private View view_weiguan, view_goal;
    /**
     * Assigned in startNext at steps 3 and 5 and stopped when leaving those steps; the stopping
     * code only runs after the assigning step, so neither is null when stopped.
     */
    private AnimationDrawable animationDrawable_one, animationDrawable_two;
    private ImageView img_yinliang, img_hint, img_five, img_weiguan_icon;

    /**
     * Current step, 1 to 6; the initial 3 is overwritten with 1 by showAtLocation before any step
     * is rendered.
     */
    private int status = 3;
    private Context context;
    private MyVolumeReceiver mVolumeReceiver;
    private OnChangViewListener onChangViewListener;

    private OnChangViewListener getOnChangViewListener() {
        return onChangViewListener;
    }

    /**
     * Fired when view_goal is tapped at step 5, before the popup moves on to step 6.
     */
    public interface OnChangViewListener {
        void onChange();
    }


    /**
     * Builds the view and registers the volume receiver right away, so the receiver is live even
     * before the popup is first shown.
     */
    public UserOneStartPopupwindowByXgdk(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // 设置PopupWindow的View
        @SuppressLint("InflateParams")
        View view = View.inflate(context, R.layout.popupwindow_user_start_xgdk, null);

        fl_root = view.findViewById(R.id.fl_root);
        img_yinliang = view.findViewById(R.id.img_yinliang);
        ly_goal = view.findViewById(R.id.ly_goal);
        view_weiguan = view.findViewById(R.id.view_weiguan);
        view_goal = view.findViewById(R.id.view_goal);
        img_hint = view.findViewById(R.id.img_hint);
        img_five = view.findViewById(R.id.img_five);
        img_weiguan_icon = view.findViewById(R.id.img_weiguan_icon);

        // addVolumeListener below reads getContentView(), so keep it after this call, which is
        // handed the inflated view.
        defaultSettings(context, view);
        // 设置背景颜色透明
        setFocusable(false);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent_xxxxxxx));

        // The root starts out tappable; step 3 removes this listener and step 4 restores it.
        fl_root.setOnClickListener(new OnNoDoubleClickListener());

        addVolumeListener();

        // This background stays through steps 1 to 3; step 4 replaces it with a transparent color.
        fl_root.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_user_one_start_back_xgdk));
    }

    private class OnNoDoubleClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            // Taps are resolved by view id and then by status; at step 5 the root listener is
            // still attached but matches no branch, so only view_goal can advance.
            switch (v.getId()) {
                case R.id.fl_root:// 点击屏幕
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
                        // Final step: stop the clip and close; dismiss also stops the player and
                        // unregisters the receiver.
                        UserStartUtils.getInstance().stopMediaPlayer();
                        dismiss();
                    }
                    break;
                case R.id.view_weiguan:
                    // The target is detached and hidden so it cannot fire again, and the step 3
                    // clip is stopped before step 4 starts its own.
                    view_weiguan.setOnClickListener(null);
                    view_weiguan.setVisibility(View.GONE);
                    UserStartUtils.getInstance().stopMediaPlayer();
                    status = 4;
                    animationDrawable_one.stop();
                    startNext();
                    break;
                case R.id.view_goal:
                    // The listener passed to showAtLocation may be null, so it is checked before
                    // the callback runs.
                    if (getOnChangViewListener() != null) {
                        getOnChangViewListener().onChange();
                    }
                    view_goal.setOnClickListener(null);
                    status = 6;
                    startNext();
                    break;
            }
        }
    }

    /**
     * 添加声音大小监听
     */
    private void addVolumeListener() {
        // Registers on the content view's context, the same one dismiss uses to unregister, so the
        // two calls pair up.
        Context context = getContentView().getContext();
        mVolumeReceiver = new MyVolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(mVolumeReceiver, filter);
    }

    /**
     * 声音变化的广播接收器
     */
    private class MyVolumeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // On the volume action it re-reads the level and redraws the volume image.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                updateVolume();
            }
        }

    }

    /**
     * 更新语言声音显示内容
     */
    private void updateVolume() {

        // Maps the level to one of five images: exactly 0 gives ic_yinliang_4, then limits of
        // 0.25, 0.5, 0.75 and 1 give _0 to _3. For example, 0.6 fails the 0.5 test and passes
        // 0.75, giving ic_yinliang_2. A value above 1 matches no branch and leaves the previous
        // image in place.
        double yinliang = MultimediaUtils.getInstance().volumeSize();

        if (yinliang == 0) {
            img_yinliang.setImageResource(R.drawable.ic_yinliang_4);
        } else if (yinliang <= 0.25) {
            img_yinliang.setImageResource(R.drawable.ic_yinliang_0);
        } else if (yinliang <= 0.5) {
            img_yinliang.setImageResource(R.drawable.ic_yinliang_1);
        } else if (yinliang <= 0.75) {
            img_yinliang.setImageResource(R.drawable.ic_yinliang_2);
        } else if (yinliang <= 1) {
            img_yinliang.setImageResource(R.drawable.ic_yinliang_3);
        }
    }

    /**
     * 显示PopupWindow
     */
    public void showAtLocation(View parent, OnChangViewListener onChangViewListener) {
        // Stored before rendering so a view_goal tap at step 5 reaches this listener.
        this.onChangViewListener = onChangViewListener;

        super.showAtLocation(parent, Gravity.CENTER, 0, 0);

        // The receiver is null only after dismiss, so the first show reuses the constructor's
        // registration and each later show registers again.
        if (mVolumeReceiver == null) {
            addVolumeListener();
        }
        // Draws the current level at once, since the receiver only reacts to later changes.
        updateVolume();

        // Every show restarts the sequence at step 1, wherever a previous run stopped.
        status = 1;
        startNext();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        UserStartUtils.getInstance().stopMediaPlayer();
        // The null check and reset keep a second dismiss from unregistering twice, which the
        // platform rejects with IllegalArgumentException, and tell showAtLocation to register
        // again.
        if (mVolumeReceiver != null) {
            getContentView().getContext().unregisterReceiver(mVolumeReceiver);
            mVolumeReceiver = null;
        }
    }

    @Override
    public void onCompletion() {
        // Completion callback that startNext hands over through startMediaPlayer(this); only steps
        // 1 and 2 advance here, while steps 3 to 6 wait for a tap.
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
        int res;
        InputStream is;
        Bitmap bitmap;

        // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
        Options opt = new Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        // Steps 1 and 2 only swap the hint image and the clip; the root listener stays attached,
        // so a tap advances without waiting for the clip to end.
        switch (status) {
            case 1:

                res = R.drawable.ic_user_start_one_xgdk;
                is = context.getResources().openRawResource(res);
                bitmap = BitmapFactory.decodeStream(is, null, opt);
                try {
                    // The stream is closed right after decoding; a failed close is only printed,
                    // and the decoded bitmap is still shown.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                img_hint.setImageBitmap(bitmap);

                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_1_xgdk);
                UserStartUtils.getInstance().startMediaPlayer(this);
                break;
            case 2:

                res = R.drawable.ic_user_start_two_xgdk;
                is = context.getResources().openRawResource(res);
                bitmap = BitmapFactory.decodeStream(is, null, opt);
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                img_hint.setImageBitmap(bitmap);

                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_2_xgdk);
                UserStartUtils.getInstance().startMediaPlayer(this);
                break;
            case 3:
                // Step 3: root taps stop, the hint gives way to img_weiguan_icon, and only the
                // animated view_weiguan can move the run on.
                fl_root.setOnClickListener(null);
                img_hint.setVisibility(View.GONE);

                res = R.drawable.ic_user_start_three_xgdk;
                is = context.getResources().openRawResource(res);
                bitmap = BitmapFactory.decodeStream(is, null, opt);
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                img_weiguan_icon.setVisibility(View.VISIBLE);
                img_weiguan_icon.setImageBitmap(bitmap);

                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_3_xgdk);
                img_weiguan_icon.setPadding(70, 0, 250, 0);
                UserStartUtils.getInstance().startMediaPlayer(this);

                view_weiguan.setVisibility(View.VISIBLE);
                view_weiguan.setOnClickListener(new OnNoDoubleClickListener());
                view_weiguan.setBackgroundResource(R.drawable.anim_user_start_one);
                animationDrawable_one = (AnimationDrawable) view_weiguan.getBackground();
                animationDrawable_one.start();
                break;
            case 4:
                // Step 4 undoes step 3: hint visible, icon hidden, root background cleared and
                // root taps restored, so the next root tap goes to step 5.
                img_hint.setVisibility(View.VISIBLE);
                img_weiguan_icon.setVisibility(View.GONE);

                res = R.drawable.ic_user_start_four_xgdk;
                is = context.getResources().openRawResource(res);
                bitmap = BitmapFactory.decodeStream(is, null, opt);
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                img_hint.setImageBitmap(bitmap);

                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_4_xgdk);
                img_hint.setPadding(0, 0, 0, 0);
                fl_root.setBackgroundResource(R.color.transparent_xxxxx);
                UserStartUtils.getInstance().startMediaPlayer(this);
                fl_root.setOnClickListener(new OnNoDoubleClickListener());
                break;
            case 5:
                // Step 5 swaps the hint for ly_goal and starts the view_goal animation, which step
                // 6 stops.
                img_hint.setVisibility(View.GONE);
                ly_goal.setVisibility(View.VISIBLE);

                res = R.drawable.ic_user_start_five_xgdk;
                is = context.getResources().openRawResource(res);
                bitmap = BitmapFactory.decodeStream(is, null, opt);
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                img_five.setImageBitmap(bitmap);
                img_five.setPadding(70, 0, 0, 0);

                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_5_xgdk);
                UserStartUtils.getInstance().startMediaPlayer(this);

                view_goal.setBackgroundResource(R.drawable.anim_user_start_xgdk);
                animationDrawable_two = (AnimationDrawable) view_goal.getBackground();
                animationDrawable_two.start();
                view_goal.setOnClickListener(new OnNoDoubleClickListener());
                break;
            case 6:
                // Step 6 restores root taps so the next one dismisses, then hides ly_goal and
                // stops its animation before showing the last hint.
                fl_root.setOnClickListener(new OnNoDoubleClickListener());
                ly_goal.setVisibility(View.GONE);
                animationDrawable_two.stop();
                img_hint.setPadding(50, 0, 50, 0);
                img_hint.setVisibility(View.VISIBLE);

                res = R.drawable.ic_user_start_six;
                is = context.getResources().openRawResource(res);
                bitmap = BitmapFactory.decodeStream(is, null, opt);
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                img_hint.setImageBitmap(bitmap);

                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_6_xgdk);
                UserStartUtils.getInstance().startMediaPlayer(this);
                break;
        }
    }


}
