/*
 * Lists report rows either for one door, picked in the device filter, or for a time range, picked
 * in the time filter, and opens a row's detail on tap. onCreate reads a serialized door row from
 * the bean extra; without one it needs both the from and to strings and otherwise finishes at
 * once. getRaw picks the request type for each page by whether the door row is present, and
 * getList extracts rows from the reply. injectView formats the id and name with labels and maps
 * the status string to a colour and icon.
 */
package com.vellavex.lock.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.monitor.MonitorDetailActivity;
import com.vellavex.lock.net.Check;
import com.vellavex.lock.net.Link;
import com.vellavex.lock.net.beans.receive.DoorBean;
import com.vellavex.lock.net.beans.receive.DoorDataBean;
import com.vellavex.lock.net.beans.receive.ReportBean;
import com.vellavex.lock.net.beans.send.GetReportBean;
import com.vellavex.lock.net.beans.send.GetReportBean2;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.lock.utils.PullToRefreshController2;
import com.vellavex.lock.utils.RefreshLayout;
import com.vellavex.luna.adapter.AutoAdapter;
import com.vellavex.luna.annotation.A;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;
import com.vellavex.luna.net.HttpResult;

import java.util.List;

@L(R.layout.activity__report_list)
public class ReportListActivity extends BaseFontActivity implements PullToRefreshController2.Face<DoorDataBean.RowsBean> {

	/**
	 * Time range strings, read only when no door row was passed.
	 */
	private String from, to;
	/**
	 * Door row from DeviceFilterPopupWindow; when non-null, requests filter by its door name.
	 */
	private DoorBean.RowsBean bean;
	
	@V
	private RefreshLayout rf;
	@A(layout = R.layout.item__lv_report_result, view = R.id.lv)
	private AutoAdapter<DoorDataBean.RowsBean> reportAdapter;

	private PullToRefreshController2<DoorDataBean.RowsBean> controller;
	
	@M(cls = AdapterView.OnItemClickListener.class, ids = { R.id.lv })
	private void itemClick(AdapterView<?> parent, View view, int p, long id) {
		Intent intent = new Intent(this, MonitorDetailActivity.class);
		// The detail screen receives the tapped row with type report.
		intent.putExtra("type", "report");
		intent.putExtra("data", reportAdapter.get(p));
		startActivity(intent);
	}
	
	@M(cls = View.OnClickListener.class, ids = { R.id.iv__back })
	private void click(View v) {
		finish();
	}

	@M(cls = AutoAdapter.ViewInjector.class, fields = { "reportAdapter" })
	public void injectView(View v, Object o) {
		switch (v.getId()) {
		case R.id.auto__pin:
			// Shown as label, divider, then the value, or the none string when the value is null
			// or empty.
			String id = (String) o;
			((TextView)v).setText( getString(R.string.id) +
					getString(R.string.divide) +
					(TextUtils.isEmpty(id) ? getString(R.string.none) : id));
			break;
		case R.id.auto__personName:
			String name = (String) o;
			((TextView)v).setText( getString(R.string.name) +
					getString(R.string.divide) +
					(TextUtils.isEmpty(name) ? getString(R.string.none) : name) );
			break;
		case R.id.auto__status:
			String status = (String) o;
			ImageView iv = (ImageView) v;
			// The statuses alarm, warning and normal each set a background colour and icon; any
			// other value leaves the view unchanged.
			if (status.equals("alarm")) {
				iv.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_alarm_fail));
				iv.setImageResource(R.drawable.icon__err);
			} else if (status.equals("warning")) {
				iv.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_warn));
				iv.setImageResource(R.drawable.icon__alarm);
			} else if (status.equals("normal")) {
				v.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_outline));
				iv.setImageResource(R.drawable.icon__ok);
			}
			break;
		default:
			AutoAdapter.injectView(v, o);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bean = (DoorBean.RowsBean) getIntent().getSerializableExtra("bean");
		if (bean == null) {
			from = getIntent().getStringExtra("from");
			to = getIntent().getStringExtra("to");
			// Without a door row or a complete time range there is nothing to query, so the screen
			// closes before any controller exists.
			if (from == null || to == null) {
				finish();
				return;
			}
		}
		controller = new PullToRefreshController2<>(reportAdapter, Link.link.appGetReport, rf, this);
		controller.setRefresh();
	}

	@Override
	public List getList(HttpResult result) {

		// This local bean shadows the door-row field, which stays unaffected; a failed check gives
		// null.
		ReportBean bean = Check.check(result, ReportBean.class);
		return bean != null ? bean.getRows() : null;
	}

	@Override
	public String getRaw(int page) {
		// Door mode sends the door name; range mode sends from and to. Each includes the page
		// number.
		return bean != null ? App.gson.toJson(new GetReportBean(bean.getDoorName(), page))
				: App.gson.toJson(new GetReportBean2(from, to, page));
	}

	
}
