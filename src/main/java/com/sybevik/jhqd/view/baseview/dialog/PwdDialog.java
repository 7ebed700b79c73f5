/*
 * Collects a six-character payment password in a dialog that shows what is being paid and the
 * amount. The constructor inflates dialog_password, wires the click handlers and loads the user's
 * avatar; showPwdDialog then fills the description from type and payInfoBean, shows the dialog
 * and, shortly after, focuses the input field and opens the soft keyboard. Each text change
 * redraws six dot images to match the length, and once six characters are entered the text is
 * hashed with MD5Util.MD5 and passed to PwdDialogListener.onDetermine. The back key reports
 * onCancel, while text_wangji_pwd reports to the OnPwdClickListener given to the constructor.
 */
package com.sybevik.jhqd.view.baseview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.pay.PayInfoBean;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.MD5Util;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

/**
 *
 * des【输入密码】
 */

public class PwdDialog extends AlertDialog implements TextWatcher, DialogInterface.OnKeyListener {
    private ImageView
            img_icon,
            img_close;
    private EditText pwdEdit;
    private int type;// type:1追加 2打赏 3发起 4余额提现 5开通VIP 6兑换围观 7兑换假期 8兑换VIP
    private TextView
            text_title,
            text_title_tips,
            text_content,
            text_money,
            text_wangji_pwd;
    private LinearLayout pwd_linear;
    private ImageView image_pwd_one,image_pwd_tow,image_pwd_three,
            image_pwd_four,image_pwd_five,image_pwd_six;
    private View root;
    /**
     * Kept from the last showPwdDialog call and returned by getPayInfoBean, alongside type from
     * getType.
     */
    private PayInfoBean payInfoBean;
    /**
     * Replaced on every showPwdDialog call and called from onKey and afterTextChanged, while
     * onPwdClickListener below is set once in the constructor.
     */
    private PwdDialogListener pwdDialogListener;
    private OnPwdClickListener onPwdClickListener;
    private void setOnPwdClickListener(OnPwdClickListener onPwdClickListener) {
        this.onPwdClickListener = onPwdClickListener;
    }
    public int getType() {
        return type;
    }

