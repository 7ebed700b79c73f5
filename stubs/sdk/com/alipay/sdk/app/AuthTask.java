// Stand-in for the Alipay SDK (not served by any registry): sign-in hands back the account of the run, own code.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * authV2 grants when the system property alipay.auth_code is set (user id from alipay.user_id): resultStatus "9000"
 * and result "success=true&result_code=200&auth_code=..&user_id=..". Otherwise the user cancels: resultStatus "6001".
 */
public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public synchronized Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<String, String>();
        String authCode = System.getProperty("alipay.auth_code");
        if (authCode == null || authCode.isEmpty()) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
            result.put("result", "");
        } else {
            result.put("resultStatus", "9000");
            result.put("memo", "处理成功");
            result.put("result", "success=true&result_code=200&app_id=&auth_code=" + authCode
                    + "&scope=kuaijie&alipay_open_id=&user_id=" + System.getProperty("alipay.user_id", "")
                    + "&target_id=");
        }
        return result;
    }
}
