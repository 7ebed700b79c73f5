package com.sybevik.jhqd.presenter.balance;

import android.text.TextUtils;

import com.sybevik.jhqd.model.balance.BalanceModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.balance.IBalanceView;

/**
 * <pre>
 *     desc  : 余额操作类
 * </pre>
 */

public class BalancePresenter extends BasePresenter<IBalanceView,BalanceModel> {
    public BalancePresenter(IBalanceView mView) {
        super(mView);
        mModel =new BalanceModel();
    }

    /**
     * 查询余额
     */
    public void selectUserBalance() {
        mModel.selectUserBalance();
    }

    /**
     * 查询金豆数
     */
    public void selectUserGoldNum() {
        mModel.selectUserGoldNum();
    }

    /**
     * 关于提现
     */
    public void selectBalanceContent() {
        mModel.selectBalanceContent();
    }

    /**
     * 余额提现
     * @param pwd 支付密码
     * @param payType 提现方式
     */
    public void userBalanceWithdraw(String pwd, int payType) {
        mModel.userBalanceWithdraw(pwd, payType);
    }
    /**
     * 微信绑定
     * @param openId 微信openID
     * @param openNick 微信昵称
     * @param unionId 微信unionID
     */
    public void loggedUserBindWeiXin(String openId, String openNick, String unionId) {
        if(TextUtils.isEmpty(openId) || TextUtils.isEmpty(openNick) || TextUtils.isEmpty(unionId)){
            mView.onErrorContent("用户信息信息不完整");
        }else{
            mModel.loggedUserBindWeiXin(openId, openNick, unionId);
        }
    }

    /**
     * 查询收支明细
     * @param page 页码
     * @param fkTypes 查询的明细类型
     */
    public void queryUserBalanceRecord(int page, int[] fkTypes) {
        mModel.queryUserBalanceRecord(page, fkTypes);
    }
}
