/*
 * Centered popup summarising goals that await handling. show stores the goal list and the
 * listener, fills in the counts and shows the window centred on the given view's window. The
 * "handle" and "not now" buttons call the listener if one is set, then dismiss. The close icon
 * asks for confirmation through PromptDialog and dismisses only from that dialog's onCancel
 * callback, without notifying the listener.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.goal.GoalStatusBean;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;

import java.util.List;

/**
 * 目标状态 弹窗
 */

public class GoalStatusPopupwindow extends BasePopupwindow {


    private ImageView img_close;
    private TextView text_goal_number;
    private TextView text_goal_success_final;
    private TextView btn_yes;
    private TextView btn_no;

    private OnGoalStatusClickListener onGoalStatusClickListener;
    private List<GoalStatusBean> list;

    public GoalStatusPopupwindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.popupwindow_goal_status, null);

        img_close = view.findViewById(R.id.img_close);
        text_goal_number = view.findViewById(R.id.text_goal_number);
        text_goal_success_final = view.findViewById(R.id.text_goal_success_final);
        btn_yes = view.findViewById(R.id.btn_yes);
        btn_no = view.findViewById(R.id.btn_no);

        img_close.setOnClickListener(new OnNoDoubleClickListener());
        btn_yes.setOnClickListener(new OnNoDoubleClickListener());
        btn_no.setOnClickListener(new OnNoDoubleClickListener());

        defaultSettings(context, view);
        // Called after defaultSettings, so this non-focusable setting is the last one applied.
        setFocusable(false);
    }

    public void show(View root, List<GoalStatusBean> list, OnGoalStatusClickListener onGoalStatusClickListener) {
        this.onGoalStatusClickListener = onGoalStatusClickListener;
        // The list must be non-null: initData iterates it, and the close prompt reads its size.
        this.list = list;

        initData();
        // 对齐位置

        showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    private void initData() {
        int success = 0;
        int un_success = 0;
        // Status 1 counts as succeeded and status -1 as not achieved; any other status counts only
        // in the total. For example, statuses 1, -1 and 0 give a total of 3, one success and one
        // not achieved.
        for (GoalStatusBean bean : list) {
            //成功
            if (bean.getStatus() == 1) {
                success++;
                //失败
            } else if (bean.getStatus() == -1) {
                un_success++;
            }
        }

        text_goal_number.setText("您有" + list.size() + "个目标等待您的处理");
        text_goal_success_final.setText("· " + success + "个目标成功了\n· " + un_success + "个目标未达成");
    }


    private class OnNoDoubleClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_no://暂不处理
                    if (onGoalStatusClickListener != null) {
                        onGoalStatusClickListener.onNodispose();
                    }
                    dismiss();
                    break;
                case R.id.btn_yes://处理
                    if (onGoalStatusClickListener != null) {
                        onGoalStatusClickListener.onDispose();
                    }
                    dismiss();
                    break;
                case R.id.img_close:
                    PromptDialog promptDialog = new PromptDialog(v.getContext());
                    // The count in the prompt is the whole list's size, the same number as in the
                    // header text.
                    promptDialog.showPromptDialog(false, false, false, "", "还有" + list.size() + "个未处理的目标，确定不再处理？", "再看看", "暂不处理", new PromptDialog.OnPromptClickListener() {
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

    public interface OnGoalStatusClickListener {
        //暂不处理
        void onNodispose();

        //处理
        void onDispose();
    }
}
