/*
 * Shows a small popup with like and comment counts above an anchor view. Each call to show hides
 * any count that is zero or less, together with its icon. It then measures the content at its
 * natural size and places the window centered horizontally just above the anchor. The window wraps
 * its content, does not take focus, and is dismissed by a touch outside it.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;

public class ZanAndCommentPopupwindow extends BasePopupwindow {

    //view
    private View view;
    private ImageView img_zan;
    private ImageView img_comment;
    private TextView text_zan;
    private TextView text_comment;


    public ZanAndCommentPopupwindow(Context activity) {
        super(activity);
        initView(activity);

        // Clipping keeps the window inside the screen, so a position computed past an edge is
        // pulled back in.
        setClippingEnabled(true);
    }

    private void initView(Context activity) {
        view = View.inflate(activity, R.layout.popupwindow_zan_and_comment, null);
        img_zan = (ImageView) view.findViewById(R.id.img_zan);
        img_comment = (ImageView) view.findViewById(R.id.img_comment);
        text_zan = (TextView) view.findViewById(R.id.text_zan);
        text_comment = (TextView) view.findViewById(R.id.text_comment);
        defaultSettings(activity, view);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
        // Because the window is not focusable, the screen underneath keeps input focus while it is
        // shown.
        setFocusable(false);
    }

    public void show(View v, int commentNum, int zanNum) {
        // A count of zero or less hides both the icon and the number. For example, zanNum 0 leaves
        // only the comment part visible.
        if (zanNum > 0) {
            text_zan.setVisibility(View.VISIBLE);
            img_zan.setVisibility(View.VISIBLE);
            // Adding the empty string turns the count into text; passing the int directly to
            // setText would be treated as a string resource id.
            text_zan.setText("" + zanNum);
        } else {
            text_zan.setVisibility(View.GONE);
            img_zan.setVisibility(View.GONE);
        }

        if (commentNum > 0) {
            text_comment.setVisibility(View.VISIBLE);
            img_comment.setVisibility(View.VISIBLE);
            text_comment.setText("" + commentNum);
        } else {
            text_comment.setVisibility(View.GONE);
            img_comment.setVisibility(View.GONE);
        }

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The content is measured with UNSPECIFIED specs before showing, because the offsets below
        // need its width and height. The visibility changes above must come first, since they
        // change that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // centered horizontally above the anchor view
        showAtLocation(v, Gravity.NO_GRAVITY,
                location[0] + v.getWidth() / 2 - view.getMeasuredWidth() / 2,
                location[1] - view.getMeasuredHeight());

    }
}
