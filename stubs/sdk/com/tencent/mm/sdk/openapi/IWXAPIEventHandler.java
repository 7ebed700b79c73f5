// Stand-in for the old Tencent WeChat open SDK (com.tencent.mm.sdk, not served by any registry): billing answers unpaid, own code.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
