/*
 * Shows the challenge list returned by selectMyChallengeListForEnd, reusing the in-progress goal
 * fragment. It sets goalType to 1 before loading. Each row is restyled after the parent has bound
 * it. Page responses either replace the list or are appended to it.
 */
package com.sybevik.jhqd.view.fragment.circusee;

import android.view.View;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;

import java.util.List;

public class UserGoalSuccessFragment extends UserGoalIngFragment
{
	@Override
	protected void initData() {
		goalType = 1;
		initLoadData();
	}

	@Override
	public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
		// The parent binds the row first and every setting below overrides it, so this call must
		// stay first.
		super.getItemData(position, baseViewHolder, itemType);
		ViewHolder viewHolder = (ViewHolder)baseViewHolder;
		GoalInfoBean goalInfoBean = (GoalInfoBean) data.get(position);

		viewHolder.img_close_goal.setVisibility(View.VISIBLE);
		viewHolder.img_close_goal.setOnClickListener(new UserGoalIngFragment.OnGoalDelClick(position,goalInfoBean.getChallengeId()) );
		viewHolder.btn_del.setVisibility(View.GONE);
		viewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(
				R.drawable.ic_bar_change_yellow));
		viewHolder.text_over.setVisibility(View.GONE);
		viewHolder.btn_change.setText("再来一次");
		viewHolder.btn_change.setBackgroundResource(R.drawable.bg_change_item_btn_yellow);
		viewHolder.btn_change.setTextColor(getResources().getColor(R.color.white));
		viewHolder.btn_change.setOnClickListener(new OnChangeItemClick(1,goalInfoBean));
		// Shows signed days over target days: 12 signed of 30 gives 进度：12/30.
		viewHolder.text_time.setText("进度：" + goalInfoBean.getSignDays() + "/" + goalInfoBean.getTargetDays());
	}

	@Override
	protected void onRequestSuccess(ResponseSuccessAction success) {
		super.onRequestSuccess(success);
		switch (success.getRequestAction()) {
			case selectMyChallengeListForEnd:
				List<GoalInfoBean> list = (List<GoalInfoBean>) success.getHttpBean().getObject();
				// Page 1 means a refresh, so old rows are dropped before the new page is appended.
				if(pageNum == 1){
					clearAll();
				}
				addAll(list);
				loadSuccess();
				break;
		}
	}

	@Override
	protected void onRequestFinal(final ResponseFinalAction finals) {
		super.onRequestFinal(finals);
		switch (finals.getRequestAction()) {
			case selectMyChallengeListForEnd:
				// A failed request for page 2 or later moves pageNum back, so the next loadMore
				// asks for the same page again; status code 205 keeps the increment.
				if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
					pageNum--;
				}
				showErrorLoadingFinals(finals);
				break;
		}
	}
}
