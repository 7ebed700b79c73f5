package com.sybevik.jhqd.enums;

/**
 * 余额明细的筛选类型
 */
public enum BalanceListTypeEnum {
    BALANCE_LIST_TYPE_ALL, //全部
    BALANCE_LIST_TYPE_BACK, //挑战金退回
    BALANCE_LIST_TYPE_ONLOOKER, //围观收益
    BALANCE_LIST_TYPE_OUT, //提现
    BALANCE_LIST_TYPE_PAY, //支付
    BALANCE_LIST_TYPE_OTHER //其他
}
