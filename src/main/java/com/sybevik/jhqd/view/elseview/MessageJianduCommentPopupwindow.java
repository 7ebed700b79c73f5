/*
 * Lists one tappable row per given comment plus a trailing row from a second layout, and reports
 * the tapped row's text through OnItemClickListener. The listener is stored before initView builds
 * the rows, and each row gets its own click handler holding its text.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

public class MessageJianduCommentPopupwindow extends BasePopupwindow {

    private View view;
    private ImageView img_close;
    private LinearLayout ly_comment;
    private OnItemClickListener onItemClickListener;

    private OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    private void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MessageJianduCommentPopupwindow(Context context, String[] comments, OnItemClickListener onItemClickListener) {
        super(context);
        setOnItemClickListener(onItemClickListener);
        initView(context, comments);
        defaultSettings(context, view);
    }

    private void initView(Context context, String[] comments) {
        view = View.inflate(context, R.layout.popupwindow_jiandu_comment, null);
        ly_comment = view.findViewById(R.id.ly_comment);
        img_close = view.findViewById(R.id.img_close);
        // Rows are added in array order, and an empty array leaves only the trailing row.
        for (String comment : comments) {
            View itemView = View.inflate(view.getContext(), R.layout.layout_jiandu_comment, null);
            TextView text_comment = itemView.findViewById(R.id.text_comment);
            text_comment.setText(comment);
            itemView.setOnClickListener(new OnCommentClickListener(comment));
            ly_comment.addView(itemView);
        }

        View itemView = View.inflate(view.getContext(), R.layout.layout_jiandu_comment_two, null);
        // The trailing row reports an empty string instead of preset text, and it is added after
        // all the comment rows.
        itemView.setOnClickListener(new OnCommentClickListener(""));
        img_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismiss();
            }
        });
        ly_comment.addView(itemView);

    }

    /**
     * Overrides the base show to display the popup with no gravity and zero offsets.
     */
    @Override
    public void show(View root) {
        showAtLocation(root, 0, 0, 0);
    }

    private class OnCommentClickListener extends NoDoubleClickListener {
        String comment = "";

        OnCommentClickListener(String comment) {
            this.comment = comment;
        }

        @Override
        public void onNoDoubleClick(View view) {

            // Tapping a row only notifies the listener; the popup stays open until the caller or
            // the close image dismisses it.
            getOnItemClickListener().itemComment(comment);
        }
    }

    public interface OnItemClickListener {
        void itemComment(String comment);
    }
}
