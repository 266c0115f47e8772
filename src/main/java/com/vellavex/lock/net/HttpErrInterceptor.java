/*
 * Watches every HTTP result for a lost login. When it finds one, it closes the app's screens and
 * opens the login screen in a fresh task.
 */
package com.vellavex.lock.net;

import android.content.Intent;

import com.vellavex.lock.App;
import com.vellavex.lock.login.LoginActivity;
import com.vellavex.luna.net.HttpResult;
import com.vellavex.luna.net.filter.HttpInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpErrInterceptor implements HttpInterceptor {
    /**
     * Single shared instance handed out by getInstance.
     */
    private static HttpErrInterceptor httpInterceptor = new HttpErrInterceptor();

    public static HttpErrInterceptor getInstance() {
        return httpInterceptor;
    }

    @Override
    public boolean intercept(HttpResult result) {
        // Null, empty or non-JSON bodies, and bodies without the expected keys, fall through to
        // false.
        if (result.content != null && !result.content.equals("")) {
            try {
                JSONObject object = new JSONObject(result.content);
                // Two replies count as logged out: ret "noLogin", or ret "error" whose data is the
                // server's not-logged-in message.
                if (object.getString("ret").equals("noLogin")) {
                    //销毁所有
                    App.applicationController.clear();
                    //跳转到登录页面
                    Intent intent = new Intent(App.app, LoginActivity.class);
                    // NEW_TASK is required because the start comes from the application context
                    // rather than an activity, and CLEAR_TASK removes any screens left in that
                    // task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    App.app.startActivity(intent);

                    // true is returned only for the two logged-out replies.
                    return true;
                } else if (object.getString("ret").equals("error") && object.getString("data").equals("用户未登录")) {
                    //销毁所有
                    App.applicationController.clear();
                    //跳转到登录页面
                    Intent intent = new Intent(App.app, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    App.app.startActivity(intent);

                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
