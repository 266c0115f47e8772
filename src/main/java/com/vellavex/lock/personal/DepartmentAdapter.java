/*
 * Lists departments with a checkbox per row, each box drawn from its bean's selected flag.
 */
package com.vellavex.lock.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.vellavex.lock.R;
import com.vellavex.lock.net.beans.receive.PersonDetailBean;
import com.vellavex.luna.adapter.AutoAdapter;

import java.util.List;

/**
 * Departments to pick from; tapping a row selects it alone.
 */
public class DepartmentAdapter extends AutoAdapter<PersonDetailBean.DeptsBean> {

    public DepartmentAdapter() {
        super(R.layout.item__lv_department);
    }

    public void setList(List<PersonDetailBean.DeptsBean> list) {
        clear();
        // Old rows are cleared first, and a null list leaves the adapter empty.
        if (list != null) addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        final PersonDetailBean.DeptsBean bean = get(position);
        ((CheckBox) view.findViewById(R.id.cb)).setChecked(bean.isSelected());
        view.setOnClickListener(v -> {
            // Every department is walked and only the tapped bean, compared by identity, stays
            // selected, so exactly one is selected after any tap. For rows A, B and C with A
            // selected, tapping C leaves only C.
            for (PersonDetailBean.DeptsBean dept : this) {
                dept.setSelected(dept == bean);
            }
            notifyDataSetChanged();
        });
        return view;
    }
}
