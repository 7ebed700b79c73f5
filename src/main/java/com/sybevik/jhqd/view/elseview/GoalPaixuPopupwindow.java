/*
 * Presents a sort-order panel with two radio choices and a checkbox, and returns the choices
 * through OnPaixuListener. show seeds the two int fields and the widgets from the caller's current
 * values, and the change listeners then keep the fields in step with user input. Only btn_ok
 * reports the fields back.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

/** 
 * 说明：目标排序 
 */
public class GoalPaixuPopupwindow extends BasePopupwindow {

	private OnPaixuListener onPaixuListener;
	private RadioGroup rg_paixu;
	private RadioButton rb_zheng,rb_dao;
	private CheckBox cb_xiujia;
	private TextView btn_clean,btn_ok;
	private View view;
	/**
	 * paixuStatus is 0 for rb_zheng and 1 for rb_dao. isShowXiujia is 1 when the checkbox is
	 * checked and 0 otherwise.
	 */
	private int paixuStatus, isShowXiujia;

	public GoalPaixuPopupwindow(Context context, OnPaixuListener onPaixuListener) {
		super(context);
		setOnPaixuListener(onPaixuListener);
		initView(context);
		// defaultSettings needs the view field, which initView assigns, so these two calls must
		// stay in this order.
		defaultSettings(context,view);
	}

	private void initView(Context context) {
		view = View.inflate(context, R.layout.popupwindow_goal_paixu, null);
		btn_clean = (TextView) view.findViewById(R.id.btn_clean);
		btn_ok = (TextView) view.findViewById(R.id.btn_ok);
		rg_paixu = (RadioGroup) view.findViewById(R.id.rg_paixu);
		rb_zheng = (RadioButton) view.findViewById(R.id.rb_zheng);
		rb_dao = (RadioButton) view.findViewById(R.id.rb_dao);
		cb_xiujia = (CheckBox) view.findViewById(R.id.cb_xiujia);
		
		btn_clean.setOnClickListener(new OnNoDoubleClickListener());
		btn_ok.setOnClickListener(new OnNoDoubleClickListener());
		
		rg_paixu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				switch (i) {
				case R.id.rb_zheng:
					paixuStatus = 0;
					break;
				case R.id.rb_dao:
					paixuStatus = 1;
					break;
				default:
					break;
				}
			}
		});
		
		cb_xiujia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				isShowXiujia = isChecked ? 1:0;
			}
		});

	}
	
	/**
	 * Any non-zero paixuStatus checks rb_dao. The popup is anchored at the top-left of root's
	 * window because of NO_GRAVITY with zero offsets.
	 */
	public void show(View root,int paixuStatus,int isShowXiujia){
		this.paixuStatus = paixuStatus;
		this.isShowXiujia = isShowXiujia;
		cb_xiujia.setChecked(isShowXiujia==1);
		if(paixuStatus==0){
			rb_zheng.setChecked(true);
		}else{
			rb_dao.setChecked(true);
		}
		showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
	}

	private class OnNoDoubleClickListener extends NoDoubleClickListener {
		@Override
		public void onNoDoubleClick(View view) {
			switch (view.getId()) {
			case R.id.btn_ok:
				dismiss();
				getOnPaixuListener().onPaixu(paixuStatus,isShowXiujia);
				break;
			// Closes the panel without reporting. Fields changed in the panel keep their values
			// until the next show call reseeds them.
			case R.id.btn_clean:
				dismiss();
				break;
			default:
				break;
			}
		}
	}

	public interface OnPaixuListener {
		void onPaixu(int paixuStatus,int isShowXiujia);
	}

	private OnPaixuListener getOnPaixuListener() {
		return onPaixuListener;
	}

	private void setOnPaixuListener(OnPaixuListener onPaixuListener) {
		this.onPaixuListener = onPaixuListener;
	}

}
