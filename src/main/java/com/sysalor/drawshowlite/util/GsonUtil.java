/*
 * Static JSON helpers that share one Gson instance. They turn objects into JSON text and turn JSON
 * text into a bean of a given class, with parse errors becoming null. They also read a string from
 * an org.json object with a fallback.
 */
package com.sysalor.drawshowlite.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONObject;

public class GsonUtil {

    private static final Gson sGson = new Gson();

    public static String createGsonString(Object object) {
        return sGson.toJson(object);
    }

    /**
     * null for null, empty or malformed JSON.
     */
    public static <T> T changeGsonToBean(String json, Class<T> cls) {
        try {
            return sGson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String ParseJsonString(JSONObject jsonObject, String key, String defValue) {
        return jsonObject.optString(key, defValue);
    }
}