    public PayInfoBean getPayInfoBean() {
        return payInfoBean;
    }
    /**
     * Hides the soft keyboard opened by showEdit before closing, using pwdEdit's window token; any
     * failure there is printed and ignored so super.dismiss() still runs.
     */
    public void dismiss() {
        try {
            if (root != null && root.getContext() != null) {
                InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    public PwdDialog(Context context, OnPwdClickListener onPwdClickListener) {
        super(context);
        setOnPwdClickListener(onPwdClickListener);
        initView();
    }
    public void clearEdit() {
        // Setting empty text fires afterTextChanged, which hides all six dots.
        pwdEdit.setText("");
    }

    private void initView() {
        setOnKeyListener(this);
        root = View.inflate(getContext(), R.layout.dialog_password, null);
        pwdEdit = (EditText) root.findViewById(R.id.user_account_pwd_text);
        img_icon = (ImageView) root.findViewById(R.id.img_icon);

        img_close = (ImageView) root.findViewById(R.id.img_close);

        text_title = (TextView) root.findViewById(R.id.text_title);
        text_title_tips = (TextView) root.findViewById(R.id.text_title_tips);
        text_content = (TextView) root.findViewById(R.id.text_content);
        text_money = (TextView) root.findViewById(R.id.text_money);

        pwd_linear = (LinearLayout) root.findViewById(R.id.pwd_linear);

        image_pwd_one = (ImageView) root.findViewById(R.id.image_pwd_one);
        image_pwd_tow = (ImageView) root.findViewById(R.id.image_pwd_tow);
        image_pwd_three = (ImageView) root.findViewById(R.id.image_pwd_three);
        image_pwd_four = (ImageView) root.findViewById(R.id.image_pwd_four);
        image_pwd_five = (ImageView) root.findViewById(R.id.image_pwd_five);
        image_pwd_six = (ImageView) root.findViewById(R.id.image_pwd_six);
        text_wangji_pwd = (TextView) root.findViewById(R.id.text_wangji_pwd);

        // The tips line starts hidden; setTitle(boolean) or setTitle(boolean, CharSequence) turns
        // it on.
        text_title_tips.setVisibility(View.GONE);

        pwdEdit.addTextChangedListener(this);
        // Tapping the dots row calls showEdit again, bringing the keyboard back if it was closed.
        pwd_linear.setOnClickListener(new OnNoDoubleClickListener());
        img_close.setOnClickListener(new OnNoDoubleClickListener());

        text_wangji_pwd.setOnClickListener(new OnNoDoubleClickListener());

        // The avatar loads only when user info exists and has a non-empty avatar value; otherwise
        // img_icon keeps the layout's image.
        if (MvpAppliaction.getInstance().getUserInfo() != null
                && !TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getUserAvatar())) {
            GlideUtils.showCircleImage(img_icon, MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
        }
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key-down closes the dialog and then reports onCancel; closing with img_close
        // dismisses without that callback. Other keys return false and go to default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            pwdDialogListener.onCancel();
            return true;
        } else {
            return false;
        }
    }

    //是否显示标题tips
    public void setTitle(boolean isShowTips){
        text_title_tips.setVisibility(isShowTips?View.VISIBLE:View.GONE);
    }
    //输入标题文案框
    public void setTitle(CharSequence titleContent) {
        text_title.setText(titleContent);
    }

    //是否显示标题tips + 输入标题文案框
    public void setTitle(boolean isShowTips,CharSequence titleContent) {
        text_title_tips.setVisibility(isShowTips?View.VISIBLE:View.GONE);
        text_title.setText(titleContent);
    }

    /**
     * Nothing is shown when payInfoBean is null, though the listener, type and bean are still
     * stored for getType and getPayInfoBean.
     */
    public void showPwdDialog(PayInfoBean payInfoBean, int type, PwdDialogListener pwdDialogListener) {
        this.pwdDialogListener = pwdDialogListener;
        this.type = type;
        this.payInfoBean = payInfoBean;
        if (payInfoBean != null ) {
            // Types 1 to 5 and any unknown type show the amount with a ￥ prefix; 6 to 8 show it
            // followed by 金币 after an (int) cast that drops any fraction, e.g. 12.9 becomes "12
            // 金币".
            switch (type) {

                case 1:
                    text_content.setText("追加挑战金");
                    text_money.setText("￥"+payInfoBean.getMoney());
                    break;
                case 2:
                    text_content.setText("打赏挑战");
                    text_money.setText("￥"+payInfoBean.getMoney());
                    break;
                case 3:
                    text_content.setText("发起挑战");
                    text_money.setText("￥"+payInfoBean.getMoney());
                    break;
                case 4:
                    text_content.setText("余额提现");
                    text_money.setText("￥"+payInfoBean.getMoney());
                    break;
                case 5:
                    text_content.setText("开通VIP");
                    text_money.setText("￥"+payInfoBean.getMoney());
                    break;
                case 6:
                    text_content.setText("兑换围观");
                    text_money.setText((int)payInfoBean.getMoney()+" 金币");
                    break;
                case 7:
                    text_content.setText("兑换假期");
                    text_money.setText((int)payInfoBean.getMoney()+" 金币");
                    break;
                case 8:
                    text_content.setText("兑换VIP");
                    text_money.setText((int)payInfoBean.getMoney()+" 金币");
                    break;
                default:
                    text_content.setText("支付金额");
                    text_money.setText("￥"+payInfoBean.getMoney());
                    break;
            }
            // Clearing the input here also resets the dots, so a reused dialog starts empty.
            pwdEdit.setText("");
            setCanceledOnTouchOutside(false);

            // Giving the AlertDialog a text-input view before show() keeps its window able to take
            // the soft keyboard; root then replaces that view as the content.
            setView(new EditText(getContext()));
            show();
            setContentView(root);
            // The focus and keyboard request runs 20 ms later, after show() has returned and root
            // is in the window; new Handler() binds to the calling thread's looper, so this method
            // must be called on a looper thread such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEdit();
                }
            }, 20);

        }
    }
    /**
     * Makes pwdEdit focusable and focused before asking the input method to show, since
     * showSoftInput acts on the view that holds focus.
     */
    private void showEdit() {
        if(pwdEdit!=null){
            pwdEdit.setFocusable(true);
            pwdEdit.setFocusableInTouchMode(true);
            pwdEdit.requestFocus();
            pwdEdit.findFocus();
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(pwdEdit, 0);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All six dots are hidden first and then the first length of them are shown, so deleting
        // characters removes dots; e.g. length 3 shows one, tow and three.
        int length = pwdEdit.length();
        image_pwd_one.setVisibility(View.INVISIBLE);
        image_pwd_tow.setVisibility(View.INVISIBLE);
        image_pwd_three.setVisibility(View.INVISIBLE);
        image_pwd_four.setVisibility(View.INVISIBLE);
        image_pwd_five.setVisibility(View.INVISIBLE);
        image_pwd_six.setVisibility(View.INVISIBLE);

        if (length>0){
            image_pwd_one.setVisibility(View.VISIBLE);
            if (length>1){
                image_pwd_tow.setVisibility(View.VISIBLE);
                if (length>2){
                    image_pwd_three.setVisibility(View.VISIBLE);
                    if (length>3){
                        image_pwd_four.setVisibility(View.VISIBLE);
                        if (length>4){
                            image_pwd_five.setVisibility(View.VISIBLE);
                            // At six or more characters the whole text is hashed and sent to
                            // onDetermine, and this repeats on every change while the length stays
                            // at six or more.
                            if (length>5){
                                image_pwd_six.setVisibility(View.VISIBLE);
                                pwdDialogListener.onDetermine(MD5Util.MD5(s.toString()));
                            }
                        }
                    }
                }
            }
        }
    }

    //添加监听
    private class OnNoDoubleClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            // Routes clicks by view id; text_wangji_pwd dismisses first and only then calls
            // wangjiPwd, which is skipped when no OnPwdClickListener was given.
            switch (v.getId()) {
                case R.id.pwd_linear:
                    showEdit();
                    break;
                case R.id.img_close:
                    dismiss();
                    break;
                case R.id.text_wangji_pwd:
                    dismiss();
                    if(onPwdClickListener!=null)
                        onPwdClickListener.wangjiPwd();
                    break;
            }
        }
    }
    /**
     * onDetermine receives the MD5Util.MD5 result of the entered text, never the raw characters.
     */
    public interface PwdDialogListener {
        void onCancel();
        void onDetermine(String strPwd);
    }
    /**
     * Set only through the constructor, and called only from the text_wangji_pwd click.
     */
    public interface OnPwdClickListener {
        void wangjiPwd();
    }
}
