/*
 * Shows a full-screen popup announcing that a challenge was published, with an image and two
 * buttons. The constructor inflates the layout and sets up the window. The three-argument
 * showAtLocation then stores the callback, picks the cancel button's label and shows the popup at
 * the bottom of the parent's window. A click on either button first dismisses the popup and then
 * calls the matching callback method, so the listener has to be passed in before any button can be
 * tapped.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

/**
 * 挑战发布成功 弹窗
 */

public class GoalStartPopupwindow extends PopupWindow{

    private View root;
    private MyTitleView default_title_view;
    private ImageView img_goal;
    private TextView btn_search;
    private TextView btn_cancle;

    //点击事件
    private OnGoalClickListener customOnClickListener;




    public OnGoalClickListener getCustomOnClickListener() {
        return customOnClickListener;
    }

    public void setCustomOnClickListener(OnGoalClickListener customOnClickListener) {
        this.customOnClickListener = customOnClickListener;
    }

    public interface OnGoalClickListener{
        void onSearch();
        //取消
        void onCancel();
    }


    public GoalStartPopupwindow(Context context) {
        super(context);
        // initView has to run before setContentView below, because it is what creates root.
        initView(context);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background lets the full-screen window show whatever lies beneath it.
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        // Focusable, so the popup receives key events while shown. Outside touches are not
        // dispatched to it.
        setFocusable(true);
        setOutsideTouchable(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置布局内容
        this.setContentView(root);
        update();
    }


    private void initView(Context context) {
        root = View.inflate(context, R.layout.popupwindow_goal_start, null);

        img_goal = root.findViewById(R.id.img_goal);
        btn_search = root.findViewById(R.id.btn_search);
        btn_cancle = root.findViewById(R.id.btn_cancle);
        default_title_view = root.findViewById(R.id.default_title_view);

        default_title_view.setTitleMode(MyTitleView.TitleMode.NO_BACK_TITLE);
        default_title_view.setTitleText("挑战发布成功");
        default_title_view.setTitleBarHeight(1);

        btn_search.setOnClickListener(new OnNoDoubleCLickListener());
        btn_cancle.setOnClickListener(new OnNoDoubleCLickListener());

        img_goal.setImageBitmap(BitmapUtils.readBitMap(context,R.drawable.ic_popupwindow_start_goal));
    }



    private class OnNoDoubleCLickListener extends NoDoubleClickListener{

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.btn_search:
                    GoalStartPopupwindow.this.dismiss();
                    // The listener is called directly here, so it must already be set by the
                    // three-argument showAtLocation. The popup is dismissed before the callback
                    // runs, so the callback sees it closed.
                    getCustomOnClickListener().onSearch();
                    break;
                //取消
                case R.id.btn_cancle:
                    GoalStartPopupwindow.this.dismiss();
                    getCustomOnClickListener().onCancel();
                    break;
            }
        }
    }

    public void showAtLocation(View parent,int from,OnGoalClickListener onClickListener) {
        setCustomOnClickListener(onClickListener);
        // A value of 1 labels the cancel button "back to home page", and any other value labels it
        // "back to challenge details". Both labels still lead to the same onCancel callback.
        if(1==from){
            btn_cancle.setText("返回首页");
        }else {
            btn_cancle.setText("返回挑战详情");
        }
        //设置layout在PopupWindow中显示的位置
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

}
