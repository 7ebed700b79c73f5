/*
 * Shows a popup asking the user for a five-star rating. The type argument chooses one of two title
 * and content pairs. show fills in the texts and opens the window. The share button dismisses the
 * popup and calls AppUtils.goPingfen with the stored Activity, while the other button only
 * dismisses it. Window setup is left to the base class's defaultSettings.
 */
package com.sybevik.jhqd.view.elseview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

public class WeiguanSharePopupwondow extends BasePopupwindow {

    /**
     * Stored so that a tap on the share button can pass it to AppUtils.goPingfen.
     */
    private Activity activity;

    //view
    private TextView text_title;
    private TextView text_content;

    //data
    private String title1 = "五星好评后可以多围观10个人哦！";
    private String title2 = "五星好评后可继续邀请围观";
    private String content1 = "亲爱的，如果你有那么一点点喜欢本软件，愿意给我一个五星好评吗？\n十分感谢！好评后您可以继续围观赚钱。";
    private String content2 = "亲爱的，如果你有那么一点点喜欢本软件，愿意给我一个五星好评吗？\n十分感谢！好评后您可以继续邀请围观。";

    public WeiguanSharePopupwondow(Activity activity) {
        super(activity);
        this.activity = activity;
        initView(activity);
    }

    private void initView(Context activity) {
        View root = View.inflate(activity, R.layout.popupwindow_weiguan_share, null);
        TextView btn_share = (TextView) root.findViewById(R.id.btn_share);
        TextView btn_clean = (TextView) root.findViewById(R.id.btn_clean);
        text_title = (TextView) root.findViewById(R.id.text_title);
        text_content = (TextView) root.findViewById(R.id.text_content);
        btn_share.setOnClickListener(new OnNoDoubleClickListener());
        btn_clean.setOnClickListener(new OnNoDoubleClickListener());
        defaultSettings(activity, root);
    }


    /**
     * parentView:父View
     * type: 1 显示 title1/content1，其他显示 title2/content2
     */
    public void show(View parentView, int type) {
        // Only type 1 selects title1 and content1; every other value, including 0 and negative
        // numbers, selects the second pair.
        text_title.setText(type == 1 ? title1 : title2);
        text_content.setText(type == 1 ? content1 : content2);
        // With NO_GRAVITY and offsets of 0,0, the window's top-left corner is placed at the screen
        // origin.
        showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
    }

    private class OnNoDoubleClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_share:
                    dismiss();
                    // The popup is dismissed first, then the rating step is started through
                    // AppUtils with the Activity.
                    AppUtils.goPingfen(activity);
                    break;
                case R.id.btn_clean:
                    dismiss();
                    break;
            }
        }
    }
}
