/*
 * Bottom popup for picking a reward amount from six presets or a typed value, then handing that
 * amount to a listener. The money field holds the state: presets set it directly, the text watcher
 * sets it for typed values of at least 1, and the pay button parses any typed text again before
 * calling onDetermine. The six icon views mark the choice inversely: the chosen preset's icon is
 * set not selected and every other icon is selected, while all six selected means no preset is
 * highlighted. The constructor sets the full-screen size, transparent background and focusability
 * itself.
 */
package com.sybevik.jhqd.view.elseview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.view.baseview.BasePopupwindow;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

public class RewardMoneyPopupwindow extends BasePopupwindow {
    private TextView btn_reward_pay; //去支付
    private ImageView img_close;  //关闭按钮
    private FrameLayout fl_one, fl_two, fl_three, fl_four, fl_five, fl_six;  //选择项
    private ImageView img_one, img_two, img_three, img_four, img_five, img_six;
    private ImageView icon_one, icon_two, icon_three, icon_four, icon_five, icon_six;
    private EditText et_reward_money;
    private View root;

    /**
     * Set through the showAtLocation overload; the pay and close taps call it.
     */
    private OnCustomClickListener customOnClickListener;

    public OnCustomClickListener getCustomOnClickListener() {
        return customOnClickListener;
    }

    public void setCustomOnClickListener(OnCustomClickListener customOnClickListener) {
        this.customOnClickListener = customOnClickListener;
    }

    public RewardMoneyPopupwindow(Context context) {
        super(context);
        initView(context);
        // Match-parent size with a transparent background lets the popup cover the screen while
        // only its layout content is drawn.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        // Focusable so the EditText can take keyboard input.
        setFocusable(true);
        setOutsideTouchable(false);
        // Set after initView so that root is already inflated; update applies the new settings to
        // the window.
        setContentView(root);
        update();
    }

