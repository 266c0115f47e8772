/*
 * Shows one door received under "door" and sends commands for it: open, close and cancel alarm.
 * Each command is built as a JSON POST carrying the session cookie and handed to the shared
 * ProcessingDialog, which sends it and shows the outcome. Open first asks TimingActivity for a
 * duration and sends the request from onActivityResult. The report button opens ViewReportActivity
 * with the same door.
 */
package com.vellavex.lock.door;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.net.Link;
import com.vellavex.lock.net.beans.receive.DoorBean;
import com.vellavex.lock.net.beans.send.DoorOperateBean;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.lock.utils.ViewInjectorUtil;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;
import com.vellavex.luna.net.Http;

@L(R.layout.activity__door_operation)
public class DoorOperationActivity extends BaseFontActivity {

    /**
     * One dialog serves every command; its show ignores calls while it is already visible.
     */
    private ProcessingDialog dialog;

    private String msg_processing;
    private String msg_ok;
    private String msg_clear;

    private DoorBean.RowsBean bean;

    @V
    private ImageView iv__alarm;

    @V
    TextView tv__alarmCount;

    private ImageView mIvDoor;

    private void close() {

        // closeDoor is sent with a time of 0, and success shows msg_ok.
        Http.Builder builder = new Http.Builder(Link.link.doorOperate)
                .raw(App.gson.toJson(new DoorOperateBean(bean.getId(),"closeDoor",0)))
                .addproperty("Content-Type", "application/json")
                .addproperty("Cookie", Link.sessionId);
        dialog.show(getFragmentManager(), "dialog", builder, msg_ok);
    }

    private void cancelAlarm() {
        // Only this request sets obj, and on success ProcessingDialog uses that to call hideAlarm.
        Http.Builder builder = new Http.Builder(Link.link.doorOperate)
                .raw(App.gson.toJson(new DoorOperateBean(bean.getId(),"cancelAlarm",0)))
                .addproperty("Content-Type", "application/json")
                .addproperty("Cookie", Link.sessionId)
                .obj(new Object());
        dialog.show(getFragmentManager(),"dialog", builder, msg_clear);
    }

    private void startReport(){
        Intent intent = new Intent(this,ViewReportActivity.class);
        intent.putExtra("bean",bean);
        startActivity(intent);
    }

    @M(cls = View.OnClickListener.class,ids = {R.id.btn__open,R.id.iv__back,R.id.btn__close,R.id.btn__report,R.id.btn__cancel_alarm})
    private void click(View view){
        switch (view.getId()){
            case R.id.iv__back:
                finish();
                break;
            case R.id.btn__open:
                // Request code 0 is the only one onActivityResult accepts.
                startActivityForResult(new Intent(this, TimingActivity.class), 0);
                break;
            case R.id.btn__close:
                close();
                break;
            case R.id.btn__report:
                startReport();
                break;
            case R.id.btn__cancel_alarm:
                cancelAlarm();
                break;

        }
    }

    /**
     * Called from ProcessingDialog after a successful cancel-alarm request, so the screen looks
     * cleared without a reload.
     */
    public void hideAlarm(){
        iv__alarm.setVisibility(View.GONE);
        mIvDoor.setImageResource(R.drawable.icon__door_gray);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 判断回调
        if (requestCode != 0 || resultCode != Activity.RESULT_OK) return;

        // Falls back to 5 if the result carries no time.
        int time = data.getIntExtra("time",5);


            Http.Builder builder = new Http.Builder(Link.link.doorOperate)
                    .raw(App.gson.toJson(new DoorOperateBean(bean.getId(),"openDoor",time)))
                    .addproperty("Content-Type", "application/json")
                    .addproperty("Cookie", Link.sessionId);
            dialog.show(getFragmentManager(),"dialog", builder, msg_ok);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mIvDoor = (ImageView) findViewById(R.id.iv__door);

        bean = (DoorBean.RowsBean) getIntent().getSerializableExtra("door");

        // Uses the same status-to-icon mapping as the door list.
        if (bean.getDoorAlarmStatus()==0){
            mIvDoor.setImageResource(R.drawable.icon__door_gray);
        }
        if (bean.getDoorAlarmStatus()==1){
            mIvDoor.setImageResource(R.drawable.door_warning);
        }
        if (bean.getDoorAlarmStatus()==2){
            mIvDoor.setImageResource(R.drawable.door_disabled);
        }
        if (bean.getDoorAlarmStatus()==3){
            mIvDoor.setImageResource(R.drawable.door_offline);
        }
        ViewInjectorUtil.dataToView(bean, getWindow().getDecorView());
        // The alarm badge is shown only for status 1.
        if (bean.getDoorAlarmStatus()==1){
            iv__alarm.setVisibility(View.VISIBLE);
        }
        // The dialog and strings are created at the end of onCreate, before any button can be
        // clicked.
        dialog = new ProcessingDialog();
        msg_processing = getResources().getString(R.string.processing);
        msg_ok = getResources().getString(R.string.operation_success);
        msg_clear = getResources().getString(R.string.clear_alarm);
    }
}
