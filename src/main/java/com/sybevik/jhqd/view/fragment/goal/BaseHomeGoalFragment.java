/*
 * Base for home-page goal lists built on BaseListFragment with a GoalPresenter. It supplies the
 * goal row layout and holder, and binds a goal's author, VIP styling and latest sign media. It
 * also keeps row data in step when a sign's like or onlooker action succeeds. A scroll listener
 * records whether the list is at the top, and shoudongRefresh uses this to choose between
 * scrolling up and starting a pull-to-refresh. A VideoListPalyer attached to the list is paused
 * whenever the fragment pauses or turns invisible.
 */
package com.sybevik.jhqd.view.fragment.goal;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseSignListViewHolder;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.goal.HomeGoalInfoBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.interfaces.OnItemSignClickListener;
import com.sybevik.jhqd.interfaces.OnUserContentClickListener;
import com.sybevik.jhqd.presenter.goal.GoalPresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.video.VideoListPalyer;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.baseview.OnScollListener;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

public abstract class BaseHomeGoalFragment extends BaseListFragment<GoalPresenter> implements IGoalView {
	/**
	 * Last position reported by onScroll: 1 at the top, 2 at the bottom, 3 in between, and 0 until
	 * the first scroll callback.
	 */
	protected int scrollStatus;
	/**
	 * Created in initView; it stays null before that, which the pause hooks check.
	 */
	protected VideoListPalyer videoListPalyer;

	@Override
	protected GoalPresenter initPresenter() {
		return new GoalPresenter(this);
	}

	@Override
	protected int setFragmentViewContent() {
		return R.layout.fragment_goal_all;
	}

