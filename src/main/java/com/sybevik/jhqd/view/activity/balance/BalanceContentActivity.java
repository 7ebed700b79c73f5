/*
 * Detail screen for one balance record. initView looks up four text views, then initData takes the
 * BalanceInfoBean stored under "balanceInfoBean" and writes its amount, description, creation time
 * and business number into them. Nothing is fetched or changed here, and the DefaultPresenter is
 * created but never called.
 */
package com.sybevik.jhqd.view.activity.balance;

import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.balance.BalanceInfoBean;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

public class BalanceContentActivity extends BaseActivity<DefaultPresenter> implements IBaseView {

    private TextView text_money;
    private TextView text_type;
    private TextView text_time;
    private TextView text_num;

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_balance_content;
    }

    @Override
    protected String setTitleText() {
        return "金额明细";
    }

    @Override
    protected void initView() {
        text_money = findViewById(R.id.text_money);
        text_type = findViewById(R.id.text_type);
        text_time = findViewById(R.id.text_time);
        text_num = findViewById(R.id.text_num);
    }

    @Override
    protected void initData() {
        // The extra must be a BalanceInfoBean stored under exactly this key, and initView must
        // already have bound the text views, because every line below uses both.
        BalanceInfoBean balanceInfoBean = (BalanceInfoBean) getParcelable("balanceInfoBean");
        text_money.setText("￥" + balanceInfoBean.getRecordMoney());//设置金额
        text_type.setText(balanceInfoBean.getRecordDesc());
        text_time.setText(balanceInfoBean.getCreateTime());
        text_num.setText(balanceInfoBean.getBusinessNo());
    }
}