    @SuppressLint("ResourceType")
    private void initView(Context context) {
        root = View.inflate(context, R.layout.popupwindow_reward_money, null);
        btn_reward_pay = (TextView) root.findViewById(R.id.btn_reward_pay);
        img_close = (ImageView) root.findViewById(R.id.img_close);
        et_reward_money = (EditText) root.findViewById(R.id.et_reward_money);
        fl_one = (FrameLayout) root.findViewById(R.id.fl_one);
        fl_two = (FrameLayout) root.findViewById(R.id.fl_two);
        fl_three = (FrameLayout) root.findViewById(R.id.fl_three);
        fl_four = (FrameLayout) root.findViewById(R.id.fl_four);
        fl_five = (FrameLayout) root.findViewById(R.id.fl_five);
        fl_six = (FrameLayout) root.findViewById(R.id.fl_six);

        img_one = (ImageView) root.findViewById(R.id.img_one);
        img_two = (ImageView) root.findViewById(R.id.img_two);
        img_three = (ImageView) root.findViewById(R.id.img_three);
        img_four = (ImageView) root.findViewById(R.id.img_four);
        img_five = (ImageView) root.findViewById(R.id.img_five);
        img_six = (ImageView) root.findViewById(R.id.img_six);

        icon_one = (ImageView) root.findViewById(R.id.icon_one);
        icon_two = (ImageView) root.findViewById(R.id.icon_two);
        icon_three = (ImageView) root.findViewById(R.id.icon_three);
        icon_four = (ImageView) root.findViewById(R.id.icon_four);
        icon_five = (ImageView) root.findViewById(R.id.icon_five);
        icon_six = (ImageView) root.findViewById(R.id.icon_six);

        fl_one.setOnClickListener(new OnNoDoubleClickListener());
        fl_two.setOnClickListener(new OnNoDoubleClickListener());
        fl_three.setOnClickListener(new OnNoDoubleClickListener());
        fl_four.setOnClickListener(new OnNoDoubleClickListener());
        fl_five.setOnClickListener(new OnNoDoubleClickListener());
        fl_six.setOnClickListener(new OnNoDoubleClickListener());

        // Each preset picture is loaded as a bitmap through BitmapUtils.readBitMap rather than
        // coming from the layout.
        img_one.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.ic_add_money_one));
        img_two.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.ic_add_money_two));
        img_three.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.ic_add_money_three));
        img_four.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.ic_add_money_four));
        img_five.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.ic_add_money_five));
        img_six.setImageBitmap(BitmapUtils.readBitMap(context, R.drawable.ic_add_money_six));

        img_close.setOnClickListener(new OnNoDoubleClickListener());
        btn_reward_pay.setOnClickListener(new OnNoDoubleClickListener());

        et_reward_money.addTextChangedListener(new OnTextWatcher());


        // The default amount is 6 with icon_two cleared, matching the fl_two preset, so the state
        // and the highlight agree when the popup opens.
        money = 6;
        icon_one.setSelected(true);
        icon_two.setSelected(false);
        icon_three.setSelected(true);
        icon_four.setSelected(true);
        icon_five.setSelected(true);
        icon_six.setSelected(true);



        // Focusing the field only removes the highlight from all presets. Money keeps the last
        // preset until valid text is typed or pay is tapped.
        et_reward_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    icon_one.setSelected(true);
                    icon_two.setSelected(true);
                    icon_three.setSelected(true);
                    icon_four.setSelected(true);
                    icon_five.setSelected(true);
                    icon_six.setSelected(true);
                }
            }
        });
    }

    /**
     * Stores the listener, then shows the popup at the bottom of parent. Calling the inherited
     * showAtLocation directly skips storing the listener.
     */
    public void showAtLocation(View parent,OnCustomClickListener customOnClickListener) {
        setCustomOnClickListener(customOnClickListener);
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The current amount. It is an instance field, so initView can assign it even though it is
     * declared lower in the class.
     */
    private double money;
    private class OnTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text leaves money alone. This matters because each preset click clears the
            // field and so fires this watcher with empty text.
            if(!TextUtils.isEmpty(et_reward_money.getText())){
                double price;
                try {
                    // Double.parseDouble turns "12.5" into 12.5 and also accepts exponent forms
                    // such as "1e2".
                    price = Double.parseDouble(et_reward_money.getText().toString());
                } catch (NumberFormatException e) {
                    // Partial input such as "." fails to parse and keeps the previous amount.
                    return;
                }
                // Values under 1 are ignored here, so typing "0.5" after picking 28 leaves money
                // at 28 until the pay tap parses the text again.
                if(price >= 1){
                    money = price;
                    icon_one.setSelected(true);
                    icon_two.setSelected(true);
                    icon_three.setSelected(true);
                    icon_four.setSelected(true);
                    icon_five.setSelected(true);
                    icon_six.setSelected(true);
                }
            }
        }
    }

    private class OnNoDoubleClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.img_close: //关闭
                    try {
                        // Any exception from dismissing or from the callback, including one from
                        // an unset listener, is caught and dropped.
                        dismiss();
                        getCustomOnClickListener().onCancel();
                    }catch (Exception e){

                    }
                    break;
                case R.id.btn_reward_pay: //去支付
                    // Any non-empty text wins over the preset, with no lower bound. For example,
                    // typing "0.5" sends 0.5, even though the text watcher ignored it; text that is
                    // no number sends 0.
                    if(!TextUtils.isEmpty(et_reward_money.getText())){
                        try {
                            money = Double.parseDouble(et_reward_money.getText().toString());
                        } catch (NumberFormatException e) {
                            money = 0;
                        }
                    }

                    // Hides the soft keyboard before notifying, using the window token of the
                    // amount field.
                    InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_reward_money.getWindowToken(), 0);

                    // The pay tap does not dismiss the popup, so it stays open unless the listener
                    // closes it.
                    getCustomOnClickListener().onDetermine(money);
                    break;
                // Each preset case clears its own icon and selects the other five. From fl_one to
                // fl_six the amounts are 1, 6, 28, 88, 188 and 888.
                case R.id.fl_one: //1元
                    icon_one.setSelected(false);
                    icon_two.setSelected(true);
                    icon_three.setSelected(true);
                    icon_four.setSelected(true);
                    icon_five.setSelected(true);
                    icon_six.setSelected(true);
                    money = 1;
                    // Clearing the text keeps a typed value from overriding the preset when pay is
                    // tapped. The watcher then sees empty text and leaves money unchanged.
                    et_reward_money.setText("");
                    break;
                case R.id.fl_two: //6元
                    icon_one.setSelected(true);
                    icon_two.setSelected(false);
                    icon_three.setSelected(true);
                    icon_four.setSelected(true);
                    icon_five.setSelected(true);
                    icon_six.setSelected(true);
                    money = 6;
                    et_reward_money.setText("");
                    break;
                case R.id.fl_three: //28元
                    icon_one.setSelected(true);
                    icon_two.setSelected(true);
                    icon_three.setSelected(false);
                    icon_four.setSelected(true);
                    icon_five.setSelected(true);
                    icon_six.setSelected(true);
                    money = 28;
                    et_reward_money.setText("");
                    break;
                case R.id.fl_four: //88元
                    icon_one.setSelected(true);
                    icon_two.setSelected(true);
                    icon_three.setSelected(true);
                    icon_four.setSelected(false);
                    icon_five.setSelected(true);
                    icon_six.setSelected(true);
                    money = 88;
                    et_reward_money.setText("");
                    break;
                case R.id.fl_five: //188元
                    icon_one.setSelected(true);
                    icon_two.setSelected(true);
                    icon_three.setSelected(true);
                    icon_four.setSelected(true);
                    icon_five.setSelected(false);
                    icon_six.setSelected(true);
                    money = 188;
                    et_reward_money.setText("");
                    break;
                case R.id.fl_six: //888元
                    icon_one.setSelected(true);
                    icon_two.setSelected(true);
                    icon_three.setSelected(true);
                    icon_four.setSelected(true);
                    icon_five.setSelected(true);
                    icon_six.setSelected(false);
                    money = 888;
                    et_reward_money.setText("");
                    break;
            }
        }
    }

    /**
     * onCancel follows the close icon's dismissal. onDetermine receives the final amount, as a
     * double so typed decimals pass through.
     */
    public interface OnCustomClickListener{
        void onCancel();
        void onDetermine(double money);
    }


}
