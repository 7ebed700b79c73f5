/*
 * Centered popup that shows one goal's result: its title, signed-in days, onlooker count and like
 * count. show stores the goal and the listener, sets the secondary button's label from type, fills
 * the texts and shows the window centred on the given view's window. The primary button returns
 * the goal through onDispose, and the secondary one calls onNodispose; both dismiss afterwards.
 * The close icon asks for confirmation through PromptDialog and dismisses only from that dialog's
 * onCancel callback, without notifying the listener.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.goal.GoalStatusBean;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;

/**
 * 目标成功 弹窗
 */

public class GoalSuccessPopupwindow extends BasePopupwindow {

    private ImageView img_close;
    private TextView text_goal_phase;
    private TextView text_goal_name;
    private TextView text_goal_day;
    private TextView text_goal_weiguan;
    private TextView text_goal_zan;
    private TextView text_goal_money;
    private LinearLayout btn_yes;
    private TextView btn_no;

    private GoalStatusBean goalStatusBean;

    private OnGoalSuccessClickListener onGoalSuccessClickListener;

    public GoalSuccessPopupwindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.popupwindow_goal_success, null);

        img_close = view.findViewById(R.id.img_close);
        text_goal_phase = view.findViewById(R.id.text_goal_phase);
        text_goal_name = view.findViewById(R.id.text_goal_name);
        text_goal_day = view.findViewById(R.id.text_goal_day);
        text_goal_weiguan = view.findViewById(R.id.text_goal_weiguan);
        text_goal_zan = view.findViewById(R.id.text_goal_zan);
        text_goal_money = view.findViewById(R.id.text_goal_money);
        btn_yes = view.findViewById(R.id.btn_yes);
        btn_no = view.findViewById(R.id.btn_no);

        img_close.setOnClickListener(new OnNoDoubleClickListener());
        btn_yes.setOnClickListener(new OnNoDoubleClickListener());
        btn_no.setOnClickListener(new OnNoDoubleClickListener());

        defaultSettings(context, view);
        // Called after defaultSettings, so this non-focusable setting is the last one applied.
        setFocusable(false);
    }

    public void show(int type, View root, GoalStatusBean goalStatusBean, OnGoalSuccessClickListener onGoalStatusClickListener) {
        this.onGoalSuccessClickListener = onGoalStatusClickListener;
        // The goal must be non-null, because initData reads it at once and the primary button
        // hands it to onDispose.
        this.goalStatusBean = goalStatusBean;

        // Type 1 labels the button "not now", and any other type labels it "next". Both labels
        // still call onNodispose, so only the text changes.
        if (type == 1) {
            btn_no.setText("暂不处理");
        } else {
            btn_no.setText("下一个");
        }


        initData();
        // 对齐位置

        showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    private void initData() {
        // The title is wrapped in '#' marks; for example, "Run" is shown as "#Run#".
        text_goal_name.setText("#" + goalStatusBean.getTitle() + "#");
        // Joining with an empty string produces a String, so setText uses its CharSequence
        // overload. For an int, setText would otherwise use the overload that treats the value as
        // a string resource id.
        text_goal_day.setText("" + goalStatusBean.getZ_signDays());
        text_goal_weiguan.setText("" + goalStatusBean.getZ_onLookerCount());
        text_goal_zan.setText("" + goalStatusBean.getZ_zanCount());

    }


    private class OnNoDoubleClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_no://暂不处理 / 下一个
                    if (onGoalSuccessClickListener != null) {
                        onGoalSuccessClickListener.onNodispose();
                    }
                    dismiss();
                    break;
                case R.id.btn_yes:
                    if (onGoalSuccessClickListener != null) {
                        // The stored goal is handed back, so the caller knows which goal to
                        // handle.
                        onGoalSuccessClickListener.onDispose(goalStatusBean);
                    }
                    dismiss();
                    break;
                case R.id.img_close:
                    PromptDialog promptDialog = new PromptDialog(v.getContext());
                    // The prompt only offers to close; handling stays with the listener callbacks.
                    promptDialog.showPromptDialog(false, false, false, "", "还有未处理的目标，确定不再处理？", "再看看", "不处理", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {

                        }

                        @Override
                        public void onCancel() {
                            dismiss();
                        }
                    });

                    break;
            }
        }
    }

    public interface OnGoalSuccessClickListener {
        //暂不处理 / 下一个
        void onNodispose();

        void onDispose(GoalStatusBean goalStatusBean);
    }
}
