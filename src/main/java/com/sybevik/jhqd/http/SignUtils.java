/*
 * Builds the common request parameters and their MD5 signature. Callers take a map from
 * getParameters or getParametersToken, add their own fields, then call getSign, which also strips
 * null values from that same map. getParams runs the same signing and turns the result into a
 * query string for web links.
 */
package com.sybevik.jhqd.http;

import com.sybevik.jhqd.appliaction.MvpAppliaction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数签名工具
 * 签名规则：除 sign 外的全部参数（含 secret_key、timestamp）按参数名排序，
 * 拼成 key1=value1&key2=value2...，取 MD5（32位小写十六进制）
 */
public class SignUtils {

    /**
     * The secret's key and value are always merged into the signed text, even when the map no
     * longer holds them.
     */
    private static final String SECRET_KEY = "secret_key";
    private static final String SECRET_VALUE = "jhqd2018sign";

    /**
     * 公共参数（不带token），每次返回新的Map；secret_key 只参与签名，发送前由 RetrofitManage 移除
     */
    public static Map<String, Object> getParameters() {
        // A new HashMap each time, so callers can add fields without affecting other requests.
        Map<String, Object> params = new HashMap<>();
        params.put(SECRET_KEY, SECRET_VALUE);
        return params;
    }

    /**
     * 公共参数 + 当前登录的token（MvpAppliaction.token，与SharedPreferences中保存的"token"同步）
     */
    public static Map<String, Object> getParametersToken() {
        Map<String, Object> params = getParameters();
        // Reads the token field on the application at call time, so a token that changes later is
        // not reflected in maps already built.
        params.put("token", MvpAppliaction.getInstance().token);
        return params;
    }

    /**
     * 计算签名。值为null的参数不发送（Retrofit的@FieldMap不接受null），在此处一并从Map中移除
     */
    public static String getSign(Map<String, Object> params) {
        // Mutates the caller's map: every entry whose value is null is removed before signing.
        params.values().removeAll(Collections.singleton(null));
        // TreeMap orders keys by natural String order; uppercase sorts before lowercase, so "Z"
        // comes before "a".
        Map<String, Object> signed = new TreeMap<>(params);
        // put replaces any existing secret_key entry, so a map with or without it signs the same.
        signed.put(SECRET_KEY, SECRET_VALUE); // 重发缓存的请求时 secret_key 已被移除，签名仍要带上
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : signed.entrySet()) {
            // Any incoming sign entry is skipped, so re-signing a map that already has one gives
            // the same result.
            if ("sign".equals(entry.getKey()))
                continue;
            if (sb.length() > 0)
                sb.append("&");
            // Example: token=t and page=1 give "page=1&secret_key=<its value>&token=t" before
            // hashing; values go in through toString with no URL encoding.
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        // Returns 32 lowercase hex characters, or an empty string if hashing fails.
        return md5(sb.toString());
    }

    /**
     * 生成网页链接的参数部分："?key=value&...&sign=..."（不带secret_key）
     */
    public static String getParams(Map<String, Object> params) {
        Map<String, Object> map = new TreeMap<>(params);
        // The copy is signed first, and sign then joins the map in its own sorted position.
        map.put("sign", getSign(map));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // The first pair gets "?" and every later pair gets "&".
            sb.append(sb.length() == 0 ? "?" : "&");
            try {
                // Null values were already removed by getSign, so toString is safe here; values
                // are UTF-8 URL-encoded, so a space becomes "+".
                sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff lifts the signed byte into 0..255, so byte -1 prints as "ff" rather
                // than as a negative number.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
