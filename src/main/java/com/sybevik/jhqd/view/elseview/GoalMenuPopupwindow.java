/*
 * Builds a bottom share menu. Fixed share targets come from the layout, and a row of extra items
 * is added at runtime from a list of label and icon pairs. Every click first dismisses the popup
 * and then reports to the OnGoalMenuClickListener that was passed to the constructor. The
 * constructor stores the list and listener before it calls initView, because initView reads both.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.easemob.utils.DisplayUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

import java.util.List;

/** 
 * 说明：目标菜单 
 */
public class GoalMenuPopupwindow extends BasePopupwindow {
	private TextView text_close;
	private LinearLayout ly_message, ly_qq, ly_qq_zone, ly_wx, ly_wx_zone, ly_sms, ly_weibo, ly_menu_one;

	private OnGoalMenuClickListener onClickListener;
	/**
	 * Each entry is a label followed by a drawable resource id written as a decimal string. Both
	 * the list and the listener must be non-null, since neither is checked before use.
	 */
	private List<String[]> list;

	public GoalMenuPopupwindow(Context activity, List<String[]> list, OnGoalMenuClickListener onClickListener) {
		super(activity);
		this.list = list;
		this.onClickListener = onClickListener;
		initView(activity);
	}

	private void initView(Context context) {
		View view = View.inflate(context, R.layout.popupwindow_goal_menu, null);
		ly_menu_one = (LinearLayout) view.findViewById(R.id.ly_menu_fanzhuan_shot);
		ly_message = (LinearLayout) view.findViewById(R.id.ly_message);
		ly_qq = (LinearLayout) view.findViewById(R.id.ly_qq);
		ly_qq_zone = (LinearLayout) view.findViewById(R.id.ly_qq_zone);
		ly_wx = (LinearLayout) view.findViewById(R.id.ly_wx);
		ly_wx_zone = (LinearLayout) view.findViewById(R.id.ly_wx_zone);
		ly_sms = (LinearLayout) view.findViewById(R.id.ly_sms);
		ly_weibo = (LinearLayout) view.findViewById(R.id.ly_weibo);
		text_close = (TextView) view.findViewById(R.id.text_close);

		defaultSettings(context, view);
		setAnimationStyle(R.style.popupwindow_list_anim);

		ly_message.setOnClickListener(new OnNoDoubleClickListener());
		ly_qq.setOnClickListener(new OnNoDoubleClickListener());
		ly_qq_zone.setOnClickListener(new OnNoDoubleClickListener());
		ly_wx.setOnClickListener(new OnNoDoubleClickListener());
		ly_wx_zone.setOnClickListener(new OnNoDoubleClickListener());
		ly_sms.setOnClickListener(new OnNoDoubleClickListener());
		text_close.setOnClickListener(new OnNoDoubleClickListener());
		ly_weibo.setOnClickListener(new OnNoDoubleClickListener());

		// A tap on the content view itself, outside any child that handles its own clicks, closes
		// the menu. Any exception thrown while dismissing is ignored.
		getContentView().setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				try {
					dismiss();
				} catch (Exception e) {
				}
			}
		});
		
		// Integer.parseInt throws NumberFormatException if the second element is not a number,
		// which stops construction.
		int i = 0;
		for (; i < list.size(); i++) {
			String[] strs = list.get(i);
			String key = strs[0];
			int value = Integer.parseInt(strs[1]);
			addView(key, value);
		}
		
		// 不足5项时用空白占位
		i = 5 - list.size();
		// Pads the row to five equal-weight cells so that items keep the same width. For example,
		// two items get three blank cells. Five or more items get no padding, and every item is
		// added.
		if(i>0){
			for(int j=0;j<i;j++){
				addView(null, 0);
			}
		}

	}

	/**
	 * Each cell uses width 0 with weight 1, so the cells in ly_menu_one share the row evenly. The
	 * icon is 50dp square with 5dp padding.
	 */
	private void addView(final String item_str, int item_res) {
		Context context = getContentView().getContext();
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1f;
		linearLayout.setLayoutParams(layoutParams);
		// A null or empty label produces an empty spacer cell with no background, icon or click
		// handler.
		if (!TextUtils.isEmpty(item_str)) {
			linearLayout.setBackgroundResource(R.drawable.bg_default_click_two);
			ImageView imageView = new ImageView(context);
			int width = DisplayUtil.dip2px(context, 50);
			LayoutParams imagelayoutparams = new LayoutParams(width, width);
			int padding = DisplayUtil.dip2px(context, 5);
			imageView.setPadding(padding, padding, padding, padding);
		    imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setLayoutParams(imagelayoutparams);
			imageView.setImageResource(item_res);

			TextView textView = new TextView(context);
			LayoutParams textlayoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setLayoutParams(textlayoutparams);
			textView.setText(item_str);
			linearLayout.addView(imageView);
			linearLayout.addView(textView);
			
			// The popup is dismissed before onItem is called, and the callback receives the cell's
			// label.
			linearLayout.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					dismiss();
					onClickListener.onItem(item_str);
				}
			});
		}
		ly_menu_one.addView(linearLayout);
	}

	private class OnNoDoubleClickListener extends NoDoubleClickListener {
		@Override
		public void onNoDoubleClick(View v) {
			// Dismisses first for every clicked view. text_close has no case in the switch, so it
			// only closes the menu.
			dismiss();
			switch (v.getId()) {
			case R.id.ly_qq:
				onClickListener.onShare(SHARE_MEDIA.QQ);
				break;
			case R.id.ly_wx:
				onClickListener.onShare(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.ly_qq_zone://QQ空间
				onClickListener.onShare(SHARE_MEDIA.QZONE);
				break;
			case R.id.ly_wx_zone://微信朋友圈
				onClickListener.onShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case R.id.ly_weibo:
				onClickListener.onShare(SHARE_MEDIA.SINA);
				break;
			case R.id.ly_sms:
				onClickListener.onSMS();
				break;
			case R.id.ly_message:
				onClickListener.onMessage();
				break;
			default:
				break;
			}
		}
	}
	
	/**分享弹窗点击事件监听器*/
	public interface OnGoalMenuClickListener {
		void onShare(SHARE_MEDIA platform);
		void onMessage();
		void onSMS();
		void onItem(String item_str);
	}
	
}
