/*
 * Presents a popup of balance-list filters (all, back, out, pay, other, onlooker) as check boxes
 * and reports the chosen filter through OnItemClickListener. show receives the currently active
 * filter, checks only its box, then displays the window. Picking a box sends the matching
 * BalanceListTypeEnum and dismisses, while the clean control only dismisses. Check states are set
 * only by show, so whatever a tap toggles is overwritten the next time the popup opens, and every
 * click passes through NoDoubleClickListener.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.enums.BalanceListTypeEnum;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

public class BalanceListTypePopupwindow extends BasePopupwindow{

    private TextView text_clean;

    private CheckBox text_item_all;

    private CheckBox text_item_back;

    private CheckBox text_item_out;

    private CheckBox text_item_pay;

    private CheckBox text_item_other;

    private CheckBox text_item_onlooker;

    /**
     * Replaced on each show; while it is null, item taps dismiss without reporting a choice.
     */
    private OnItemClickListener onItemClickListener;

    public BalanceListTypePopupwindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        View view = View.inflate(context,R.layout.popupwindow_balance_list_type,null);
        text_clean = view.findViewById(R.id.text_clean);
        text_item_all = view.findViewById(R.id.text_item_all);
        text_item_back = view.findViewById(R.id.text_item_back);
        text_item_out = view.findViewById(R.id.text_item_out);
        text_item_pay = view.findViewById(R.id.text_item_pay);
        text_item_other = view.findViewById(R.id.text_item_other);
        text_item_onlooker = view.findViewById(R.id.text_item_onlooker);

        defaultSettings(context,view);

        // Each control gets its own listener instance, and the shared handler tells them apart by
        // view id.
        text_clean.setOnClickListener(new OnPowItemClickListener());
        text_item_all.setOnClickListener(new OnPowItemClickListener());
        text_item_back.setOnClickListener(new OnPowItemClickListener());
        text_item_out.setOnClickListener(new OnPowItemClickListener());
        text_item_pay.setOnClickListener(new OnPowItemClickListener());
        text_item_other.setOnClickListener(new OnPowItemClickListener());
        text_item_onlooker.setOnClickListener(new OnPowItemClickListener());
    }


    /**
     * The boxes are set before showing so the window opens with the current filter already marked;
     * it is placed at offset 0,0 with no gravity.
     */
    public void show(BalanceListTypeEnum thisBalanceListTypeEnum,View root,OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
        showBalanceListType(thisBalanceListTypeEnum);
        showAtLocation(root, Gravity.NO_GRAVITY,0,0);
    }

    /**
     * Each case sets all six boxes with exactly one true, so a box left checked by an earlier tap
     * is cleared. For example BALANCE_LIST_TYPE_PAY checks text_item_pay and unchecks the other
     * five.
     */
    private void showBalanceListType(BalanceListTypeEnum balanceListTypeEnum){
        switch (balanceListTypeEnum){
            case BALANCE_LIST_TYPE_ALL:
                text_item_all.setChecked(true);
                text_item_back.setChecked(false);
                text_item_onlooker.setChecked(false);
                text_item_out.setChecked(false);
                text_item_pay.setChecked(false);
                text_item_other.setChecked(false);
                break;
            case BALANCE_LIST_TYPE_BACK:
                text_item_all.setChecked(false);
                text_item_back.setChecked(true);
                text_item_onlooker.setChecked(false);
                text_item_out.setChecked(false);
                text_item_pay.setChecked(false);
                text_item_other.setChecked(false);
                break;
            case BALANCE_LIST_TYPE_ONLOOKER:
                text_item_all.setChecked(false);
                text_item_back.setChecked(false);
                text_item_onlooker.setChecked(true);
                text_item_out.setChecked(false);
                text_item_pay.setChecked(false);
                text_item_other.setChecked(false);
                break;
            case BALANCE_LIST_TYPE_OUT:
                text_item_all.setChecked(false);
                text_item_back.setChecked(false);
                text_item_onlooker.setChecked(false);
                text_item_out.setChecked(true);
                text_item_pay.setChecked(false);
                text_item_other.setChecked(false);
                break;
            case BALANCE_LIST_TYPE_PAY:
                text_item_all.setChecked(false);
                text_item_back.setChecked(false);
                text_item_onlooker.setChecked(false);
                text_item_out.setChecked(false);
                text_item_pay.setChecked(true);
                text_item_other.setChecked(false);
                break;
            case BALANCE_LIST_TYPE_OTHER:
                text_item_all.setChecked(false);
                text_item_back.setChecked(false);
                text_item_onlooker.setChecked(false);
                text_item_out.setChecked(false);
                text_item_pay.setChecked(false);
                text_item_other.setChecked(true);
                break;
        }
    }

    /**
     * Shared by all seven controls; the switch maps each view id to its enum value, or to a plain
     * dismiss for clean.
     */
    private class OnPowItemClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                // Clean closes the popup without calling the listener, so the caller's filter is
                // unchanged.
                case R.id.text_clean:
                    dismiss();
                    break;
                case R.id.text_item_all:
                    // For every item the listener is called before dismiss, so it receives the
                    // choice while the popup is still showing.
                    if(onItemClickListener!=null){
                        onItemClickListener.onItem(BalanceListTypeEnum.BALANCE_LIST_TYPE_ALL);
                    }
                    dismiss();
                    break;
                case R.id.text_item_back:
                    if(onItemClickListener!=null){
                        onItemClickListener.onItem(BalanceListTypeEnum.BALANCE_LIST_TYPE_BACK);
                    }
                    dismiss();
                    break;
                case R.id.text_item_onlooker:
                    if(onItemClickListener!=null){
                        onItemClickListener.onItem(BalanceListTypeEnum.BALANCE_LIST_TYPE_ONLOOKER);
                    }
                    dismiss();
                    break;
                case R.id.text_item_out:
                    if(onItemClickListener!=null){
                        onItemClickListener.onItem(BalanceListTypeEnum.BALANCE_LIST_TYPE_OUT);
                    }
                    dismiss();
                    break;
                case R.id.text_item_pay:
                    if(onItemClickListener!=null){
                        onItemClickListener.onItem(BalanceListTypeEnum.BALANCE_LIST_TYPE_PAY);
                    }
                    dismiss();
                    break;
                case R.id.text_item_other:
                    if(onItemClickListener!=null){
                        onItemClickListener.onItem(BalanceListTypeEnum.BALANCE_LIST_TYPE_OTHER);
                    }
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Receives the single chosen filter; it is not called when the popup is closed through the
     * clean control.
     */
    public interface OnItemClickListener{
        void onItem(BalanceListTypeEnum balanceListTypeEnum);
    }
}
