/*
 * Shows a popup with a money amount, a tip line from the caller and two fixed tip lines, and
 * reports a press on btn_chai through OnHongBaoListener. The constructor stores the listener,
 * inflates and wires the views, then passes the inflated view to defaultSettings. show fills in
 * the variable text and displays the popup, and one inner click listener handles both clickable
 * views.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

public class HongbaoPopupwindow extends BasePopupwindow {

    private TextView text_tips_1,text_tips_2,text_tips_3;
    private TextView text_money;
    private TextView btn_chai;
    private ImageView img_close;
    private View view;
    private OnHongBaoListener onHongBaoListener;
    private OnHongBaoListener getOnHongBaoListener() {
        return onHongBaoListener;
    }

    private void setOnHongBaoListener(OnHongBaoListener onHongBaoListener) {
        this.onHongBaoListener = onHongBaoListener;
    }

    /**
     * initView must run before defaultSettings because it assigns the view field passed there. The
     * transparent colour background is the last thing set in the constructor.
     */
    public HongbaoPopupwindow(Context context, OnHongBaoListener onHongBaoListener) {
        super(context);
        setOnHongBaoListener(onHongBaoListener);
        initView(context);

        defaultSettings(context,view);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent_xxxxxxxxxx));
    }

    private void initView(Context context) {
        view = View.inflate(context,R.layout.popupwindow_hongbao,null);
        text_tips_1 = view.findViewById(R.id.text_tips_1);
        text_tips_2 = view.findViewById(R.id.text_tips_2);
        text_tips_3 = view.findViewById(R.id.text_tips_3);
        text_money = view.findViewById(R.id.text_money);
        btn_chai = view.findViewById(R.id.btn_chai);
        img_close = view.findViewById(R.id.img_close);
        btn_chai.setOnClickListener(new OnNoDoubleClickListener());
        img_close.setOnClickListener(new OnNoDoubleClickListener());
        text_tips_2.setText(AppUtils.toDBC("再去获得一次红包机会试试吧！"));
        text_tips_3.setText(AppUtils.toDBC("Tips:你邀请的好友充值的越多，你的手气会越好哦~"));
    }

    public void show(View root, String tips,double money){
        text_tips_1.setText(AppUtils.toDBC(tips));
        // The double is joined in as Java prints it, wrapped in four nested big tags and followed
        // by 元, so 5 shows as "5.0" and 1.25 as "1.25".
        text_money.setText(Html.fromHtml("<big><big><big><big>"+money+"</big></big></big></big>元"));
        // Gravity 0 with zero offsets places the popup on root's window with no alignment applied.
        showAtLocation(root,0,0,0);
    }

    private class OnNoDoubleClickListener extends NoDoubleClickListener{
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()){
                case R.id.img_close:dismiss();break;
                case R.id.btn_chai:
                    // The listener is told first and the popup is dismissed after it; the close
                    // image only dismisses.
                    getOnHongBaoListener().chai();
                    dismiss();
                    break;
            }

        }
    }

    public interface OnHongBaoListener {
        void chai();
    }
}
