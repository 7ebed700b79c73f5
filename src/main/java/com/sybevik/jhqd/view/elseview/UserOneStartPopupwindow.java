/*
 * Runs a six-step first-launch guide inside a centered, non-focusable popup. Each step swaps a
 * hint image decoded from a drawable resource and plays a matching raw clip through the shared
 * UserStartUtils player. The int field status holds the current step, and startNext renders
 * whatever step it names. Status moves forward when the clips of steps 1 and 2 finish, when the
 * root frame is tapped in steps 1, 2 and 4, or when one of the two animated views is tapped (to 4
 * and to 6). A volume-change receiver keeps the speaker icon in line with the system volume and is
 * unregistered in dismiss.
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
import com.sybevik.jhqd.utils.MultimediaUtils;
import com.sybevik.jhqd.utils.UserStartUtils;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

import java.io.IOException;
import java.io.InputStream;

/*
用户第一次启动观看视频
 */
public class UserOneStartPopupwindow extends BasePopupwindow implements UserStartUtils.OnCompletionListener {
    /**
     * Root frame whose click listener is removed in step 3 and set again in steps 4 and 6, so
     * background taps can advance the guide in every step except step 3.
     */
    private FrameLayout fl_root;
    private ImageView img_yinliang, img_five;
    private ImageView img_hint;
    private LinearLayout ly_goal;
    private View view_weiguan, view_goal;
    /**
     * Current guide step, 1 to 6. It must be set before each startNext call, because startNext
     * draws the step stored here; showAtLocation resets it to 1.
     */
    private int status = 1;
    /**
     * Stored by showAtLocation and called once, when the user taps the goal view in step 5.
     */
    private OnChangViewListener onChangViewListener;

    private Context context;

    /**
     * Frame animation on view_weiguan, started in step 3 and stopped when that view is tapped.
     */
    private AnimationDrawable animationDrawable_one;
    /**
     * Frame animation on view_goal, started in step 5 and stopped in step 6. Step 6 dereferences
     * it, so status may only reach 6 after step 5 has assigned it. The view_goal tap, which is
     * enabled only in step 5, is the only path that sets 6.
     */
    private AnimationDrawable animationDrawable_two;

    /**
     * Non-null exactly while the receiver is registered. Dismiss sets it to null so that the next
     * showAtLocation registers a fresh receiver.
     */
    private MyVolumeReceiver mVolumeReceiver;

    private OnChangViewListener getOnChangViewListener() {
        return onChangViewListener;
    }

    public UserOneStartPopupwindow(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // The views are looked up first and addVolumeListener runs last, because it reads the
        // context through getContentView().
        View view = View.inflate(context, R.layout.popupwindow_user_start, null);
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
        // Background taps go through the shared listener class, which dispatches on view id.
        fl_root.setOnClickListener(new OnNoDoubleClickListener());
        addVolumeListener();
    }

    /**
     * The receiver uses the content view's context and refreshes the volume icon whenever the
     * system volume changes, until the popup is dismissed.
     */
    private void addVolumeListener() {
        // Dismiss must unregister through the same getContentView().getContext() call that
        // registers here.
        Context mContext = getContentView().getContext();
        mVolumeReceiver = new MyVolumeReceiver();

        // 注册广播监听系统音量变化
        IntentFilter filter = new IntentFilter();
        // This action string is compared again in MyVolumeReceiver.onReceive, so both copies must
        // stay identical.
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        mContext.registerReceiver(mVolumeReceiver, filter);
    }

