/*
 * Backs the alarm list screen: a ListView adapter that is also a List of alarm beans, with every
 * List method forwarding to the private list. Each row shows the bean's event, time, area, point,
 * person name and pin, plus a checkbox. Checked rows are tracked by position in set, and every
 * check change reports to the CountEmptyListener whether any row is still checked. Beans parked in
 * tempList go back into list once the last checkbox is cleared. Only reSet calls
 * notifyDataSetChanged, so changing the list through the List methods alone does not redraw the
 * rows.
 */
package com.vellavex.lock.alarm;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellavex.lock.R;
import com.vellavex.lock.net.beans.receive.AlarmDataBean;
import com.vellavex.luna.Injector;
import com.vellavex.luna.annotation.V;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class AlarmAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener ,List<AlarmDataBean>{

    /**
     * Single backing store for both the adapter rows and the List methods below.
     */
    private List<AlarmDataBean> list = new ArrayList<>();
    private Context mContext;
    /**
     * Beans held aside; onCheckedChanged appends them to list and empties this as soon as no row
     * is checked.
     */
    public List<AlarmDataBean> tempList = new ArrayList<>();//临时acklist
    /**
     * Holds row positions, not beans, so an entry means whatever bean currently sits at that index
     * of list.
     */
    private Set<Integer> set = new HashSet<>();
    /**
     * onCheckedChanged calls this without a null check, so setListener must run before any row's
     * checkbox can change.
     */
    private CountEmptyListener listener;

    AlarmAdapter(Context mContext){
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it is not stable if beans are inserted or removed.
        return i;
    }

    /**
     * Returns the live set, so changes made by the caller alter which rows getView shows as
     * checked.
     */
    public Set<Integer> getSet(){
        return set;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Listeners and the holder are attached only when a row view is first inflated; recycled
        // views keep them.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item__lv_alarm, null);
            ViewHolder holder = new ViewHolder();

            Injector.v(view, holder);

            holder.cb.setOnCheckedChangeListener(this);
            view.setTag(holder);

            // A tap anywhere on the row goes to onClick, which toggles the checkbox and so reaches
            // onCheckedChanged.
            view.setOnClickListener(this);
        }

        AlarmDataBean bean = this.list.get(position);
        ViewHolder holder = (ViewHolder) view.getTag();
        // Null or empty bean fields show as an empty string instead of being passed to setText.
        holder.tv__title.setText(TextUtils.isEmpty(bean.getEventName()) ? "" : bean.getEventName());
        holder.tv__date.setText(TextUtils.isEmpty(bean.getEventTime()) ? "" : bean.getEventTime());
        holder.tv__eara.setText(TextUtils.isEmpty(bean.getAreaName()) ? "" : bean.getAreaName());
        holder.tv__eventPointName.setText(TextUtils.isEmpty(bean.getEventPointName()) ? "" : bean.getEventPointName());
        // Rendered as label, divider, value; an empty name or pin shows the "none" string.
        holder.tv__personName.setText(mContext.getString(R.string.name) + mContext.getString(R.string.divide) +
                (TextUtils.isEmpty(bean.getPersonName()) ? mContext.getString(R.string.none) : bean.getPersonName()));
        holder.tv__pin.setText(mContext.getString(R.string.id) + mContext.getString(R.string.divide) +
                (TextUtils.isEmpty(bean.getPersonPin()) ? mContext.getString(R.string.none) : bean.getPersonPin()));


        // The tag must be set before setChecked, because setChecked can fire onCheckedChanged on a
        // recycled row, which reads this tag. Example: a view reused from checked position 3 for
        // unchecked position 10 calls setChecked(false), and the callback removes 10, which is
        // absent, leaving 3 selected.
        holder.cb.setTag(position);
        if (set.contains(position)) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }
        return view;
    }

    /**
     * These List overrides only forward to list; none of them touch set or tempList or refresh the
     * view.
     */
    @Override
    public void add(int index, AlarmDataBean object) {
        list.add(index,object);
    }

    @Override
    public boolean add(AlarmDataBean object) {
        return list.add(object);
    }

    @Override
    public boolean addAll(int index, Collection<? extends AlarmDataBean> collection) {
        return list.addAll(index,collection);
    }

    @Override
    public boolean addAll(Collection<? extends AlarmDataBean> collection) {
        return list.addAll(collection);

    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public boolean contains(Object object) {
        return list.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return list.containsAll(collection);
    }

    /**
     * equals and hashCode follow the wrapped list, so the adapter equals any List holding the same
     * beans in order.
     */
    @Override
    public boolean equals(Object object) {
        return list.equals(object);
    }

    @Override
    public AlarmDataBean get(int index) {
        return list.get(index);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public int indexOf(Object object) {
        return list.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    /**
     * True when no row is checked, independent of how many beans list holds.
     */
    public boolean isSelectedEmpty(){
        return set.isEmpty();
    }

    @Override
    public Iterator<AlarmDataBean> iterator() {
        return list.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return list.lastIndexOf(object);
    }

    @Override
    public ListIterator<AlarmDataBean> listIterator() {
        return list.listIterator();
    }

    @Override
    public ListIterator<AlarmDataBean> listIterator(int i) {
        return list.listIterator(i);
    }

    @Override
    public AlarmDataBean remove(int i) {
        return list.remove(i);
    }

    @Override
    public boolean remove(Object object) {
        return list.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return list.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return list.retainAll(collection);
    }

    @Override
    public AlarmDataBean set(int i, AlarmDataBean object) {
        return list.set(i,object);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public List<AlarmDataBean> subList(int i, int i1) {
        return list.subList(i,i1);
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <T> T[] toArray(T[] ts) {
        return list.toArray(ts);
    }

    /**
     * check事件
     * @param compoundButton
     * @param b
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            set.add((Integer) compoundButton.getTag());
        } else {
            set.remove((Integer) compoundButton.getTag());
        }
        // Clearing the last checked box merges the held beans back into list, but nothing here
        // redraws the rows.
        if (isSelectedEmpty()&&!tempList.isEmpty()){
            list.addAll(tempList);
            tempList.clear();
        }
        // Runs on every state change, including the ones getView triggers while restoring checkbox
        // state.
        listener.onEmpty(isSelectedEmpty());
    }

    private static class ViewHolder {
        @V
        CheckBox cb;
        @V
        ImageView iv;
        @V
        TextView tv__eara;
        @V
        TextView tv__title;
        @V
        TextView tv__date;
        @V
        TextView tv__eventPointName;
        @V
        TextView tv__personName;
        @V
        TextView tv__pin;
    }

    @Override
    public void onClick(View v) {
        // v is the row view, whose tag is the ViewHolder stored in getView.
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.cb.toggle();
    }


    public void setListener(CountEmptyListener listener) {
        this.listener = listener;
    }

    public interface CountEmptyListener {
        void onEmpty(boolean isEmpty);
    }

    /**
     * Empties the beans, the held beans and the selection together, then redraws the now empty
     * list.
     */
    public void reSet() {
        list.clear();
        tempList.clear();
        set.clear();
        this.notifyDataSetChanged();
    }
}
