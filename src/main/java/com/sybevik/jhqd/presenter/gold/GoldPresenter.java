/*
 * Presenter for gold balance, gold records, holiday and onlooker conversion, and VIP orders,
 * forwarding each call unchanged to a GoldModel created in the constructor. Paging methods take a
 * pageNum that is not checked here. Payment confirmation goes through goldPayCallBack with the
 * payment type, a password and the payment number.
 */
package com.sybevik.jhqd.presenter.gold;

import com.sybevik.jhqd.model.gold.GoldModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.gold.IGoldView;

public class GoldPresenter extends BasePresenter<IGoldView, GoldModel> {

    public GoldPresenter(IGoldView mView) {
        super(mView);
        mModel = new GoldModel();
    }

    public void selectUserGoldNum() {
        mModel.selectUserGoldNum();
    }

    public void selectUserGoldRecord(int pageNum) {
        mModel.selectUserGoldRecord(pageNum);
    }

    public void selectHolidayConvertCondition(int challengeId) {
        mModel.selectHolidayConvertCondition(challengeId);
    }

    /**
     * pageNum comes first and challengeId second, and both reach the model in that order.
     */
    public void selectHolidayConvertRecord(int pageNum, int challengeId) {
        mModel.selectHolidayConvertRecord(pageNum, challengeId);
    }

    /**
     * The count is the only input to the VIP order, and no range check is done.
     */
    public void createVipOrder(int jinbiVipNum) {
        mModel.createVipOrder(jinbiVipNum);
    }

    public void selectUserVipInfo() {
        mModel.selectUserVipInfo();
    }

    public void selectOnLookerConvertRecord(int pageNum) {
        mModel.selectOnLookerConvertRecord(pageNum);
    }

    public void createOnLookerOrder() {
        mModel.createOnLookerOrder();
    }

    public void goldPayCallBack(int payType, String examGoldbyPassword, String payNo) {
        mModel.goldPayCallBack(payType, examGoldbyPassword, payNo);
    }

    public void selectUserGoldRecordForProgress() {
        mModel.selectUserGoldRecordForProgress();
    }

    public void insertUserGoldRecordCallBack(int type) {
        mModel.insertUserGoldRecordCallBack(type);
    }
}
