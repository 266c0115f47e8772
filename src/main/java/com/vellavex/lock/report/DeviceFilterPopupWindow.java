/*
 * A side popup lists doors in a pull-to-refresh list; the user picks one to open its report list.
 * A PullToRefreshController2 loads the doors, asking getRaw for each page with an empty filter and
 * getList to extract the rows. Each show reloads the list. OK with a checked row starts
 * ReportListActivity with that row as the bean extra and dismisses the popup.
 */
package com.vellavex.lock.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.net.Check;
import com.vellavex.lock.net.Link;
import com.vellavex.lock.net.beans.receive.DoorBean;
import com.vellavex.lock.net.beans.send.GetDoorBean;
import com.vellavex.lock.utils.PullToRefreshController2;
import com.vellavex.lock.utils.RefreshLayout;
import com.vellavex.lock.utils.ToastUtil;
import com.vellavex.luna.Injector;
import com.vellavex.luna.adapter.AutoAdapter;
import com.vellavex.luna.annotation.A;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;
import com.vellavex.luna.net.HttpResult;

import java.util.List;

public class DeviceFilterPopupWindow extends AbsFilterPopupwindow implements PullToRefreshController2.Face<DoorBean.RowsBean> {

	@V
	RefreshLayout rf;
	@V
	ListView lv;
	@A(layout=R.layout.item__lv_device_filter ,view=R.id.lv)
	AutoAdapter<DoorBean.RowsBean> adapter;
	
	private PullToRefreshController2<DoorBean.RowsBean> controller;
	
	@M(cls = View.OnClickListener.class, ids = { R.id.ok })
	private void click(View v) {
		// ListView reports a checked position only in a choice mode.
		int position = lv.getCheckedItemPosition();
		// With nothing checked, a toast asks for a device and the popup stays open.
		if (position == ListView.INVALID_POSITION){
			ToastUtil.showToast(activity, activity.getResources().getString(R.string.select_device));
		}else{
			DoorBean.RowsBean bean = adapter.get(position);
			Intent intent = new Intent(activity, ReportListActivity.class);
			intent.putExtra("bean", bean);
			activity.startActivity(intent);
			dismiss();
		}
	}

	public DeviceFilterPopupWindow(Activity activity) {
		super(activity);
		View v = activity.getLayoutInflater().inflate(R.layout.dialog__device_filter, null);
		setContentView(v);
		Injector.v(v, this);
		Injector.a(v, this);
		Injector.m(v, this);
		// Built last because it takes the adapter and rf fields, used after the Injector calls
		// above.
		controller = new PullToRefreshController2<>(adapter, Link.link.getDoor, rf, this);
	}

	@Override
	public List<DoorBean.RowsBean> getList(HttpResult result) {
		DoorBean bean = Check.check(result, DoorBean.class);
		// A reply that fails the check yields null.
		return bean != null ? bean.getRows() : null;
	}

	@Override
	public String getRaw(int page) {
		return App.gson.toJson(new GetDoorBean("", page));
	}

	@Override
	public void show() {
		super.show();
		// Refreshing on every show reloads the door list each time the popup opens.
		controller.setRefresh();
	}
}
