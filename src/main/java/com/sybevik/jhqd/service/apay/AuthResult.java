/*
 * Parses the map returned by an Alipay authorization call into a status string and, from the
 * ampersand-separated result string, an auth code and a result code. The constructor does all
 * parsing once, and the getters only return what it stored. Fields stay null when the map is null,
 * when a key is absent, or when result has no matching piece.
 */
package com.sybevik.jhqd.service.apay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus（9000 成功），result 中的 result_code（200 成功）与 auth_code
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    /**
     * @param rawResult      AuthTask.authV2 的返回
     * @param removeBrackets 是否去掉值两端的引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null)
            return;
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
        if (TextUtils.isEmpty(result))
            return;
        // Each piece, such as result_code=200, is matched by its prefix. If a key appears twice,
        // the later piece overwrites the earlier one.
        for (String value : result.split("&")) {
            if (value.startsWith("auth_code=")) {
                authCode = getValue("auth_code=", value, removeBrackets);
            } else if (value.startsWith("result_code=")) {
                resultCode = getValue("result_code=", value, removeBrackets);
            }
        }
    }

    private String getValue(String header, String data, boolean removeBrackets) {
        // Cuts off the prefix, then removes at most one quote from each end when removeBrackets is
        // set; e.g. auth_code="A1" gives A1, and with the flag off it gives "A1" with its quotes.
        String value = data.substring(header.length());
        if (removeBrackets) {
            if (value.startsWith("\""))
                value = value.substring(1);
            if (value.endsWith("\""))
                value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
