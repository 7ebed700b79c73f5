/*
 * Shows a centered prompt popup with one action button and a close icon, and fills its message
 * text before each show. The three show methods differ only in the message. Two greet the current
 * user by the nickname taken from the application singleton, and the third names the app from a
 * constant. Any tap first dismisses the popup, and only the action button reaches the listener's
 * onPingfen.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

public class PingFenPopupwindow extends BasePopupwindow{
    private TextView btn_one,text_title_content_one;
    private ImageView img_close;
    /**
     * Inflated in initView before the constructor passes it to defaultSettings, so that order must
     * hold.
     */
    private View root;

    public PingFenPopupwindow(Context context) {
        super(context);
        initView(context);
        defaultSettings(context,root);
    }

    private void initView(Context context) {
        root = View.inflate(context, R.layout.popupwindow_go_pingfen, null);
        btn_one = (TextView)root.findViewById(R.id.btn_one);
        img_close = (ImageView)root.findViewById(R.id.img_close);
        text_title_content_one= (TextView)root.findViewById(R.id.text_title_content_one);

        btn_one.setOnClickListener(new OnNoDoubleClickListener());
        img_close.setOnClickListener(new OnNoDoubleClickListener());
    }

    private OnPingFenClickListener onPingFenClickListener;
    /**
     * Reads the nickname through MvpAppliaction.getInstance().getUserInfo() at call time, so user
     * info must already be set when this runs.
     */
    public void show(View rootview,OnPingFenClickListener onPingFenClickListener){
        this.onPingFenClickListener = onPingFenClickListener;
        text_title_content_one.setText("亲爱的"+MvpAppliaction.getInstance().getUserInfo().getUserNick()+"，如果你喜欢我们APP，欢迎到应用商店给我们反馈意见或使用心得，评分完毕会赠送您200金币，非常感谢。");
        showAtLocation(rootview, Gravity.CENTER,0,0);
    }

    public void showPingfen(View rootview,OnPingFenClickListener onPingFenClickListener){
        this.onPingFenClickListener = onPingFenClickListener;
        text_title_content_one.setText("亲爱的"+MvpAppliaction.getInstance().getUserInfo().getUserNick()+"，如果你喜欢我们APP，欢迎到应用商店给我们反馈意见或使用心得，评分完毕会赠送您200金币，非常感谢。");
        showAtLocation(rootview, Gravity.CENTER,0,0);
    }

    public  void showGoalSuccess(View rootview,OnPingFenClickListener onPingFenClickListener){
        this.onPingFenClickListener = onPingFenClickListener;
        // This message uses AppConstant.APP_NAME instead of the nickname, so it does not read user
        // info.
        text_title_content_one.setText("如果感觉"+ AppConstant.APP_NAME+"对您有所帮助，欢迎对我们的软件作出评价。");
        showAtLocation(rootview, Gravity.CENTER,0,0);
    }

    private class OnNoDoubleClickListener extends NoDoubleClickListener{
        @Override
        public void onNoDoubleClick(View view) {
            // Dismissing happens before the switch, so both the button and the close icon close
            // the popup whether or not a listener is set.
            dismiss();
            switch (view.getId()){
                case R.id.btn_one:
                    if(onPingFenClickListener!=null)
                        onPingFenClickListener.onPingfen();
                    break;
                // The close icon only closes the popup; the listener hears nothing.
                case R.id.img_close:
                    break;
            }
        }
    }


    public interface OnPingFenClickListener{
        void onToCao();
        void onPingfen();
    }

}
