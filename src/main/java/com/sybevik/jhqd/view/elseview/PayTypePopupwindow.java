/*
 * Shows a pay-method chooser popup and reports the tapped row to a listener the caller supplies,
 * as an integer code. Both show methods store the listener and anchor the popup at offset 0,0 with
 * no gravity. The show method also shows or hides a tips row. All three rows share one
 * double-click-filtering handler, which maps the row's view id to a code and then dismisses the
 * popup.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

public class PayTypePopupwindow extends BasePopupwindow{

    /**
     * The three tappable rows; the view id of each row decides the code passed to onTiems.
     */
    private LinearLayout ly_zfb,ly_wx,ly_balance;
    private LinearLayout ly_tips;
    private TextView text_tips;
    public PayTypePopupwindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        View view = View.inflate(context, R.layout.popupwindow_goal_pay_type, null);
        ly_zfb = (LinearLayout)view.findViewById(R.id.ly_zfb);
        ly_wx = (LinearLayout)view.findViewById(R.id.ly_wx);
        ly_balance = (LinearLayout)view.findViewById(R.id.ly_balance);
        text_tips = (TextView)view.findViewById(R.id.text_tips);
        ly_tips = (LinearLayout)view.findViewById(R.id.ly_tips);

        ly_zfb.setOnClickListener(new OnPayClickListener());
        ly_wx.setOnClickListener(new OnPayClickListener());
        ly_balance.setOnClickListener(new OnPayClickListener());

        defaultSettings(context,view);
    }

    /**
     * Replaced on every show call, so only the latest caller receives the choice.
     */
    private OnPayTypeClistener onPayTypeClistener;
    public void show(View view,String tips,OnPayTypeClistener onPayTypeClistener){
        this.onPayTypeClistener = onPayTypeClistener;
        // Null or empty tips hide the whole tips row rather than showing blank text.
        if(TextUtils.isEmpty(tips)){
            ly_tips.setVisibility(View.GONE);
        }else{
            ly_tips.setVisibility(View.VISIBLE);
            text_tips.setText(tips);
        }
        showAtLocation(view, Gravity.NO_GRAVITY,0,0);
    }

    /**
     * Leaves the tips row visible or hidden, with whatever text the last show call or the layout
     * gave it.
     */
    public void showGoalStart (View view,OnPayTypeClistener onPayTypeClistener){
        this.onPayTypeClistener = onPayTypeClistener;
        showAtLocation(view, Gravity.NO_GRAVITY,0,0);
    }

    private class OnPayClickListener extends NoDoubleClickListener{
        @Override
        public void onNoDoubleClick(View view) {
            // With no listener a tap does nothing and the popup stays open, because dismiss sits
            // inside this check.
            if(onPayTypeClistener!=null){
                // Codes sent: ly_wx gives 2, ly_zfb gives 1 and ly_balance gives 0.
                switch (view.getId()){
                    case R.id.ly_wx: //微信
                        onPayTypeClistener.onTiems(2);
                        break;
                    case R.id.ly_zfb: //支付宝
                        onPayTypeClistener.onTiems(1);
                        break;
                    case R.id.ly_balance: //余额
                        onPayTypeClistener.onTiems(0);
                        break;
                }
                dismiss();
            }
        }
    }

    public interface OnPayTypeClistener{
        void onTiems(int payType);
    }

}
