/*
 * Shows the member-mode chooser, where the user can buy membership, exchange coins, or enter the
 * lucky draw, and it shows the current coin balance twice. Each button opens a child screen with
 * its own request code. onActivityResult picks its branch by that code and ignores resultCode. The
 * coin and draw branches re-read the balance from the application singleton. Each branch then
 * reads the integer extra "VIP_FUNCTION_STATUS" and, after a 200 ms delay, shows a success toast
 * when it is 1 and an error toast otherwise.
 */
package com.sybevik.jhqd.view.activity.vip;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.presenter.user.VipPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.gold.GoldVipActivity;
import com.sybevik.jhqd.view.interfaces.user.IVipView;

/**
 * 会员模式 选择
 */
public class VipFunctionActivity extends BaseActivity<VipPresenter> implements IVipView {
    /**
     * The three request codes must stay distinct, because onActivityResult tells the child screens
     * apart by these values alone.
     */
    private final int back_code_top_up = 123;//会员充值返回码
    private final int back_code_jinbi = 124;//会员兑换返回码
    private final int back_code_lootery = 125;//幸运夺宝返回码
    private TextView btn_money;//购买会员
    private LinearLayout btn_jinbi;//金币兑换
    private LinearLayout btn_lootery;//幸运夺宝
    /**
     * Both labels always show the same text, built from MvpAppliaction.getJinbiNum(), so any
     * refresh has to update both.
     */
    private TextView text_jinbi_num1, text_jinbi_num2;
    @Override
    protected VipPresenter initPresenter() {
        return new VipPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_vip_function;
    }

    @Override
    protected String setTitleText() {
        return "成为会员";
    }

    @Override
    protected void initView() {
        mTitleView.setTitleColor(ContextCompat.getColor(this, R.color.transparent));
        mTitleView.setLeftImageResource(R.drawable.ic_goal_back_no);
        mTitleView.setTitleTextColor(ContextCompat.getColor(this, R.color.white));

        btn_money = findViewById(R.id.btn_money);
        btn_jinbi = findViewById(R.id.btn_jinbi);
        btn_lootery = findViewById(R.id.btn_lootery);
        text_jinbi_num1 = findViewById(R.id.text_jinbi_num1);
        text_jinbi_num2 = findViewById(R.id.text_jinbi_num2);
    }

    @Override
    protected void initData() {
        btn_money.setOnClickListener(this);
        btn_jinbi.setOnClickListener(this);
        btn_lootery.setOnClickListener(this);
        // The balance is read once here; it is re-read only after the coin exchange or lucky draw
        // screens return.
        text_jinbi_num1.setText("您当前有" + MvpAppliaction.getInstance().getJinbiNum()+"金币");
        text_jinbi_num2.setText("您当前有" + MvpAppliaction.getInstance().getJinbiNum()+"金币");
    }

    @Override
    protected void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);
        switch (view.getId()) {
            case R.id.btn_money://购买会员
                // The result of this request returns to onActivityResult under back_code_top_up.
                startActivityForResult(VipIndexActivity.class, back_code_top_up);
                break;
            case R.id.btn_jinbi://会员兑换
                 startActivityForResult(GoldVipActivity.class, back_code_jinbi);
                break;
            // This opens the same screen as the coin exchange button, but with back_code_lootery.
            // The returned status is therefore read with the lucky-draw success and failure
            // messages.
            case R.id.btn_lootery://幸运夺宝
                 startActivityForResult(GoldVipActivity.class, back_code_lootery);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case back_code_top_up:
                // A null Intent produces no toast at all. An Intent without the extra takes the
                // default 0, which shows the failure toast.
                if (data != null) {
                    final int status = data.getIntExtra("VIP_FUNCTION_STATUS", 0);
                    // new Handler() binds to the looper of the calling thread, here the UI thread,
                    // so the toast runs on that thread 200 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(status == 1){
                                ToastUtils.INSTANCE.showSuccessToast(VipFunctionActivity.this,"会员充值成功");
                            }else{
                                ToastUtils.INSTANCE.showErrorToast(VipFunctionActivity.this,"会员充值失败，请重试");
                            }
                        }
                    },200);
                }
                break;
            case back_code_jinbi:
                // Unlike the purchase branch, the balance is refreshed even when data is null,
                // because the exchange may have spent coins.
                text_jinbi_num1.setText("您当前有" + MvpAppliaction.getInstance().getJinbiNum()+"金币");
                text_jinbi_num2.setText("您当前有" + MvpAppliaction.getInstance().getJinbiNum()+"金币");
                if (data != null) {
                    final int statusJinbi= data.getIntExtra("VIP_FUNCTION_STATUS", 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(statusJinbi == 1){
                                ToastUtils.INSTANCE.showSuccessToast(VipFunctionActivity.this,"会员兑换成功");
                            }else{
                                ToastUtils.INSTANCE.showErrorToast(VipFunctionActivity.this,"会员兑换失败，请重试");
                            }
                        }
                    },200);
                }
                break;
            // This branch gets the same balance refresh and status handling as the exchange
            // branch. Only the toast texts differ.
            case back_code_lootery:
                text_jinbi_num1.setText("您当前有" + MvpAppliaction.getInstance().getJinbiNum()+"金币");
                text_jinbi_num2.setText("您当前有" + MvpAppliaction.getInstance().getJinbiNum()+"金币");
                if (data != null) {
                    final int statusLoot= data.getIntExtra("VIP_FUNCTION_STATUS", 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(statusLoot == 1){
                                ToastUtils.INSTANCE.showSuccessToast(VipFunctionActivity.this,"恭喜，中奖会员");
                            }else{
                                ToastUtils.INSTANCE.showErrorToast(VipFunctionActivity.this,"很遗憾，没有中奖");
                            }
                        }
                    },200);
                }
                break;
        }
    }
}
