/*
 * Home feed that mixes goal rows and information rows in one list, paged by pageNum through
 * presenter.selectAllGoingChallenges. Each HomeGoalInfoBean's oType picks its row: 1 gets the
 * information layout and ZixunViewHolder, and any other value gets the shared goal layout. Tapping
 * an information row or its text opens a web page or a challenge, depending on the item's target
 * type. The response handlers fill the list and close the loading and refresh views.
 */
package com.sybevik.jhqd.view.fragment.goal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.goal.HomeGoalInfoBean;
import com.sybevik.jhqd.bean.goal.InformationBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoalAllFragment extends BaseHomeGoalFragment implements IGoalView {

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		HomeGoalInfoBean homeGoalInfoBean = (HomeGoalInfoBean) data.get(position);
		// Maps oType to view type: 1 becomes 0 (information) and every other value becomes 1
		// (goal). getViewHolder and getItemView use the same numbering.
		return homeGoalInfoBean.getoType() == 1 ? 0 : 1;
	}

	@Override
	public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
		return  itemType == 0 ? new ZixunViewHolder(itemView) : new GoalViewHolder(itemView);
	}

	@Override
	public int getItemView(int position, int itemType) {
		int layoutRes;
		switch (itemType) {
			case 0:
				layoutRes = R.layout.item_information;
				break;
			default:
				layoutRes = R.layout.item_home_goal;
				break;
		}
		return layoutRes;
	}


	@Override
	protected void refresh() {
		// Resetting to page 1 makes onRequestSuccess clear old rows before appending.
		pageNum = 1;
		selectAllGoingChallenges();
	}

	@Override
	public void loadMore() {
		pageNum ++;
		selectAllGoingChallenges();
	}

	/**
	 * 请求当前页，子类改为请求别的列表
	 */
	protected void selectAllGoingChallenges() {
		presenter.selectAllGoingChallenges(pageNum);
	}

	@Override
	public void getItemData(int position, BaseViewHolder baseViewHolder,int itemType) {
		HomeGoalInfoBean homeGoalInfoBean = (HomeGoalInfoBean) data.get(position);
		// Only oType 0 and 1 are bound here; goal rows also pass through
		// itemGoalCommentView.HomeByGoalExcellent with their position.
		if(homeGoalInfoBean.getoType() == 0){
			GoalViewHolder goalViewHolder = (GoalViewHolder) baseViewHolder;
			GoalInfoBean goalInfoBean = homeGoalInfoBean.getChallengeInfo();

			getItemDataByGoal(position,goalViewHolder,goalInfoBean);
			goalViewHolder.itemGoalCommentView.HomeByGoalExcellent(position, goalInfoBean);
		}else if(homeGoalInfoBean.getoType() == 1){
			InformationBean informationBean = homeGoalInfoBean.getRecommendInforVo();

			ZixunViewHolder zixunViewHolder = (ZixunViewHolder)baseViewHolder;
			zixunViewHolder.text_title.setText(informationBean.getShowTitle());
			zixunViewHolder.text_content.setText(informationBean.getIntroduce());
			zixunViewHolder.text_title.setOnClickListener(new OnZixunClick(informationBean));
			zixunViewHolder.text_content.setOnClickListener(new OnZixunClick(informationBean));
			GlideUtils.showImage(zixunViewHolder.image_information, informationBean.getShowPicUrl(),GlideUtils.IMAGE_CENTER_TYPE_FIT);
			// Image height is the window width divided by 2.5 and truncated, so a window 1080 px
			// wide gives 432 px.
			zixunViewHolder.image_information.getLayoutParams().height = (int) (getWindowWidth() / 2.5);
		}

	}

	private class ZixunViewHolder extends BaseViewHolder {
		private ImageView image_information;
		private TextView text_title,text_content;
		private ZixunViewHolder(View itemView) {
			super(itemView);
		}
		@Override
		public void initItemView(View itemView) {
			text_title = (TextView)itemView.findViewById(R.id.text_title);
			text_content = (TextView)itemView.findViewById(R.id.text_content);
			image_information = (ImageView)itemView.findViewById(R.id.img_information);
		}
	}

	/**
	 * Click handler bound to one InformationBean; extending NoDoubleClickListener routes clicks
	 * through onNoDoubleClick.
	 */
	private class OnZixunClick extends NoDoubleClickListener{
		private InformationBean informationBean;
		private OnZixunClick(InformationBean informationBean) {
			this.informationBean = informationBean;
		}
		@Override
		public void onNoDoubleClick(View v) {
			startZixun(informationBean);
		}
	}

	@Override
	public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
		// Looks the row up by the adapter id rather than the position; only information rows
		// (oType 1) react to a whole-row tap.
		HomeGoalInfoBean homeGoalInfoBean = (HomeGoalInfoBean) data.get((int) id);
		if(homeGoalInfoBean.getoType() != 0 && homeGoalInfoBean.getoType() == 1){
			InformationBean informationBean = homeGoalInfoBean.getRecommendInforVo();
			startZixun(informationBean);
		}
	}

	private void startZixun(InformationBean informationBean) {
		Bundle bundle = new Bundle();
		// Target type 0 opens targetUrl as it is, 1 builds an information detail URL with a share
		// title and text, and 2 opens the challenge whose id is targetValue; other values do
		// nothing.
		switch (informationBean.getTargetType()){
			case 0:
				bundle.putString("defaultUrl",informationBean.getTargetUrl());
				startActivity(DefaultUrlActivity.class,bundle);
				break;
			case 1:

				Map<String,Object> params = new HashMap<>();
				params.put("token", MvpAppliaction.getInstance().token);
				params.put("device",0);
				params.put("packageName", "com.example.targetlist");
				params.put("infoId",informationBean.getTargetValue());
				// The base address comes from the api.base.url system property when it is set, and
				// SignUtils.getParams turns the token, device, package name and info id into the
				// query part.
				String url = System.getProperty("api.base.url", "https://apis.app.example/") + "v2/periphery/selectInformationInfo" + SignUtils.getParams(params);
				bundle.putString("defaultUrl",url);
				bundle.putString("webview_share_title","达目标 | " + informationBean.getShowTitle());
				bundle.putString("webview_share_content",informationBean.getIntroduce());
				startActivity(DefaultUrlActivity.class,bundle);
				break;
			case 2:
				// Same hand-off as onNoDoubleItemCLickByGoal with from = 1, using the target value
				// as the challenge id.
				GoalContentSession.getSession().put("challengeId",informationBean.getTargetValue());
				bundle = new Bundle();
				bundle.putInt("from", 1);
				startActivity(GoalOtherContentActivity.class, bundle);
				break;
		}
	}

	@Override
	protected void onRequestSuccess(ResponseSuccessAction success) {
		super.onRequestSuccess(success);
		switch (success.getRequestAction()) {
			case selectAllGoingChallenges:
				List<HomeGoalInfoBean> list = (List<HomeGoalInfoBean>) success.getHttpBean().getObject();
				if(pageNum == 1){
					clearAll();
				}
				addAll(list);
				notifyDataChange();
				closeLoading();

				// The refresh header is closed only for pull-to-refresh loads; closeLoading covers
				// the first load.
				if(isRefresh()){
					baseListView.closeRefreshView();
				}
				break;
		}
	}

	@Override
	protected void onRequestFinal(final ResponseFinalAction finals) {
		super.onRequestFinal(finals);
		switch (finals.getRequestAction()) {
			case selectAllGoingChallenges:
				showErrorLoadingFinals(finals);
				break;
			// A failed onlooker request shows the server's message as an error toast.
			case onLookerForChallenge:
				ToastUtils.INSTANCE.showErrorToast(activity, finals.getHttpBean().getMessage());
				break;
		}
	}
}
