/*
 * Lets the user pick a department from a list passed in as JSON in the "list" extra and shown
 * through DepartmentAdapter. Saving returns the adapter's JSON form as "data" with RESULT_OK,
 * while going back finishes with no result, so the caller keeps its earlier choice.
 */
package com.vellavex.lock.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.net.beans.receive.PersonDetailBean;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;

import java.util.List;

@L(R.layout.activity__department_select)
public class DepartmentSelectActivity extends BaseFontActivity {

    @V
    ListView lv__access;


    /**
     * Receives the incoming department list in onCreate; its JSON form becomes the returned result
     * in save.
     */
    DepartmentAdapter adapter = new DepartmentAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lv__access.setAdapter(adapter);
        String js = getIntent().getStringExtra("list");
        adapter.setList(App.gson.fromJson(js, new TypeToken<List<PersonDetailBean.DeptsBean>>() {
        }.getType()));

    }

    @M(cls = View.OnClickListener.class, ids = {R.id.iv__back})
    private void back(View view) {
        finish();
    }

    @M(cls = View.OnClickListener.class, ids = {R.id.btn__save})
    private void save(View view) {
        Intent data = new Intent();
        // The caller parses this JSON as a list of departments and takes the selected one.
        data.putExtra("data", App.gson.toJson(adapter));
        setResult(RESULT_OK, data);
        finish();
    }


}
