/*
 * Helpers over Gson and org.json that convert between JSON and objects and read single fields with
 * fallbacks instead of exceptions. One shared Gson instance serves every conversion. isSuccessful
 * and getData read the result and data fields of a Gson JsonObject reply.
 */
package com.garmetro.mylibrary.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * @ClassName: JsonUtils
 * @Description: Json工具类（Gson 与 org.json）
 */
public class JsonUtils {
    /**
     * Gson instances are thread-safe, so one is shared by all calls.
     */
    private static final Gson gson = new Gson();

    /**
     * 转实体：json 可以是 Json 字符串或 Gson 的 JsonElement；null 或无法解析时为 null
     */
    public static <T> T fromJson(Object json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            if (json instanceof JsonElement) {
                return gson.fromJson((JsonElement) json, clazz);
            }
            // Other objects go through toString, so a String passes as is and an org.json
            // JSONObject is parsed from its text.
            return gson.fromJson(json.toString(), clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 按 TypeToken 转泛型实体（如列表）；null 或无法解析时为 null
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 取字段的字符串值；字段不存在或为 null 时为 ""，对象和数组取其 Json 文本
     */
    public static String getString(JsonObject jsonObject, String key) {
        if (jsonObject == null) {
            return "";
        }
        JsonElement element = jsonObject.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // A primitive gives its text without quotes, so 5 gives "5"; objects and arrays give their
        // JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * 取字段的字符串值；字段不存在或为 null 时为 ""
     */
    public static String getString(JSONObject jsonObject, String key) {
        // isNull is true both for a missing key and for JSON null, so neither reaches optString,
        // which would give the text "null" for JSON null.
        if (jsonObject == null || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key, "");
    }

    /**
     * 取字段的整数值；不存在或不是数字时为 0
     */
    public static int getInt(JsonObject jsonObject, String key) {
        // Goes through text, so 12 and "12" read alike.
        return StringUtils.toInt(getString(jsonObject, key));
    }

    /**
     * 取字段的整数值；不存在或不是数字时为 0
     */
    public static int getInt(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return 0;
        }
        // optInt also converts numeric strings and truncates decimals, so 3.9 gives 3.
        return jsonObject.optInt(key, 0);
    }

    /**
     * 取子对象；不存在或不是对象时为 null
     */
    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.optJSONObject(key);
    }

    /**
     * 接口返回 result 为 "success"
     */
    public static boolean isSuccessful(JsonObject jsonObject) {
        // The match is exact and case-sensitive; a null object gives "" and so false.
        return "success".equals(getString(jsonObject, "result"));
    }

    /**
     * 接口返回的 data 字段（对象为其 Json 文本）
     */
    public static String getData(JsonObject jsonObject) {
        // An object or array under data comes back as its JSON text, ready for fromJson.
        return getString(jsonObject, "data");
    }
}
