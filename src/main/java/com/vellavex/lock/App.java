/*
 * Process-wide state for the app. On start it records itself and the display metrics, runs
 * Injector.init and adds the HTTP error interceptor to TaskCenter. When a language was saved, it
 * also switches the resources' locale to it. Screens then share the static gson, the user stored
 * by login, and a person row kept through setRowsBean, getRowsBean and clearRowsBean.
 */
package com.vellavex.lock;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.vellavex.lock.net.HttpErrInterceptor;
import com.vellavex.lock.net.beans.receive.PersonBean;
import com.vellavex.lock.net.beans.receive.UserBean;
import com.vellavex.luna.Injector;
import com.vellavex.luna.MyActivityLifecycleCallbacks;
import com.vellavex.luna.net.TaskCenter;

import java.util.Locale;

public class App extends Application {
    public static Gson gson = new Gson();
    public static App app;
    public static UserBean user;
    public static DisplayMetrics dm;
    public static MyActivityLifecycleCallbacks applicationController = MyActivityLifecycleCallbacks.getInstance();
    /**
     * The person row handed from the person list to the edit screen.
     */
    private static PersonBean.RowsBean rowsBean;

    @Override
    public void onCreate() {
        super.onCreate();
        // app is set before anything else because getUniqueIdentification reads the content
        // resolver through it, so that method works only after onCreate has run.
        app = this;
        dm = getResources().getDisplayMetrics();
        Injector.init(this);
        TaskCenter.getInstents().addInterceptor(HttpErrInterceptor.getInstance());
        // The language chosen in LanguagePopupWindow; null follows the system.
        String language = getSharedPreferences("language", MODE_PRIVATE).getString("language", null);
        if (language != null) {
            Configuration configuration = getResources().getConfiguration();
            configuration.locale = new Locale(language);
            getResources().updateConfiguration(configuration, dm);
        }
    }

    public static boolean login(UserBean bean) {
        user = bean;
        // Returns true only for a non-null bean; a null bean still overwrites user and clears any
        // earlier one.
        return bean != null;
    }

    /**
     * A stable id of this device; its md5 is the registration key sent on binding and login.
     */
    public static String getUniqueIdentification() {
        // Manufacturer, model and ANDROID_ID are joined with no separator.
        return Build.MANUFACTURER + Build.MODEL + Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setRowsBean(PersonBean.RowsBean bean) {
        rowsBean = bean;
    }

    public static PersonBean.RowsBean getRowsBean() {
        return rowsBean;
    }

    public static void clearRowsBean() {
        rowsBean = null;
    }
}
