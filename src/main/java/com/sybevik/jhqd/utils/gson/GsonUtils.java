/*
 * Wraps one shared Gson configured to skip fields that carry the Ignore annotation, and adds
 * helpers that read a single top-level key from a JSON string. Every helper parses through get,
 * which returns null when the root is not an object or the key is absent. Each helper maps that
 * null to its own default.
 */
package com.sybevik.jhqd.utils.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Gson 单例，跳过 @Ignore 标记的字段
 */
public class GsonUtils {

    private static volatile GsonUtils instance;

    private final Gson gson;

    private GsonUtils() {
        gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Any field annotated with Ignore is left out of both toJson and fromJson. No
                // class is skipped as a whole.
                return f.getAnnotation(Ignore.class) != null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }

    public static GsonUtils getInstance() {
        // Double-checked locking: the volatile field publishes a fully built instance, and the
        // inner check stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (GsonUtils.class) {
                if (instance == null) {
                    instance = new GsonUtils();
                }
            }
        }
        return instance;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * 取 json 中 key 对应的对象（宽松解析）
     */
    public JsonObject getAsJsonObject(String json, String key) {
        JsonElement element = get(json, key);
        return element == null || !element.isJsonObject() ? null : element.getAsJsonObject();
    }

    public String getAsString(String json, String key) {
        JsonElement element = get(json, key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    public int getAsInteger(String json, String key) {
        JsonElement element = get(json, key);
        // A missing key and JSON null both give 0, so neither can be told apart from a real 0.
        // getAsString likewise gives null for both.
        return element == null || element.isJsonNull() ? 0 : element.getAsInt();
    }

    private JsonElement get(String json, String key) {
        // Only top-level keys are looked up. A key nested inside another object is not found.
        JsonElement root = new JsonParser().parse(json);
        if (root == null || !root.isJsonObject()) {
            return null;
        }
        return root.getAsJsonObject().get(key);
    }
}
