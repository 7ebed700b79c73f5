/*
 * Row holder that adds a sign view and a comment view, both built from the same row view, on top
 * of BaseViewHolder.
 */
package com.sybevik.jhqd.adapter.base;

import android.app.Activity;
import android.view.View;

import com.sybevik.jhqd.interfaces.OnItemSignClickListener;
import com.sybevik.jhqd.view.elseview.ItemGoalCommentView;
import com.sybevik.jhqd.view.elseview.ItemGoalSignView;

public abstract class BaseSignListViewHolder extends BaseViewHolder {

    public ItemGoalSignView itemGoalSignView;
    public ItemGoalCommentView itemGoalCommentView;

    /**
     * super runs initItemView before these two fields are assigned, so initItemView
     * implementations see both as null.
     */
    public BaseSignListViewHolder(View itemView, int windowWidth, Activity activity, OnItemSignClickListener onItemSignClickListener) {
        super(itemView);
        itemGoalSignView = new ItemGoalSignView(itemView, windowWidth);
        itemGoalCommentView = new ItemGoalCommentView(activity, itemView, onItemSignClickListener);
    }
}
