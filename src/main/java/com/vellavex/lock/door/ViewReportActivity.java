/*
 * Shows one door's status in a list header and a pull-to-refresh list of that door's records, and
 * opens MonitorDetailActivity with type "door" when a record is tapped. The door arrives as the
 * serializable "bean" extra. onCreate fills the header from it, then builds a
 * PullToRefreshController2 from the adapter, the getDoorData link, the refresh layout and this
 * activity. The activity supplies the controller's two callbacks: getRaw builds the request body
 * from the door id and a size, and getList pulls the rows out of the reply. injectView customizes
 * how the status, name and pin cells of each row are bound.
 */
package com.vellavex.lock.door;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.monitor.MonitorDetailActivity;
import com.vellavex.lock.net.Check;
import com.vellavex.lock.net.Link;
import com.vellavex.lock.net.beans.receive.DoorBean;
import com.vellavex.lock.net.beans.receive.DoorDataBean;
import com.vellavex.lock.net.beans.send.GetDoorDataBean;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.lock.utils.PullToRefreshController2;
import com.vellavex.lock.utils.RefreshLayout;
import com.vellavex.luna.adapter.AutoAdapter;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;
import com.vellavex.luna.net.HttpResult;

import java.util.List;

/**
 * 点击报表进入的界面
 */
@L(R.layout.activity__view_report)
public class ViewReportActivity extends BaseFontActivity implements PullToRefreshController2.Face<DoorDataBean.RowsBean> {

    @V
    ListView lv;
    @V
    private RefreshLayout rf;
    /**
     * The door passed in by the caller; getRaw reads its id, so it must be set before the
     * controller is created.
     */
    private DoorBean.RowsBean bean;
    private AutoAdapter<DoorDataBean.RowsBean> adapter = new AutoAdapter<>(R.layout.item__lv_report);
    private PullToRefreshController2<DoorDataBean.RowsBean> controller;

    @M(cls = View.OnClickListener.class, ids = {R.id.iv__back})
    private void back(View v){
        finish();
    }

    @M(cls = AdapterView.OnItemClickListener.class, ids = {R.id.lv})
    private void itemClick(AdapterView<?> parent, View view, int position, long id){
        Log.e("position", position+"");
        Intent intent = new Intent(ViewReportActivity.this, MonitorDetailActivity.class);
        intent.putExtra("type", "door");
        // the list has a header view, so adapter positions are shifted by one
        intent.putExtra("data", adapter.get(position-1));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the "bean" extra; the header setup below dereferences it directly.
        bean = (DoorBean.RowsBean) getIntent().getSerializableExtra("bean");
        // The header is added before setAdapter, and passing false for isSelectable keeps it from
        // being treated as a selectable row.
        lv.addHeaderView(getLayoutInflater().inflate(R.layout.header__lv_report, null), null, false);
        lv.setAdapter(adapter);
        // The header is a child of the list, so its views are looked up through lv.
        TextView tv__doorName = (TextView) lv.findViewById(R.id.tv__doorName);
        TextView tv__devName = (TextView) lv.findViewById(R.id.tv__devName);
        ImageView door = (ImageView) lv.findViewById(R.id.iv__door);

        tv__doorName.setText(bean.getDoorName());
        tv__devName.setText(bean.getDevName());
        // Status 0 to 3 each pick one icon; any other value leaves the image from the header
        // layout.
        if (bean.getDoorAlarmStatus() == 0){
            door.setImageResource(R.drawable.icon__door_gray);
        }
        if (bean.getDoorAlarmStatus() == 1){
            door.setImageResource(R.drawable.door_warning);
        }
        if (bean.getDoorAlarmStatus() == 2){
            door.setImageResource(R.drawable.door_disabled);
        }
        if (bean.getDoorAlarmStatus() == 3){
            door.setImageResource(R.drawable.door_offline);
        }
        // The controller is created only after the adapter is attached and bean is set, because
        // its callbacks use both.
        controller = new PullToRefreshController2<>(adapter, Link.link.getDoorData, rf, this);
        controller.setRefresh();
    }

    @M(cls = AutoAdapter.ViewInjector.class, fields = {"adapter"})
    public void injectView(View v, Object o){
        // Called per bound cell with that cell's value; ids not listed fall through to the
        // adapter's default binding.
        switch (v.getId()){
            case R.id.auto__status:
                String str = (String) o;
                ImageView img = (ImageView) v;
                // "alarm", "warning" and "normal" each set a background color and an icon; any
                // other string leaves the view unchanged.
                if (str.equals("alarm")){
                    img.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_alarm_fail));
                    img.setImageResource(R.drawable.icon__err);
                } else if (str.equals("warning")){
                    img.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_warn));
                    img.setImageResource(R.drawable.icon__alarm);
                } else if (str.equals("normal")){
                    v.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_outline));
                    img.setImageResource(R.drawable.icon__ok);
                }
                break;

            case R.id.auto__personName:
                String name = (String) o;
                ((TextView)v).setText(getString(R.string.name)+getString(R.string.divide)+(TextUtils.isEmpty(name)? getString(R.string.none):name));
                break;
            case R.id.auto__pin:
                String pin = (String) o;
                ((TextView)v).setText(getString(R.string.id)+getString(R.string.divide)+(TextUtils.isEmpty(pin)? getString(R.string.none):pin));
                break;
            default:
                AutoAdapter.injectView(v, o);

        }
    }

    @Override
    public List getList(HttpResult result) {
        // Check.check returns the parsed DoorDataBean or null, and null is passed on to the
        // controller as the list.
        DoorDataBean bean = Check.check(result, DoorDataBean.class);
        if (bean != null){
            return bean.getRows();
        }else {
            return null;
        }
    }

    @Override
    public String getRaw(int size) {
        // Request body is JSON built from this door's id and the size the controller asks for.
        return App.gson.toJson(new GetDoorDataBean(this.bean.getId(),size));
    }
}
