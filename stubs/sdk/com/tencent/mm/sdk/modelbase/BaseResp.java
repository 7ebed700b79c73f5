// Stand-in for the old Tencent WeChat open SDK (com.tencent.mm.sdk, not served by any registry): billing answers unpaid, own code.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
}
