/*
 * Shows a small wrap-content popup with a share option and a goal option, each of which closes the
 * popup and then calls an OnGoalEnumListener. The listener is set through setOnGoalEnumListener;
 * while it is null, taps on either option do nothing, not even dismiss. The window is focusable
 * and closes on outside touches.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

public class GoalEnumPopupWindow extends PopupWindow {

    private OnGoalEnumListener onGoalEnumListener;

    public OnGoalEnumListener getOnGoalEnumListener() {
        return onGoalEnumListener;
    }

    public void setOnGoalEnumListener(OnGoalEnumListener onGoalEnumListener) {
        this.onGoalEnumListener = onGoalEnumListener;
    }

    public GoalEnumPopupWindow(Context context) {

        View view = View.inflate(context, R.layout.popupwindow_goal_enum, null);
        TextView text_share = view.findViewById(R.id.text_share);
        TextView text_goal = view.findViewById(R.id.text_goal);
        text_share.setOnClickListener(new OnNoDoubleClickListener());
        text_goal.setOnClickListener(new OnNoDoubleClickListener());
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.popupwindow_goal_enum_anim);
        setContentView(view);
        // A background drawable is set together with outside-touchable so touches outside the
        // content dismiss the window.
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Only delegates to PopupWindow; placement depends entirely on the caller's gravity and
     * offsets.
     */
    @Override
    public void showAtLocation(View view, int gravity, int x, int y) {
        super.showAtLocation(view, gravity, x, y);
    }


    private class OnNoDoubleClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            // Without a listener the handler exits before the switch, so the popup stays open.
            if (getOnGoalEnumListener() != null) {
                switch (v.getId()) {
                    case R.id.text_share:
                        // Each option closes the popup before calling the listener.
                        dismiss();
                        getOnGoalEnumListener().OnShare();
                        break;
                    case R.id.text_goal:
                        dismiss();
                        getOnGoalEnumListener().OnGoalContent();
                        break;
                }
            }
        }
    }

    public interface OnGoalEnumListener {

        void OnShare();

        void OnGoalContent();

    }


}
