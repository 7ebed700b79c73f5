/*
 * Centered error popup offering a refresh button and a tappable phone line, and routing each tap
 * to the listener supplied by show.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

public class ServiceErrorPopupwindow extends BasePopupwindow{

    private TextView text_tel,btn_refresh;
    /**
     * Used both in the displayed text and as the number passed to toTel, so changing it updates
     * both.
     */
    private String telStr = "4000000000";
    private ServiceErrorListener serviceErrorListener;
    private View view;

    public ServiceErrorPopupwindow(Context context) {
        super(context);
        initView(context);
        // The view field is assigned in initView, which must run first so that defaultSettings
        // gets the inflated layout.
        defaultSettings(context,view);
    }

    private void initView(Context context) {
        view = View.inflate(context, R.layout.popupwindow_service_error, null);
        text_tel = (TextView)view.findViewById(R.id.text_tel);
        btn_refresh = (TextView)view.findViewById(R.id.btn_refresh);

        btn_refresh.setOnClickListener(new OnNoDoubleClickListener());
        text_tel.setOnClickListener(new OnNoDoubleClickListener());

        // Html.fromHtml renders the number inside a font tag in the color #009DDC, and the rest of
        // the sentence keeps the default style.
        text_tel.setText(Html.fromHtml("如需确认请拨打我们的电话<font color='#009DDC'>"+telStr+"</font>咨询"));
    }

    public void show(View rootView,ServiceErrorListener serviceErrorListener){
        this.serviceErrorListener = serviceErrorListener;
        showAtLocation(rootView, Gravity.CENTER,0,0);
    }

    private class OnNoDoubleClickListener extends NoDoubleClickListener{
        @Override
        public void onNoDoubleClick(View view) {
            // Taps rely on show having stored a listener. The phone tap keeps the popup open,
            // while refresh dismisses it before notifying.
            switch (view.getId()){
                case R.id.text_tel: //拨打电话
                    serviceErrorListener.toTel(telStr);
                    break;
                case R.id.btn_refresh: //刷新页面
                    dismiss();
                    serviceErrorListener.onRefresh();
                    break;
            }
        }
    }

    public interface ServiceErrorListener{
        void onRefresh();
        void toTel(String tel);
    }
}
