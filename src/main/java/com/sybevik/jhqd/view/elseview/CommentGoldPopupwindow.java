/*
 * Shows a brief popup announcing how many gold coins a comment earned, closing itself after two
 * seconds or when its content is tapped.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;

public class CommentGoldPopupwindow extends BasePopupwindow {

    private View view;

    private TextView text_jinbi;

    public CommentGoldPopupwindow(Context context) {
        super(context);
        initView(context);
        defaultSettings(context, view);
        setAnimationStyle(R.style.popupwindow_comment_jinbi_anim);
    }

    private void initView(Context context) {
        view = View.inflate(context, R.layout.popupwindow_comment_gold, null);
        text_jinbi = view.findViewById(R.id.text_jinbi);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(View root, int jinbiNum) {
        // The count is wrapped in HTML so Html.fromHtml renders it larger and in a highlight
        // colour within the sentence.
        text_jinbi.setText(Html.fromHtml("评论成功，获得<font color='#F4A20D'><big>"+jinbiNum+"</big></font>个金币"));
        showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
        // A fresh Handler posts the auto-dismiss 2000 ms after showing; it is not cancelled if the
        // user closes the popup earlier by tapping.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000L);
    }
}
