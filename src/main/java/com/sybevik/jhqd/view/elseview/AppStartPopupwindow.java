/*
 * A popup of guide panels shown over a view. show puts up the "weiguan" panel, the first tap on
 * any of the four next images switches to the goal panel, and the next tap dismisses the popup.
 * The field type holds the current step, and each panel method sets it, so the click handler only
 * reads it to choose what comes next.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;

public class AppStartPopupwindow extends BasePopupwindow implements View.OnClickListener{

    private ImageView btn_next;
    private ImageView img_next_two;
    private ImageView img_next;
    private ImageView img_next_three;
    private RelativeLayout rl_root;

    private LinearLayout ly_goal;
    private LinearLayout ly_weiguan;

    /**
     * Step marker: 1 while the weiguan panel is up, 2 while the goal panel is up, and 0 before
     * show has run.
     */
    private int type;

    public AppStartPopupwindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.popupwindow_app_start, null);
        btn_next = (ImageView) view.findViewById(R.id.btn_next);
        img_next_two = (ImageView) view.findViewById(R.id.img_next_two);
        img_next = (ImageView) view.findViewById(R.id.img_next);
        img_next_three = (ImageView) view.findViewById(R.id.img_next_three);
        rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
        ly_goal = (LinearLayout) view.findViewById(R.id.ly_goal);
        ly_weiguan = (LinearLayout) view.findViewById(R.id.ly_weiguan);

        btn_next.setOnClickListener(this);
        img_next_two.setOnClickListener(this);
        img_next.setOnClickListener(this);
        img_next_three.setOnClickListener(this);

        defaultSettings(context,view);
        setFocusable(false);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent_xxxxxxxxx));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_next_two:
            case R.id.img_next:
            case R.id.img_next_three:
            case R.id.btn_next:
                // Example: after show, type is 1, so a tap calls showGoalView and sets type to 2;
                // the following tap hits case 2 and dismisses. Case 0 runs only if a tap arrives
                // while type is still 0.
                switch (type){
                    case 0:
                        showWeiguanView();
                        break;
                    case 1:
                        showGoalView();
                        break;
                    case 2:
                        dismiss();
                        break;
                }
                break;
        }
    }

    private void showGoalView() {
        ly_goal.setVisibility(View.VISIBLE);
        ly_weiguan.setVisibility(View.GONE);
        btn_next.setVisibility(View.VISIBLE);
        type = 2;
    }

    private void showWeiguanView() {
        ly_goal.setVisibility(View.GONE);
        // btn_next is hidden on this panel, so the other next images are the ones that advance
        // from it.
        btn_next.setVisibility(View.GONE);
        ly_weiguan.setVisibility(View.VISIBLE);
        type = 1;
    }

    public void show(View view){
        // Resetting to 0 lets the popup start again from the first panel each time it is shown;
        // showWeiguanView then moves type to 1 before the popup is displayed.
        type = 0;
        showWeiguanView();
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

}
