/*
 * Shows a paged, searchable list of doors. PullToRefreshController2 drives the loading and calls
 * back into this activity: getRaw builds the request body for a page from the current search text,
 * and getList parses the reply and updates the total count. Tapping a door opens
 * DoorOperationActivity with that door, and the list reloads on every resume.
 */
package com.vellavex.lock.door;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.net.Check;
import com.vellavex.lock.net.Link;
import com.vellavex.lock.net.beans.receive.DoorBean;
import com.vellavex.lock.net.beans.send.GetDoorBean;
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

@L(R.layout.activity__door)
public class DoorActivity extends BaseFontActivity implements PullToRefreshController2.Face<DoorBean.RowsBean> {

    /**
     * Search term sent with every page request; it changes only when search runs, not on each
     * keystroke.
     */
    String text = "";
    /**
     * True while the box has text; it makes the search icon act as a clear button.
     */
    private boolean isSearch = false;

    @V
    TextView et;

    private PullToRefreshController2<DoorBean.RowsBean> controller;

    @V
    RefreshLayout rf;
    @V
    TextView tv__num;
    @V
    private ImageView iv__search;

    @M(cls =View.OnClickListener.class,ids = R.id.iv__back)
    private void back(View v){
        finish();
    }

    @M(cls =View.OnClickListener.class,ids = R.id.iv__search)
    private void click(View v){
        // Clearing empties the box and reruns search, which reloads the list with an empty term;
        // search ignores its arguments, so nulls are fine.
        if (isSearch){
            et.setText("");
            search(null,0,null);
        }
    }

    @A(layout = R.layout.item__lv_door,view = R.id.lv)
    public AutoAdapter<DoorBean.RowsBean> adapter;


    /**
     * 门选择打开门
     * @param parent
     * @param view
     * @param position
     * @param id
     */

    @M(cls =AdapterView.OnItemClickListener.class,ids = R.id.lv)
    private void doorItemClick(AdapterView<?> parent, View view, int position, long id){
        Intent intent = new Intent(this, DoorOperationActivity.class);
        // The door is passed under "door", and DoorOperationActivity reads it back with
        // getSerializableExtra.
        intent.putExtra("door", adapter.get(position));
        startActivity(intent);
    }

    /**
     * auto注入
     * @param view
     */
    @M(cls =AutoAdapter.ViewInjector.class,fields = "adapter")
    private void putData(View view, Object o){
        // The alarm status image maps status 0 to 3 onto four icons; any other value leaves the
        // image as it was, which on a recycled row is the previous door's icon. Every other view
        // uses the adapter's default injection.
        switch (view.getId()) {
            case R.id.auto__doorAlarmStatus:
                if ((Integer)o==0){
                    ((ImageView)view).setImageResource(R.drawable.icon__door_gray);
                }
                if ((Integer)o==1){
                    ((ImageView)view).setImageResource(R.drawable.door_warning);
                }
                if ((Integer)o==2){
                    ((ImageView)view).setImageResource(R.drawable.door_disabled);
                }
                if ((Integer)o==3){
                    ((ImageView)view).setImageResource(R.drawable.door_offline);
                }
                break;
            default:
                AutoAdapter.injectView(view, o);
                break;
        }
    }
    /**
     * 搜索方法
     * @param view
     * @param actionId
     * @param event
     */
    @M(cls = TextView.OnEditorActionListener.class,ids = R.id.et)
    private boolean search(TextView view, int actionId, KeyEvent event){
        // Reads the box directly, so it works whichever view or action triggered it; controller is
        // null until onCreate creates it.
        text= et.getText().toString();
        if (controller!=null) {
            controller.setRefresh();
        }
        // Returning true marks the editor action as handled.
        return true;
    }

    @Override
    public List<DoorBean.RowsBean> getList(HttpResult result) {
        DoorBean bean = Check.check(result, DoorBean.class);
        if (bean != null) {
            // Shows the total reported by the server, not the number of rows on this page.
            tv__num.setText(bean.getTotalCount()+"");
            return bean.getRows();
        }
        // A reply that does not parse yields null and leaves the count unchanged.
        return null;
    }

    @Override
    public String getRaw(int page) {
        return App.gson.toJson(new GetDoorBean(text,page));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This activity is passed as the controller's Face, which makes getRaw and getList its
        // callbacks.
        controller = new PullToRefreshController2<>(adapter, Link.link.getDoor, rf, this);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon and isSearch follow each edit, so an empty box shows the plain search
                // icon and makes the icon click do nothing.
                if (s.length() <= 0) {
                    iv__search.setImageResource(R.drawable.icon__search);
                    isSearch = false;
                } else {
                    iv__search.setImageResource(R.drawable.icon_search_false);
                    isSearch = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns, including after DoorOperationActivity, so status
        // changes show up.
        controller.setRefresh();
    }
}
