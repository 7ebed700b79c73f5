/*
 * Shows a centred popup that summarises a goal phase held in a GoalStatusBean and asks the user
 * whether to handle it now. show stores the bean and the callback listener, sets the secondary
 * button label, fills every view through initData, then displays the popup. initData picks one of
 * two layouts from the ratio of sign days to target days, and for the upper layout builds a
 * percentage text. Clicks are routed through one debounced listener to the
 * OnGoalFinalClickListener callbacks. The callbacks receive the bean that the last show call
 * stored.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.goal.GoalStatusBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class GoalFinalPopupwindow extends BasePopupwindow {

	private OnGoalFinalClickListener onGoalFinalClickListener;
	private TextView text_goal_phase, text_goal_name, text_goal_day, text_goal_weiguan, text_goal_zan, text_goal_money,
			text_goal_webview, text_goal_proportion, text_yes_tips, text_goal_over_number,btn_no;
	private ImageView img_close;
	private LinearLayout btn_yes, ly_no_half, ly_more_half;

	/**
	 * Set only by show and then read by initData and the click handler, so show must run before
	 * any data is bound or any button is pressed.
	 */
	private GoalStatusBean goalStatusBean;

	public GoalFinalPopupwindow(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		View view = View.inflate(context, R.layout.popupwindow_goal_final, null);
		img_close = (ImageView) view.findViewById(R.id.img_close);
		text_goal_phase = (TextView) view.findViewById(R.id.text_goal_phase);
		text_goal_name = (TextView) view.findViewById(R.id.text_goal_name);
		text_goal_day = (TextView) view.findViewById(R.id.text_goal_day);
		text_goal_weiguan = (TextView) view.findViewById(R.id.text_goal_weiguan);
		text_goal_zan = (TextView) view.findViewById(R.id.text_goal_zan);
		text_goal_money = (TextView) view.findViewById(R.id.text_goal_money);
		text_goal_webview = (TextView) view.findViewById(R.id.text_goal_webview);
		text_goal_proportion = (TextView) view.findViewById(R.id.text_goal_proportion);
		text_yes_tips = (TextView) view.findViewById(R.id.text_yes_tips);
		text_goal_over_number = (TextView) view.findViewById(R.id.text_goal_over_number);
		btn_yes = (LinearLayout) view.findViewById(R.id.btn_yes);
		ly_no_half = (LinearLayout) view.findViewById(R.id.ly_no_half);
		ly_more_half = (LinearLayout) view.findViewById(R.id.ly_more_half);
		btn_no = (TextView) view.findViewById(R.id.btn_no);

		// setFlags replaces the paint's whole flag set, which also clears anti-aliasing, so the
		// next line has to turn it back on after the underline is applied.
		text_goal_webview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		text_goal_webview.getPaint().setAntiAlias(true);

		img_close.setOnClickListener(new OnNoDoubleClickListener());
		btn_yes.setOnClickListener(new OnNoDoubleClickListener());
		btn_no.setOnClickListener(new OnNoDoubleClickListener());
		text_goal_webview.setOnClickListener(new OnNoDoubleClickListener());

		defaultSettings(context, view);
		// Not focusable, so the popup does not take input focus away from the window underneath.
		setFocusable(false);
	}

	/**
	 * A type of 1 labels btn_no with the first text and any other value uses the second. Both
	 * values only change the label; btn_no always calls onNodispose.
	 */
	public void show(int type, View root, GoalStatusBean goalStatusBean, OnGoalFinalClickListener onGoalStatusClickListener) {
		this.onGoalFinalClickListener = onGoalStatusClickListener;
		this.goalStatusBean = goalStatusBean;
		if(type==1){
			btn_no.setText("暂不处理");
		}else{
			btn_no.setText("下一个");
		}
		initData();
		showAtLocation(root, Gravity.CENTER, 0, 0);
	}

	private void initData() {
		DecimalFormat df = new DecimalFormat("0.0");
		text_goal_name.setText("#" + goalStatusBean.getTitle() + "#");
		text_goal_day.setText(goalStatusBean.getZ_signDays() + "");
		text_goal_weiguan.setText(goalStatusBean.getZ_onLookerCount() + "");
		text_goal_zan.setText(goalStatusBean.getZ_zanCount() + "");
		text_goal_money.setText(goalStatusBean.getZ_rewardMoney() + "");
		// The lost amount is the sum of the append, reward and pay money for this phase.
		text_goal_over_number.setText("本阶段坚持" + goalStatusBean.getSignDays() + "天，"
				+ "共损失" + (goalStatusBean.getAppendMoney() + goalStatusBean.getRewardMoney() + goalStatusBean.getPayMoney()) + "元");
		// Only append and pay money count toward the refund, at 20% with one decimal place: for
		// example, append 10 and pay 40 give 50 * 0.2, shown as 10.0.
		text_yes_tips.setText("下个阶段达成后，可赎回" + df.format((goalStatusBean.getAppendMoney() + goalStatusBean.getPayMoney()) * 0.2) + "元");
		
		// A targetDays of zero makes this Infinity, which takes the upper branch and is clamped to
		// 99.9, or NaN when signDays is also zero, which fails every comparison and shows the
		// lower layout.
		double bili = ((double)goalStatusBean.getSignDays())/((double) goalStatusBean.getTargetDays());//本阶段打卡完成度
		if(bili>=0.5){
			//超过半数
			ly_more_half.setVisibility(View.VISIBLE);
			ly_no_half.setVisibility(View.GONE);
			// Worked cases: a ratio of 0.6 is forced to 65; 0.8 becomes 80 plus a random 2.5 to
			// 5.5, so 82.5 to 85.5; 0.98 becomes 98. The 65 branch assigns a value that is already
			// a percentage.
			if(bili<0.65){
				bili = 65;
			}else if(bili<0.975){
				bili = nextDouble()+100*bili;
			}else{
				bili = 100*bili;
			}
			// A ratio of 1.0 gives 100 and is capped here, so the text never shows 100%.
			if(bili>99.9){
				bili = 99.9;
			}
			text_goal_proportion.setText("根据您本阶段的完成度，超过了" + df.format(bili) + "%的人");
		}else{
			//未超过半数
			ly_more_half.setVisibility(View.GONE);
			ly_no_half.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns a value in the range 2.5 (inclusive) to 5.5 (exclusive), using a new Random on each
	 * call.
	 */
	private double nextDouble(){
		return 2.5+3*( new Random().nextDouble() );
	}

	private class OnNoDoubleClickListener extends NoDoubleClickListener {
		@Override
		public void onNoDoubleClick(View v) {
			Map<String, Object> params;
			switch (v.getId()) {
			case R.id.btn_yes:
				if (onGoalFinalClickListener != null) {
					onGoalFinalClickListener.onDispose(goalStatusBean);
				}
				dismiss();
				break;
			case R.id.btn_no:
				if (onGoalFinalClickListener != null) {
					onGoalFinalClickListener.onNodispose();
				}
				dismiss();
				break;
			// Closing asks for confirmation first. Only the onCancel callback dismisses this
			// popup; onDetermine leaves it open.
			case R.id.img_close:
				final PromptDialog promptDialog = new PromptDialog(v.getContext());
				promptDialog.showPromptDialog(false, false, false, "", "还有未处理的目标，确定不再处理？", "再看看", "不处理",
						new PromptDialog.OnPromptClickListener() {
							@Override
							public void onDetermine() {

							}
							@Override
							public void onCancel() {
								GoalFinalPopupwindow.this.dismiss();
							}
						});
				break;
				
			// Builds the help page address from the api.base.url system property (with a default)
			// plus the query path and the signed parameters for question 7, then passes it to the
			// listener and leaves the popup open.
			case R.id.text_goal_webview:
				params = new HashMap<>();
				params.put("questionId", 7);
				if (onGoalFinalClickListener != null) {
					onGoalFinalClickListener.onLoadGoalFinalShuoMing(System.getProperty("api.base.url", "https://api.example/") + "v2/periphery/queryHelpQuestionInfo" + SignUtils.getParams(params));
				}
				break;

			default:
				break;
			}
		}
	}

	public interface OnGoalFinalClickListener {
		void onDispose(GoalStatusBean goalStatusBean);
		void onNodispose();
		void onLoadGoalFinalShuoMing(String url);
	}

}
