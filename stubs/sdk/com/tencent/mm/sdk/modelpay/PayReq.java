// Stand-in for the old Tencent WeChat open SDK (com.tencent.mm.sdk, not served by any registry): billing answers unpaid, own code.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
