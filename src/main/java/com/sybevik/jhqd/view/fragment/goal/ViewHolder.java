/*
 * Goal list row holder: initItemView wraps the row view in a GoalItemView and keeps it in the
 * public goalItemView field, which the binding code fills for each row.
 */
package com.sybevik.jhqd.view.fragment.goal;

import android.view.View;

import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.view.elseview.GoalItemView;

/**
 * 目标列表条目的ViewHolder，条目内容由GoalItemView绑定
 */
public class ViewHolder extends BaseViewHolder {
    public GoalItemView goalItemView;

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initItemView(View itemView) {
        goalItemView = new GoalItemView(itemView);
    }
}
