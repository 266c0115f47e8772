/*
 * Lists access levels with a checkbox per row, each box drawn from its bean's selected flag.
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
 * Access levels to pick from; tapping a row toggles its selected flag, so any number can be
 * selected.
 */
public class AccAdapter extends AutoAdapter<PersonDetailBean.AccLevelsBean> {

    public AccAdapter() {
        super(R.layout.item__lv_acc);
    }

    public void setList(List<PersonDetailBean.AccLevelsBean> list) {
        // Old rows are cleared first, and a null list leaves the adapter empty.
        clear();
        if (list != null) addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        final PersonDetailBean.AccLevelsBean bean = get(position);
        ((CheckBox) view.findViewById(R.id.cb)).setChecked(bean.isSelected());
        // The flag lives on the bean, not the view, so it survives row reuse and is redrawn from
        // the bean on the next getView.
        view.setOnClickListener(v -> {
            bean.setSelected(!bean.isSelected());
            notifyDataSetChanged();
        });
        return view;
    }
}