    //设置音量条
    private void updateVolume() {
        // Maps volumeSize onto five icons. Exactly 0 picks ic_yinliang_4, and the bands up to
        // 0.25, 0.5, 0.75 and 1 pick ic_yinliang_0 to _3. For example, 0.3 fails the first two
        // tests and shows ic_yinliang_1. A value above 1 matches no branch and leaves the icon
        // unchanged.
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

    /**
     * Re-registers the receiver only when a previous dismiss cleared it, then shows the popup. It
     * refreshes the icon before any volume change has been broadcast, and restarts the guide at
     * step 1.
     */
    public void showAtLocation(View parent, OnChangViewListener onChangViewListener) {
        this.onChangViewListener = onChangViewListener;
        if (mVolumeReceiver == null) {
            addVolumeListener();
        }
        super.showAtLocation(parent, Gravity.CENTER, 0, 0);
        updateVolume();
        status = 1;
        startNext();
    }

    @Override
    public void dismiss() {
        // Stops the shared player so the current clip does not outlive the popup. The null check
        // makes a repeated dismiss skip the unregister call.
        super.dismiss();
        UserStartUtils.getInstance().stopMediaPlayer();
        if (mVolumeReceiver != null) {
            getContentView().getContext().unregisterReceiver(mVolumeReceiver);
            mVolumeReceiver = null;
        }
    }

    @Override
    public void onCompletion() {
        // Called by the player when a clip ends. Only steps 1 and 2 advance on their own (1 to 2,
        // 2 to 3); from step 3 on the guide waits for a tap.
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
        // RGB_565 uses two bytes per pixel and drops alpha, which halves the memory of each hint
        // bitmap compared with ARGB_8888.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        // Each case decodes its image, closes the stream, shows the bitmap and starts its clip
        // with this popup as the completion listener, so onCompletion fires at the end of every
        // step's clip.
        switch (status) {
            case 1:
                int one_id = R.drawable.ic_user_start_one_damubiao;
                InputStream is_one = context.getResources().openRawResource(one_id);
                Bitmap bitmap_one = BitmapFactory.decodeStream(is_one, null, opt);
                try {
                    is_one.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                img_hint.setImageBitmap(bitmap_one);
                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_1_damubiao);
                UserStartUtils.getInstance().startMediaPlayer(this);
                break;
            case 2:
                int two_id = R.drawable.ic_user_start_two_damubiao;
                InputStream is_two = context.getResources().openRawResource(two_id);
                Bitmap bitmap_two = BitmapFactory.decodeStream(is_two, null, opt);
                try {
                    is_two.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                img_hint.setImageBitmap(bitmap_two);
                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_2_damubiao);
                UserStartUtils.getInstance().startMediaPlayer(this);
                break;
            case 3:
                // With background taps off, the animated view_weiguan becomes the only way out of
                // step 3.
                fl_root.setOnClickListener(null);
                int three_id = R.drawable.ic_user_start_three_damubiao;
                InputStream is_three = context.getResources().openRawResource(three_id);
                Bitmap bitmap_three = BitmapFactory.decodeStream(is_three, null, opt);
                try {
                    is_three.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                img_hint.setImageBitmap(bitmap_three);
                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_3_damubiao);
                // The 50 px side padding applies in steps 3 and 6 and is cleared again in step 4.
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
                int four_id = R.drawable.ic_user_start_four_damubiao;
                InputStream is_four = context.getResources().openRawResource(four_id);
                Bitmap bitmap_four = BitmapFactory.decodeStream(is_four, null, opt);
                try {
                    is_four.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                img_hint.setImageBitmap(bitmap_four);
                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_4_damubiao);
                img_hint.setPadding(0, 0, 0, 0);
                fl_root.setBackgroundResource(R.color.transparent_xxxxx);
                UserStartUtils.getInstance().startMediaPlayer(this);
                // Background taps work again; at status 4 a tap moves the guide to step 5.
                fl_root.setOnClickListener(new OnNoDoubleClickListener());
                break;
            case 5:
                // Step 5 hides the single hint image and shows the goal layout instead, whose own
                // image view img_five receives the bitmap.
                img_hint.setVisibility(View.GONE);
                ly_goal.setVisibility(View.VISIBLE);
                int five_id = R.drawable.ic_user_start_five_damubiao;
                InputStream is_five = context.getResources().openRawResource(five_id);
                Bitmap bitmap_five = BitmapFactory.decodeStream(is_five, null, opt);
                try {
                    is_five.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                img_five.setImageBitmap(bitmap_five);

                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_5_damubiao);
                UserStartUtils.getInstance().startMediaPlayer(this);

                view_goal.setBackgroundResource(R.drawable.anim_user_start_two);
                animationDrawable_two = (AnimationDrawable) view_goal.getBackground();
                animationDrawable_two.start();
                // The goal view is the only way forward here, because a background tap at status 5
                // matches no branch in the click handler.
                view_goal.setOnClickListener(new OnNoDoubleClickListener());
                break;
            case 6:
                // A fresh root listener; at status 6 a tap stops the audio and dismisses the
                // popup.
                fl_root.setOnClickListener(new OnNoDoubleClickListener());
                ly_goal.setVisibility(View.GONE);
                animationDrawable_two.stop();
                img_hint.setPadding(50, 0, 50, 0);
                img_hint.setVisibility(View.VISIBLE);
                int six_id = R.drawable.ic_user_start_six;
                InputStream is_six = context.getResources().openRawResource(six_id);
                Bitmap bitmap_six = BitmapFactory.decodeStream(is_six, null, opt);
                try {
                    is_six.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                img_hint.setImageBitmap(bitmap_six);

                UserStartUtils.getInstance().setMediaPlayerRaw(context, R.raw.one_app_6_damubiao);
                UserStartUtils.getInstance().startMediaPlayer(this);

                break;
        }
    }

    /**
     * One listener class serves all three clickable views. It reads and writes the outer popup's
     * status and then calls startNext.
     */
    private class OnNoDoubleClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.view_weiguan:
                    // Clearing the listener and hiding the view first stops a second tap from
                    // entering step 4 again.
                    view_weiguan.setOnClickListener(null);
                    view_weiguan.setVisibility(View.GONE);

                    // Cuts the step 3 clip before status jumps to 4 and startNext loads the step 4
                    // clip.
                    UserStartUtils.getInstance().stopMediaPlayer();
                    status = 4;
                    animationDrawable_one.stop();
                    startNext();
                    break;
                case R.id.view_goal:
                    // The caller is notified before the guide moves on; with no listener set, the
                    // guide still continues to step 6.
                    if (getOnChangViewListener() != null)
                        getOnChangViewListener().onChange();

                    view_goal.setOnClickListener(null);
                    status = 6;
                    startNext();
                    break;
                case R.id.fl_root:
                    // Advances 1 to 2, 2 to 3 and 4 to 5, and closes at 6. Status 3 never arrives
                    // here because the root listener is removed then, and status 5 is ignored so
                    // that only view_goal can continue.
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
                        UserOneStartPopupwindow.this.dismiss();
                    }
                    break;
            }
        }
    }

    //自定义广播接受者
    private class MyVolumeReceiver extends BroadcastReceiver {
        /**
         * A receiver registered through a Context runs on the main thread, so updateVolume can
         * change the ImageView directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {// 如果音量发生变化则更新音量图标
                updateVolume();
            }
        }
    }

    /**
     * Implemented by the caller to react when the goal view is tapped in step 5.
     */
    public interface OnChangViewListener {
        void onChange();
    }
}
