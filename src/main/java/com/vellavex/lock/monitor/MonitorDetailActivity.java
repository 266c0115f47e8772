/*
 * Shows one record in full, either a monitor row or a door row, chosen by the "type" extra set by
 * the launching screen. onCreate copies the serialized record's fields into the window's views
 * through ViewInjectorUtil. It then maps the record's status to a background colour, a left-hand
 * icon and a status label. The three label strings are loaded from resources at the start of
 * onCreate, before any branch uses them.
 */
package com.vellavex.lock.monitor;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellavex.lock.R;
import com.vellavex.lock.net.beans.receive.DoorDataBean;
import com.vellavex.lock.net.beans.receive.MonitorDataBean;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.lock.utils.ViewInjectorUtil;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;

@L(R.layout.activity__monitor_detail)
public class MonitorDetailActivity extends BaseFontActivity {
    @V
    RelativeLayout rl__bg;
    @V
    TextView tv__status;
    private String alarm;
    private String exception;
    private String access_granted;

    @M(cls = View.OnClickListener.class, ids = {R.id.img__back})
    private void click(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alarm = getResources().getString(R.string.alarm);
        exception = getResources().getString(R.string.exception);
        access_granted = getResources().getString(R.string.access_granted);
        Intent intent = getIntent();
        String status;
        Drawable drawable;
        // Any type other than "Monitor" is treated as a door record of class
        // DoorDataBean.RowsBean, so the extra must match the tag.
        if (intent.getStringExtra("type").equals("Monitor")) {
            MonitorDataBean.DataBean data = (MonitorDataBean.DataBean) intent.getSerializableExtra("data");
            ViewInjectorUtil.dataToView(data, getWindow().getDecorView());
            status = data.getStatus();
        } else {
            DoorDataBean.RowsBean data = (DoorDataBean.RowsBean) intent.getSerializableExtra("data");
            ViewInjectorUtil.dataToView(data, getWindow().getDecorView());
            status = data.getStatus();
        }

        // Each known status sets the same three things, and an unrecognised status leaves the
        // layout's default background, icon and text.
        if (status.equals("alarm")) {
            rl__bg.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_alarm_fail));
            drawable = getResources().getDrawable(R.drawable.icon__err);
            // setCompoundDrawables draws at the drawable's current bounds, so they are set to its
            // minimum size first; with the default empty bounds the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv__status.setCompoundDrawables(drawable, null, null, null);
            // "alarm" maps to the alarm label, "warning" to the exception label and "normal" to
            // the access-granted label.
            tv__status.setText(alarm);
        } else if (status.equals("warning")) {
            rl__bg.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_warn));
            drawable = getResources().getDrawable(R.drawable.icon__alarm);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv__status.setCompoundDrawables(drawable, null, null, null);
            tv__status.setText(exception);
        } else if (status.equals("normal")) {
            rl__bg.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_outline));
            drawable = getResources().getDrawable(R.drawable.icon__ok);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv__status.setCompoundDrawables(drawable, null, null, null);
            tv__status.setText(access_granted);
        }
    }
}
