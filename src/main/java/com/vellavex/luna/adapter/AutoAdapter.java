/*
 * A BaseAdapter that doubles as a List over one private ArrayList. None of its List methods
 * notify, so callers change it and then call notifyDataSetChanged themselves. getView inflates the
 * row only when no view is offered for reuse, then fills the matching views from the item's
 * getters.
 */
package com.vellavex.luna.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellavex.luna.Injector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Adapter that is also a List, with every List method passed to list. Each row binds the item's
 * fields to the row's views named "auto__" plus the field name, through the ViewInjector when one
 * is set, else through injectView.
 */
public class AutoAdapter<T> extends BaseAdapter implements List<T> {
    /**
     * Views are matched by the name auto__ plus the field name; for example, a loginName field
     * fills auto__loginName.
     */
    private static final String prefix = "auto__";
    private final int layout;
    private final List<T> list = new ArrayList<>();
    private ViewInjector viewInjector;

    public AutoAdapter(int layout) {
        this.layout = layout;
    }

    public interface ViewInjector {
        void injectView(View view, Object data);
    }

    public void setViewInjector(ViewInjector viewInjector) {
        this.viewInjector = viewInjector;
    }

    /**
     * Default binding: a TextView shows the value as text, null as empty; other views are left
     * as they are.
     */
    public static void injectView(View view, Object data) {
        if (view instanceof TextView) {
            ((TextView) view).setText(data == null ? "" : String.valueOf(data));
        }
    }

    /**
     * The public getter of the field, getX, or isX for a boolean; null when there is none.
     */
    public static Method gettingMethod(Field field) {
        // The first letter is upper-cased: a field name gives getName, and a boolean or Boolean
        // selected gives isSelected.
        String name = field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);
        boolean bool = field.getType() == boolean.class || field.getType() == Boolean.class;
        try {
            // getMethod finds only public methods, inherited ones included, so a private or
            // missing getter ends in the logged error and null.
            return field.getDeclaringClass().getMethod((bool ? "is" : "get") + name);
        } catch (NoSuchMethodException e) {
            Log.e("AutoAdapter", field.getDeclaringClass().getName() + "类中的" + field.getName() + "字段没有找到对应的get方法");
        }
        return null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row keeps its old views, and every matched view is set again, so values left
        // from its previous item are overwritten.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        T item = list.get(position);
        // Only fields declared on the item's own class are read, not those of superclasses; a
        // field with no matching view is skipped before any getter is looked up.
        for (Field field : item.getClass().getDeclaredFields()) {
            View found = Injector.findViewByName(view, prefix + field.getName());
            Method method = found == null ? null : gettingMethod(field);
            if (method == null) continue;
            try {
                Object data = method.invoke(item);
                if (viewInjector != null) {
                    viewInjector.injectView(found, data);
                } else {
                    injectView(found, data);
                }
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
        return view;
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
        // Positions double as ids, so an id changes when rows are inserted or removed before it.
        return i;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return list.contains(o);
    }

    @Override
    public Iterator<T> iterator() {
        return list.iterator();
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <E> E[] toArray(E[] a) {
        return list.toArray(a);
    }

    @Override
    public boolean add(T t) {
        return list.add(t);
    }

    @Override
    public boolean remove(Object o) {
        return list.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return list.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        // Like every mutator here it does not notify; AccAdapter.setList, for example, calls
        // notifyDataSetChanged after addAll.
        return list.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        return list.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return list.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return list.retainAll(c);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public T get(int index) {
        return list.get(index);
    }

    @Override
    public T set(int index, T element) {
        return list.set(index, element);
    }

    @Override
    public void add(int index, T element) {
        list.add(index, element);
    }

    @Override
    public T remove(int index) {
        return list.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return list.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return list.lastIndexOf(o);
    }

    @Override
    public ListIterator<T> listIterator() {
        return list.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int index) {
        return list.listIterator(index);
    }

    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        // The sub-list is a view of the backing list, so changes made through it change the rows
        // too.
        return list.subList(fromIndex, toIndex);
    }
}
