/*
 * Polls the server for real-time monitor records every five seconds and shows them newest first in
 * a list, opening a detail screen when a row is tapped. onCreate builds the JSON request body once
 * and starts a single-thread scheduler that runs monitorRunnable. Each run posts to the monitor
 * URL with key 10, and the reply arrives in monitorOk through the matching @H(10) annotation.
 * monitorOk merges each returned batch into monitorAdapter, and injectView formats the row views
 * the adapter binds. onDestroy stops the scheduler, which ends the polling.
 */
package com.vellavex.lock.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.net.Check;
import com.vellavex.lock.net.Link;
import com.vellavex.lock.net.beans.receive.MonitorDataBean;
import com.vellavex.lock.net.beans.send.GetMonitorDataBean;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.luna.adapter.AutoAdapter;
import com.vellavex.luna.annotation.A;
import com.vellavex.luna.annotation.H;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;
import com.vellavex.luna.net.Http;
import com.vellavex.luna.net.HttpResult;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@L(R.layout.activity__monitor)
public class MonitorActivity extends BaseFontActivity {
    @V
    ListView lv;
    /**
     * JSON request body, built once in onCreate with the creation time, so every poll sends the
     * same timestamp.
     */
    private String raw;
    @A(layout = R.layout.item__lv_monitor_report, view = R.id.lv, empty = R.id.tv__empty)
    private AutoAdapter<MonitorDataBean.DataBean> monitorAdapter;

    @M(cls = View.OnClickListener.class, ids = {R.id.img__back})
    private void click(View v) {
        finish();
    }

    @H(10)
    private void monitorOk(HttpResult result) {
        List<MonitorDataBean.DataBean> data = Check.checkArr(result, new TypeToken<List<MonitorDataBean.DataBean>>() {
        }.getType());
        // checkArr returns an empty list rather than null on failure, so a failed or empty poll
        // leaves the list untouched.
        if (data != null && data.size() > 0) {
            //让最新数据排在最上面
            Collections.reverse(monitorAdapter);
            monitorAdapter.addAll(data);
            Collections.reverse(monitorAdapter);
            monitorAdapter.notifyDataSetChanged();
        }
    }

    @M(cls = AdapterView.OnItemClickListener.class, ids = {R.id.lv})
    private void reportClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MonitorDetailActivity.class);
        // The "Monitor" tag makes MonitorDetailActivity read the extra as a
        // MonitorDataBean.DataBean.
        intent.putExtra("type", "Monitor");
        intent.putExtra("data", monitorAdapter.get(position));
        startActivity(intent);
    }

    @M(cls = AutoAdapter.ViewInjector.class, fields = {"monitorAdapter"})
    public void injectView(View view, Object data) {
        // Called for each bound view with that view's field value. The pin and name rows get a
        // label prefix and show the "none" string when the value is null or empty, and fields
        // without a case fall back to the adapter's default binding.
        switch (view.getId()) {
            case R.id.auto__pin: {
                String s = (String) data;
                ((TextView) view).setText(getString(R.string.id) + getString(R.string.divide) + (TextUtils.isEmpty(s) ? getString(R.string.none) : s));
                break;
            }
            case R.id.auto__personName: {
                String s = (String) data;
                ((TextView) view).setText(getString(R.string.name) + getString(R.string.divide) + (TextUtils.isEmpty(s) ? getString(R.string.none) : s));
                break;
            }
            case R.id.auto__status: {
                String status = (String) data;
                ImageView iv__status = (ImageView) view;
                // Status values other than "alarm", "warning" and "normal" leave the icon as it
                // already was.
                if (status.equals("alarm")) {
                    iv__status.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_alarm_fail));
                    iv__status.setImageResource(R.drawable.icon__err);
                } else if (status.equals("warning")) {
                    iv__status.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_warn));
                    iv__status.setImageResource(R.drawable.icon__alarm);
                } else if (status.equals("normal")) {
                    // view and iv__status are the same object here, so this sets the icon's
                    // background just as the other branches do.
                    view.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_outline));
                    iv__status.setImageResource(R.drawable.icon__ok);
                }
                break;
            }
            default:
                AutoAdapter.injectView(view, data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //默认请求时间间隔为5s
        raw = App.gson.toJson(new GetMonitorDataBean("" + System.currentTimeMillis()));
        // A delay of 0 makes the first request go out immediately.
        executor = Executors.newScheduledThreadPool(1);
        executor.scheduleAtFixedRate(monitorRunnable, 0, 5, TimeUnit.SECONDS);
    }

    @Override
    protected void onDestroy() {
        // shutdownNow interrupts a run in progress and drops pending ones, so no further requests
        // are posted after the activity is gone.
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Static, so it is shared across instances, and each onCreate replaces it with a new
     * scheduler.
     */
    private static ScheduledExecutorService executor;
    private Runnable monitorRunnable = new Runnable() {
        @Override
        public void run() {
            // Link.sessionId is read on every run, so a session id changed elsewhere is used from
            // the next poll on.
            new Http.Builder(Link.link.getMonitorData)
                    .key(10)
                    .raw(raw)
                    .addproperty("Content-Type", "application/json")
                    .addproperty("Cookie", Link.sessionId)
                    .post(MonitorActivity.this);
        }
    };
}
