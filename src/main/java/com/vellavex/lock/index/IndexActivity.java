/*
 * Home screen that links to the settings, personal, door, monitor, alarm and report screens.
 * onCreate tints the status and navigation bars and, when a user is logged in, binds App.user's
 * fields onto the views. Each onResume posts to the data-count endpoint with the session cookie,
 * and the @H method parses the reply into a DataCountBean and binds it onto the same view tree.
 * Back must be pressed twice within two seconds to exit.
 */
package com.vellavex.lock.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.alarm.AlarmActivity;
import com.vellavex.lock.door.DoorActivity;
import com.vellavex.lock.monitor.MonitorActivity;
import com.vellavex.lock.net.Check;
import com.vellavex.lock.net.Link;
import com.vellavex.lock.net.beans.receive.DataCountBean;
import com.vellavex.lock.personal.PersonalActivity;
import com.vellavex.lock.report.ReportActivity;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.lock.utils.ToastUtil;
import com.vellavex.lock.utils.ViewInjectorUtil;
import com.vellavex.luna.annotation.H;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.net.Http;
import com.vellavex.luna.net.HttpResult;
import com.readystatesoftware.systembartint.SystemBarTintManager;

@L(R.layout.activity__index)
public class IndexActivity extends BaseFontActivity {
    /**
     * Starts at 0, so the first back press always satisfies the two-second check and only shows
     * the toast.
     */
    private long exitTime = 0;

    /**
     * Result handler for the HTTP post made in onResume, which passes this activity as its target.
     */
    @H
    private void http(HttpResult result){
        DataCountBean bean = Check.check(result, DataCountBean.class);
        if (bean != null){
            // Binds the counts onto the whole decor view; a failed parse leaves the old values in
            // place.
            ViewInjectorUtil.dataToView(bean, getWindow().getDecorView());
        }
    }

    @M(cls = View.OnClickListener.class, ids = {R.id.iv__setting, R.id.ll__index_personal, R.id.ll__index_door, R.id.ll__index_monitor, R.id.ll__index_alarm, R.id.ll__index_report})
    public void click(View v){
        switch (v.getId()){
            case R.id.iv__setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.ll__index_personal:
                startActivity(new Intent(this, PersonalActivity.class));
                break;
            case R.id.ll__index_door:
                startActivity(new Intent(this, DoorActivity.class));
                break;
            case R.id.ll__index_monitor:
                startActivity(new Intent(this, MonitorActivity.class));
                break;
            case R.id.ll__index_alarm:
                startActivity(new Intent(this, AlarmActivity.class));
                break;
            case R.id.ll__index_report:
                startActivity(new Intent(this, ReportActivity.class));
                break;
        }
    }

    // a second back press within two seconds exits the app
    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms gives
        // 1500 < 2000 and exits; a press at 12500 ms would show the toast again.
        if(System.currentTimeMillis() - exitTime >= 2000) {
            ToastUtil.showToast(this, getResources().getString(R.string.exit));
            exitTime = System.currentTimeMillis();
        } else {
            // The app controller is cleared before the process is killed.
            App.applicationController.clear();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(Color.parseColor("#4C5764"));

        // App.user is null when no user is logged in; binding is then skipped.
        if (App.user != null){
            ViewInjectorUtil.dataToView(App.user, getWindow().getDecorView());
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Runs in onResume so the counts reload each time the screen returns to the front, sent as
        // JSON with the session cookie.
        new Http.Builder(Link.link.appGetDataCount).addproperty("Content-Type", "application/json").addproperty("Cookie", Link.sessionId).post(IndexActivity.this);
    }
}
