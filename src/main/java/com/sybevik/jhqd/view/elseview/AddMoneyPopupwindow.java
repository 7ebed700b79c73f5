/*
 * Shows a full-screen, focusable popup anchored to the bottom where the user types an amount, then
 * hands the parsed value to an OnCustomClickListener. The caller supplies the listener through
 * showAtLocation, which also clears the field, focuses it and opens the soft keyboard shortly
 * after the window appears. The pay button parses the text as a double and reports it through
 * onDetermine without dismissing the popup. The close button dismisses and reports onCancel, and
 * both buttons go through NoDoubleClickListener.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

public class AddMoneyPopupwindow extends PopupWindow {

    private View root;

    private TextView btn_reward_pay;

    private ImageView img_close;

    private EditText et_add_money;

    /**
     * Last amount parsed by the pay button; it is overwritten only when parsing succeeds, so a
     * rejected entry leaves the previous value in place.
     */
    private double money;

    private OnCustomClickListener customOnClickListener;

    public OnCustomClickListener getCustomOnClickListener() {
        return customOnClickListener;
    }

    public void setCustomOnClickListener(OnCustomClickListener customOnClickListener) {
        this.customOnClickListener = customOnClickListener;
    }

    /**
     * Obtained once in the constructor and reused to show the keyboard on open and to hide it
     * after a successful pay click.
     */
    private InputMethodManager imm;

    public AddMoneyPopupwindow(Context context) {
        super(context);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        setFocusable(true);
        setOutsideTouchable(false);
        // Resize mode lets the match-parent layout shrink above the keyboard instead of being
        // covered by it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(root);
        update();

    }

    public void showAtLocation(View view, OnCustomClickListener customOnClickListener) {
        setCustomOnClickListener(customOnClickListener);
        super.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // The field is cleared on every show, so a reopened popup does not carry the previous
        // entry.
        et_add_money.setText("");
        et_add_money.setFocusable(true);
        et_add_money.setFocusableInTouchMode(true);
        et_add_money.requestFocus();
        et_add_money.findFocus();
        // The keyboard request is posted 20 ms later so it runs after the window is attached and
        // the field holds focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(et_add_money, 0);
            }
        }, 20L);
    }

    private void initView(Context context) {
        root = View.inflate(context, R.layout.popupwindow_add_money_layout, null);
        et_add_money = root.findViewById(R.id.et_add_money);
        btn_reward_pay = root.findViewById(R.id.btn_reward_pay);
        img_close = root.findViewById(R.id.img_close);

        btn_reward_pay.setOnClickListener(new OnNoDoubleClickListener());
        img_close.setOnClickListener(new OnNoDoubleClickListener());

        et_add_money.addTextChangedListener(new OnTextWatcher());
    }

    private class OnNoDoubleClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.img_close:
                    dismiss();
                    getCustomOnClickListener().onCancel();
                    break;
                case R.id.btn_reward_pay:
                    // Empty text and text that Double.parseDouble rejects (for example "." or
                    // "1.2.3") both show the same toast and leave the popup open; "12.5" yields
                    // 12.5.
                    if (!TextUtils.isEmpty(et_add_money.getText())) {
                        try {
                            money = Double.parseDouble(et_add_money.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(v.getContext(), "请输入金额", Toast.LENGTH_LONG).show();
                            // This break leaves the switch, so the keyboard stays up and
                            // onDetermine is not called.
                            break;
                        }
                        imm.hideSoftInputFromWindow(et_add_money.getWindowToken(), 0);
                        getCustomOnClickListener().onDetermine(money);
                    } else {
                        Toast.makeText(v.getContext(), "请输入金额", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    private class OnTextWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        public void afterTextChanged(Editable s) {

        }
    }

    public interface OnCustomClickListener {
        void onDetermine(double money);

        void onCancel();
    }
}
