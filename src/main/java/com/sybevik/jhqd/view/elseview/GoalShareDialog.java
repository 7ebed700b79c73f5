/*
 * Shows a confirm and cancel prompt inside a ProgressDialog whose content is replaced by a custom
 * layout. Every show variant stores the click listener, rebuilds the views and dialog through
 * initView, then overrides the texts that were given. Either button dismisses the dialog and then
 * calls the matching PromptOnClickListener method, which must be non-null.
 */
package com.sybevik.jhqd.view.elseview;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

/**
 * Extends View only to hold a Context for getContext(), and it is never drawn.
 */
public class GoalShareDialog extends View {

	private View root;
	private ProgressDialog dialog;
	private Button dialog_default_ok_btn, dialog_default_cancel_btn;
	private PromptOnClickListener promptOnClickListener;
	private TextView prompt_title_text, prompt_content_text;

	public GoalShareDialog(Context context) {
		super(context);
	}

	private void initView() {
		root = View.inflate(getContext(), R.layout.dialog_custom_prompt, null);
		prompt_title_text = (TextView) root.findViewById(R.id.prompt_title_text);
		prompt_content_text = (TextView) root.findViewById(R.id.prompt_content_text);
		dialog_default_ok_btn = (Button) root.findViewById(R.id.dialog_default_ok_btn);
		dialog_default_cancel_btn = (Button) root.findViewById(R.id.dialog_default_cancel_btn);
		dialog_default_ok_btn.setOnClickListener(new OnNoDoubleClickListener());
		dialog_default_cancel_btn.setOnClickListener(new OnNoDoubleClickListener());
		// This runs before the field is reassigned, so it dismisses the dialog from any previous
		// call and only one prompt stays open.
		dismissPromptDialog();
		dialog = new ProgressDialog(getContext(), R.style.default_dialog_style);
		// The custom root is set after show() because the dialog installs its own content when it
		// is first shown, which would replace a view set earlier.
		dialog.show();
		dialog.setContentView(root);
	}

	/**
	 * 显示确定取消弹窗-提示信息
	 */
	public void showPromptDialog(PromptOnClickListener promptOnClickListener) {
		showPromptDialog(null, null, promptOnClickListener);
	}

	public void showPromptDialog(String contentStr, PromptOnClickListener promptOnClickListener) {
		showPromptDialog(null, contentStr, promptOnClickListener);
	}

	/**
	 * Each call inflates a new view and dialog, and the previous dialog is dismissed first. A null
	 * or empty title or content keeps the layout's default text.
	 */
	public void showPromptDialog(String titleStr, String contentStr, PromptOnClickListener promptOnClickListener) {
		this.promptOnClickListener = promptOnClickListener;
		initView();
		if (!TextUtils.isEmpty(titleStr)) {
			prompt_title_text.setText(titleStr);
		}
		if (!TextUtils.isEmpty(contentStr)) {
			prompt_content_text.setText(contentStr);
		}
	}

	/**
	 * Same as the three-argument form, and also lets non-empty ok and cancel strings replace the
	 * default button labels.
	 */
	public void showPromptDialog(String titleStr, String contentStr, String ok, String cancle,
			PromptOnClickListener promptOnClickListener) {
		this.promptOnClickListener = promptOnClickListener;
		initView();
		if (!TextUtils.isEmpty(titleStr)) {
			prompt_title_text.setText(titleStr);
		}
		if (!TextUtils.isEmpty(contentStr)) {
			prompt_content_text.setText(contentStr);
		}

		if (!TextUtils.isEmpty(ok)) {
			dialog_default_ok_btn.setText(ok);
		}
		if (!TextUtils.isEmpty(cancle)) {
			dialog_default_cancel_btn.setText(cancle);
		}
	}
	
	public void showGoalDialog(PromptOnClickListener promptOnClickListener) {
		this.promptOnClickListener = promptOnClickListener;
		initView();
		// Hides the title and puts fixed texts on the message and both buttons: the ok button
		// becomes the invite action and the cancel button becomes the confirm action.
		prompt_title_text.setVisibility(View.GONE);
		prompt_content_text.setText("挑战发布成功");
		dialog_default_ok_btn.setText("邀请围观");
		dialog_default_cancel_btn.setText("确定");
	}

	/**
	 * 删除Dialog
	 */
	public void dismissPromptDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * hide keeps the dialog, so it can be shown again. dismissPromptDialog removes it.
	 */
	public void hidePromptDialog() {
		if (dialog != null) {
			dialog.hide();
		}
	}

	private class OnNoDoubleClickListener extends NoDoubleClickListener {
		@Override
		public void onNoDoubleClick(View v) {
			// Any view other than the ok button is treated as cancel. The dialog is always
			// dismissed before the callback runs.
			if (v.getId() == R.id.dialog_default_ok_btn) {
				dismissPromptDialog();
				promptOnClickListener.onDetermine();
			} else {
				dismissPromptDialog();
				promptOnClickListener.onCancel();
			}
		}
	}

	/**提示弹窗点击事件监听器*/
	public interface PromptOnClickListener {
		void onDetermine();
		void onCancel();
	}

}