	@Override
	public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
		return new GoalViewHolder(itemView);
	}

	@Override
	public int getItemView(int position, int itemType) {
		return R.layout.item_home_goal;
	}

	/**
	 * 手动更新
	 */
	protected void shoudongRefresh() {
		// Does nothing until initView has built the list.
		if(baseListView != null && baseListView.listView != null){
			// Only a list already at the top refreshes. From elsewhere the first call just jumps
			// up, and a second call, made once onScroll has set scrollStatus to 1, starts the
			// refresh.
			if(scrollStatus == 1){//到顶部更新
				baseListView.listView.setSelection(0);
				baseListView.getPtrFrameLayout().autoRefresh();
			}else{//不在顶部则，先滑到顶部
				baseListView.listView.setSelection(0);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(videoListPalyer != null){
			// baseListView.listView exists whenever videoListPalyer is non-null, because both are
			// set up in initView.
			videoListPalyer.pauseVideo(baseListView.listView);
		}
	}

	@Override
	protected void onInvisible() {
		if(videoListPalyer != null){
			videoListPalyer.pauseVideo(baseListView.listView);
		}
	}

	@Override
	protected void initView(View parentView) {
		super.initView(parentView);
		baseListView.listView.setDividerHeight(0);
		baseListView.listView.setSelector(R.color.transparent);
		baseListView.listView.setBackgroundResource(R.color.main_color_tow);
		baseListView.setMoreBackground(R.color.main_color_tow);
		baseListView.setMoreText("");
		baseListView.setIsAdvanceLoadMore(true);

		// The loading view stays up until a subclass's response handler closes it or shows an
		// error.
		showLoading();
		baseListView.setSidingStatusListener(new OnScollListener.SidingStatusListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Because of this check order, a list whose rows all fit on screen counts as at
				// the top (1), not at the bottom (2).
				if(firstVisibleItem == 0){// 判断滚动到顶部
					scrollStatus = 1;
				}else if(firstVisibleItem + visibleItemCount == totalItemCount) {// 判断滚动到底部
					scrollStatus = 2;
				} else {
					scrollStatus = 3;
				}
			}
		});

		videoListPalyer = new VideoListPalyer();
		videoListPalyer.init(baseListView);
		// The first page is requested here rather than in initData, which is empty, so loading
		// starts only once the list view exists.
		refresh();
	}

	@Override
	protected void initData() {}

	/**
	 * Binds the parts shared by goal rows: it hides the time text, colours the name by VIP status,
	 * loads the circular avatar, makes avatar and name open the author's page, and picks the sign
	 * media.
	 */
	protected void getItemDataByGoal(int position, final GoalViewHolder goalViewHolder, final GoalInfoBean goalInfoBean) {
		goalViewHolder.text_time.setVisibility(View.GONE);

		if(VipUtils.isVip(goalInfoBean.getVipExpireTime())){
			goalViewHolder.ly_vip.setVisibility(View.VISIBLE);
			goalViewHolder.text_name.setTextColor(ContextCompat.getColor(getContext(),R.color.user_vip_color));
		}else{
			goalViewHolder.ly_vip.setVisibility(View.GONE);
			goalViewHolder.text_name.setTextColor(ContextCompat.getColor(getContext(),R.color.text_gray));
		}
		goalViewHolder.text_name.setText(UserInfoUtils.getUserName(goalInfoBean));
		GlideUtils.showCircleImage(goalViewHolder.img_icon, goalInfoBean.getUserAvatar());

		goalViewHolder.img_icon.setOnClickListener(new OnUserContentClickListener(activity, goalInfoBean.getUserId()));
		goalViewHolder.text_name.setOnClickListener(new OnUserContentClickListener(activity, goalInfoBean.getUserId()));

		goalViewHolder.itemGoalSignView.showSignContent(goalInfoBean,1);
		SignInfoBean signInfoBean = goalInfoBean.getLastSignInfo();
		// An absent latest sign, or one marked closed (isClose == 1), shows the empty state;
		// otherwise a video takes priority over images.
		if(signInfoBean != null  && signInfoBean.getIsClose() != 1  ){
			if(signInfoBean.getVodInfo() != null  ){//显示视频
				goalViewHolder.itemGoalSignView.showSignVideo(signInfoBean.getSignId(),signInfoBean.getVodInfo());
			}else{//显示图片
				goalViewHolder.itemGoalSignView.showSignImage(null,this, signInfoBean.getSignAttachInfoList());
			}
		}else{
			goalViewHolder.itemGoalSignView.showSignEmpty();
		}
		goalViewHolder.itemGoalCommentView.addSearchType(6);
	}

	/**
	 * Passes the challenge id through GoalContentSession, written before the activity starts, and
	 * passes the caller's type as the "from" extra.
	 */
	protected void onNoDoubleItemCLickByGoal(int challengeId, int type) {
		GoalContentSession.getSession().put("challengeId",challengeId);
		Bundle bundle = new Bundle();
		bundle.putInt("from", type);
		startActivity(GoalOtherContentActivity.class, bundle);
	}

	/**
	 * Row holder for item_home_goal; the sign views come from BaseSignListViewHolder, which gets
	 * the window width, the activity and a new OnItemSignOperationListener.
	 */
	protected class GoalViewHolder extends BaseSignListViewHolder {
		protected LinearLayout ly_vip;
		protected ImageView img_icon;
		protected TextView text_name,text_time,text_supervision;

		protected GoalViewHolder(View itemView) {
			super(itemView,getWindowWidth(),activity,new OnItemSignOperationListener());
		}

		@Override
		public void initItemView(View itemView) {
			ly_vip = (LinearLayout)itemView.findViewById(R.id.ly_vip);
			img_icon = (ImageView)itemView.findViewById(R.id.img_icon);
			text_name = (TextView)itemView.findViewById(R.id.text_name);
			text_time = (TextView)itemView.findViewById(R.id.text_time);
			text_supervision = (TextView)itemView.findViewById(R.id.text_supervision);
		}
	}

	/**
	 * Mirrors successful sign actions into the list data so that a rebind shows the new state.
	 * Each handler accepts both a plain GoalInfoBean row and a HomeGoalInfoBean that wraps one,
	 * and leaves other row types unchanged.
	 */
	protected class OnItemSignOperationListener implements OnItemSignClickListener{

		@Override
		public void onZanSuccess(int position) {
			Object object = data.get(position);
			if( object instanceof GoalInfoBean){
				GoalInfoBean goalInfoBean = (GoalInfoBean) data.get(position);
				if(goalInfoBean != null && goalInfoBean.getLastSignInfo() != null){
					SignInfoBean signInfoBean = goalInfoBean.getLastSignInfo();
					// Marks the latest sign as liked and adds one like, so 4 likes become 5.
					signInfoBean.setIsZan(1);
					signInfoBean.setSignZanNum(signInfoBean.getSignZanNum() + 1 );
					data.set(position,goalInfoBean);
				}
			}else if(object instanceof HomeGoalInfoBean){
				HomeGoalInfoBean homeGoalInfoBean = (HomeGoalInfoBean) data.get(position);
				if(homeGoalInfoBean != null && homeGoalInfoBean.getChallengeInfo() != null){
					GoalInfoBean goalInfoBean = homeGoalInfoBean.getChallengeInfo();
					if(goalInfoBean.getLastSignInfo() != null){
						SignInfoBean signInfoBean = goalInfoBean.getLastSignInfo();
						signInfoBean.setIsZan(1);
						signInfoBean.setSignZanNum(signInfoBean.getSignZanNum() + 1 );
						data.set(position,homeGoalInfoBean);
					}
				}
			}
		}

		@Override
		public void onOnLookerSuccess(int position) {
			Object object = data.get(position);
			if( object instanceof GoalInfoBean){
				GoalInfoBean goalInfoBean = (GoalInfoBean) data.get(position);
				if(goalInfoBean != null ){
					goalInfoBean.setIsOnLooker(1);
					// Marks the user as an onlooker and raises the count by one.
					goalInfoBean.setOnLookerCount(goalInfoBean.getOnLookerCount() + 1 );
					data.set(position,goalInfoBean);
				}
			}else if(object instanceof HomeGoalInfoBean){
				HomeGoalInfoBean homeGoalInfoBean = (HomeGoalInfoBean) data.get(position);
				if(homeGoalInfoBean != null && homeGoalInfoBean.getChallengeInfo() != null){
					GoalInfoBean goalInfoBean = homeGoalInfoBean.getChallengeInfo();
					if(goalInfoBean != null){
						goalInfoBean.setIsOnLooker(1);
						goalInfoBean.setOnLookerCount(goalInfoBean.getOnLookerCount() + 1 );
						data.set(position,homeGoalInfoBean);
					}
				}
			}
		}

		@Override
		public void onOnClearLookerSuccess(int position) {
			Object object = data.get(position);
			if( object instanceof GoalInfoBean){
				GoalInfoBean goalInfoBean = (GoalInfoBean) data.get(position);
				if(goalInfoBean != null ){
					goalInfoBean.setIsOnLooker(0);
					// Reverses onOnLookerSuccess: it clears the flag and lowers the count by one,
					// so 3 becomes 2.
					goalInfoBean.setOnLookerCount(goalInfoBean.getOnLookerCount() - 1 );
					data.set(position,goalInfoBean);
				}
			}else if(object instanceof HomeGoalInfoBean){
				HomeGoalInfoBean homeGoalInfoBean = (HomeGoalInfoBean) data.get(position);
				if(homeGoalInfoBean != null && homeGoalInfoBean.getChallengeInfo() != null){
					GoalInfoBean goalInfoBean = homeGoalInfoBean.getChallengeInfo();
					if(goalInfoBean != null){
						goalInfoBean.setIsOnLooker(0);
						goalInfoBean.setOnLookerCount(goalInfoBean.getOnLookerCount() - 1 );
						data.set(position,homeGoalInfoBean);
					}
				}
			}
		}
	}
}
