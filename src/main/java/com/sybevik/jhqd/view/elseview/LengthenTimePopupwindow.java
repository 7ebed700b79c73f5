/*
 * Lets the user choose a number of days, either from three radio options worth 7, 21 and 30 or by
 * typing a number, and reports it through OnCustomClickListener. numDay is the one shared value.
 * onCheckedChanged sets it from the radios and clears the text, while afterTextChanged sets it
 * from the text and unchecks the radios, so whichever input was used last wins. The constructor
 * builds a full-screen, focusable popup, and showAtLocation stores the listener and anchors the
 * popup at the bottom.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

public class LengthenTimePopupwindow extends BasePopupwindow implements RadioGroup.OnCheckedChangeListener, TextWatcher {

    private RadioGroup rg_time;
    private RadioButton rb_time_one, rb_time_two, rb_time_three;
    private EditText et_time;
    private Button btn_time;
    private ImageView img_close;

    private View root;
    /**
     * Starts at 0 but becomes 7 during construction, because initView checks the first radio after
     * the group listener is already attached.
     */
    private int numDay = 0;


    private OnCustomClickListener customOnClickListener;

    public OnCustomClickListener getCustomOnClickListener() {
        return customOnClickListener;
    }

    public void setCustomOnClickListener(OnCustomClickListener customOnClickListener) {
        this.customOnClickListener = customOnClickListener;
    }

    public LengthenTimePopupwindow(Context context) {
        super(context);
        initView(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        setOutsideTouchable(false);
        // Focusable is needed for the EditText to receive keyboard input inside the popup.
        setFocusable(true);
        setContentView(root);
        update();
    }

    private void initView(Context context) {
        root = View.inflate(context, R.layout.dialog_lengthen_time, null);
        rg_time = root.findViewById(R.id.rg_time);
        rb_time_one = root.findViewById(R.id.rb_time_one);
        rb_time_two = root.findViewById(R.id.rb_time_two);
        rb_time_three = root.findViewById(R.id.rb_time_three);
        et_time = root.findViewById(R.id.et_time);
        btn_time = root.findViewById(R.id.btn_time);
        img_close = root.findViewById(R.id.img_close);
        rg_time.setOnCheckedChangeListener(this);
        btn_time.setOnClickListener(new OnNoDoubleClickListener());
        img_close.setOnClickListener(new OnNoDoubleClickListener());
        et_time.addTextChangedListener(this);
        rb_time_one.setChecked(true);
    }

    public void showAtLocation(View view, OnCustomClickListener onCustomClickListener) {
        this.setCustomOnClickListener(onCustomClickListener);
        super.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text, such as the clear done by onCheckedChanged, leaves numDay unchanged. Typing
        // 1 and then 4 sets numDay to 1 and then to 14.
        if (!TextUtils.isEmpty(et_time.getText())) {
            numDay = Integer.parseInt(s.toString());
            // The group listener is detached while the radios are unchecked so onCheckedChanged
            // cannot run and wipe the text being typed; it is reattached afterwards.
            rg_time.setOnCheckedChangeListener(null);
            rb_time_one.setChecked(false);
            rb_time_two.setChecked(false);
            rb_time_three.setChecked(false);
            rg_time.setOnCheckedChangeListener(this);

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The text is cleared first, and afterTextChanged ignores the resulting empty text, so the
        // clear cannot override the value set below. The isChecked checks stop an uncheck from
        // setting numDay.
        et_time.setText(null);
        switch (i) {
            case R.id.rb_time_one:
                if (rb_time_one.isChecked()) numDay = 7;
                break;
            case R.id.rb_time_two:
                if (rb_time_two.isChecked()) numDay = 21;
                break;
            case R.id.rb_time_three:
                if (rb_time_three.isChecked()) numDay = 30;
                break;

        }
    }

    private class OnNoDoubleClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.img_close:
                    dismiss();
                    getCustomOnClickListener().onCancel();
                    break;
                case R.id.btn_time:
                    // The current numDay is sent before dismissing, whereas closing dismisses
                    // first and then sends onCancel.
                    getCustomOnClickListener().onDetermine(numDay);
                    dismiss();
                    break;
            }
        }
    }

    public interface OnCustomClickListener {

        void onCancel();

        void onDetermine(int numDay);
    }
}
