/*
 * Lists alarms from getAlarmData and acknowledges checked ones through appAckAlarm. onCreate
 * builds the poll body once, with a client id of "alarm" plus the start time. A one-thread
 * scheduler posts it at once and then every five seconds until onDestroy. Polled pages and
 * acknowledgement answers both update the shared adapter, its checked set and its tempList.
 */
package com.vellavex.lock.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.net.Check;
import com.vellavex.lock.net.Link;
import com.vellavex.lock.net.beans.receive.AlarmDataBean;
import com.vellavex.lock.net.beans.send.AckAlarmBean;
import com.vellavex.lock.net.beans.send.GetMonitorDataBean;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.lock.utils.ToastUtil;
import com.vellavex.luna.annotation.H;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;
import com.vellavex.luna.net.Http;
import com.vellavex.luna.net.HttpResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Unacknowledged alarms, polled every five seconds like the live monitor. Checked rows can be
 * acknowledged; alarms that arrive while rows are checked wait in the adapter's tempList.
 */
@L(R.layout.activity__alarm)
public class AlarmActivity extends BaseFontActivity implements AlarmAdapter.CountEmptyListener {
    @V
    ListView lv;
    @V
    TextView tv__ack, tv__empty;
    private AlarmAdapter adapter;
    private String raw;
    private ScheduledExecutorService executor;

    @M(cls = View.OnClickListener.class, ids = {R.id.iv__back, R.id.iv__setting, R.id.tv__ack})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.iv__back:
                finish();
                break;
            case R.id.iv__setting:
                startActivity(new Intent(this, AlarmSettingActivity.class));
                break;
            case R.id.tv__ack:
                List<AlarmDataBean> checked = new ArrayList<>();
                StringBuilder keys = new StringBuilder();
                // Each checked position becomes its row and a key in a comma-joined list; keys k1
                // and k2 give "k1,k2", since the comma is added only once keys is non-empty.
                for (int position : adapter.getSet()) {
                    checked.add(adapter.get(position));
                    keys.append(keys.length() == 0 ? "" : ",").append(adapter.get(position).getUniqueKey());
                }
                // The checked rows travel as the request's obj, so ackOk removes exactly these
                // rows once the server answers.
                new Http.Builder(Link.link.appAckAlarm)
                        .key(20)
                        .raw(App.gson.toJson(new AckAlarmBean(keys.toString())))
                        .obj(checked)
                        .addproperty("Content-Type", "application/json")
                        .addproperty("Cookie", Link.sessionId)
                        .post(this);
                break;
        }
    }

    @H(10)
    private void alarmOk(HttpResult result) {
        List<AlarmDataBean> data = Check.checkArr(result, new TypeToken<List<AlarmDataBean>>() {
        }.getType());
        // With no row checked the page is appended and redrawn at once; otherwise the rows are
        // held back and only reach the list after a successful acknowledgement.
        if (adapter.isSelectedEmpty()) {
            adapter.addAll(data);
            adapter.notifyDataSetChanged();
        } else {
            adapter.tempList.addAll(data);
        }
    }

    @H(20)
    private void ackOk(HttpResult result) {
        // A null from checkStr is taken as a failed acknowledgement: the error text is toasted,
        // and the rows, the checks and tempList stay as they were.
        if (Check.checkStr(result) == null) {
            ToastUtil.showToast(this, Check.checkErr(result));
            return;
        }
        // The acknowledged rows are removed and the checked positions cleared before the held-back
        // alarms are appended. tempList is then emptied, so each of its alarms is added only once.
        adapter.removeAll((List<AlarmDataBean>) result.request.getObj());
        adapter.getSet().clear();
        adapter.addAll(adapter.tempList);
        adapter.tempList.clear();
        adapter.notifyDataSetChanged();
        onEmpty(true);
    }

    @Override
    public void onEmpty(boolean isEmpty) {
        tv__ack.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new AlarmAdapter(this);
        adapter.setListener(this);
        lv.setAdapter(adapter);
        lv.setEmptyView(tv__empty);
        raw = App.gson.toJson(new GetMonitorDataBean("alarm" + System.currentTimeMillis()));
        executor = Executors.newScheduledThreadPool(1);
        // Initial delay 0 and period 5 seconds; each post is made from the scheduler's thread, not
        // the main thread.
        executor.scheduleAtFixedRate(() -> new Http.Builder(Link.link.getAlarmData)
                .key(10)
                .raw(raw)
                .addproperty("Content-Type", "application/json")
                .addproperty("Cookie", Link.sessionId)
                .post(AlarmActivity.this), 0, 5, TimeUnit.SECONDS);
    }

    @Override
    protected void onDestroy() {
        // Without shutdownNow the scheduler would keep posting with this finished activity as the
        // target.
        executor.shutdownNow();
        super.onDestroy();
    }
}
