/*
 * Unwraps server replies shaped as a JSON object with a "ret" status and a "data" payload. The
 * check methods log the body, accept only a ret of "success", and then return data as an object, a
 * list or a string. Any other ret, or a parse error, is logged and gives a fallback value instead.
 * checkErr reads data whatever ret says, for error messages.
 */
package com.vellavex.lock.net;

import android.util.Log;

import com.vellavex.lock.App;
import com.vellavex.luna.net.HttpResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析
 */
public class Check {
    public static <T> T check(HttpResult result, Class<T> cls) {
        try {
            Log.e("http", result.content);
            JSONObject object = new JSONObject(result.content);
            // Gson maps the "data" object onto cls; a missing "data" key throws JSONException,
            // which yields null.
            if (object.getString("ret").equals("success")) {
                return App.gson.fromJson(object.getJSONObject("data").toString(), cls);
            } else {
                Log.e("http请求失败", result.content == null ? "" : result.content);
            }
        } catch (JSONException e) {
            Log.e("JSON", "JSON解析异常:" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns a raw List whose element type comes from the caller's Type, such as a TypeToken, so
     * nothing here checks the element type.
     */
    public static List checkArr(HttpResult result, Type type) {
        try {
            Log.e("http", result.content);
            JSONObject object = new JSONObject(result.content);
            if (object.getString("ret").equals("success")) {
                return App.gson.fromJson(object.getJSONArray("data").toString(), type);
            } else {
                Log.e("http请求失败", result.content == null ? "" : result.content);
            }
        } catch (JSONException e) {
            Log.e("JSON", "JSON解析异常:" + e.getMessage());
        }
        // Unlike check and checkStr, failure yields an empty list, which lets callers skip a null
        // test.
        return new ArrayList<>();
    }

    public static String checkStr(HttpResult result) {
        try {
            Log.e("http", result.content);
            JSONObject object = new JSONObject(result.content);
            if (object.getString("ret").equals("success")) {
                return object.getString("data");
            } else {
                Log.e("http请求失败", result.content == null ? "" : result.content);
            }
        } catch (JSONException e) {
            Log.e("JSON", "JSON解析异常:" + e.getMessage());
        }
        return null;
    }

    public static String checkErr(HttpResult result) {
        String err = null;
        try {
            JSONObject jsonObject = new JSONObject(result.content);
            // getString returns data in string form whatever its JSON type; err stays null if data
            // is absent or the body is not JSON.
            err = jsonObject.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return err;
    }
}
