/*
 * Stand-in for the swipe menu list library (not served by the registries here), under the names
 * this app calls: a ListView whose row shows its menu after a left swipe (a right swipe hides it)
 * and reports the tapped item to its OnMenuItemClickListener.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener listener;
    private MenuAdapter menuAdapter;
    private int openPosition = INVALID_POSITION;
    private float downX, downY;

    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        menuAdapter = new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = downX - ev.getX();
            // Unlike the library, where the row follows the finger during the drag and the menu
            // slides open, this stub changes nothing while the finger moves. It shows or hides the
            // menu at once when the finger lifts, after a mostly horizontal move of more than 32
            // dp.
            if (Math.abs(dx) > 32 * getResources().getDisplayMetrics().density && Math.abs(ev.getY() - downY) < Math.abs(dx)) {
                openPosition = dx > 0 ? pointToPosition((int) downX, (int) downY) : INVALID_POSITION;
                menuAdapter.notifyDataSetChanged();
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(ev);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private static class Row extends LinearLayout {
        Row(Context context) {
            super(context);
        }
    }

    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());
            View content = adapter.getView(position, row.getChildCount() > 0 ? row.getChildAt(0) : null, parent);
            row.removeAllViews();
            row.addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (position == openPosition && creator != null) {
                final SwipeMenu menu = new SwipeMenu();
                creator.create(menu);
                for (int i = 0; i < menu.items.size(); i++) {
                    final int index = i;
                    View item = menu.items.get(i).view();
                    item.setOnClickListener(v -> {
                        if (listener == null || !listener.onMenuItemClick(position, menu, index)) {
                            openPosition = INVALID_POSITION;
                            notifyDataSetChanged();
                        }
                    });
                    row.addView(item, new LinearLayout.LayoutParams(menu.items.get(i).width, LayoutParams.MATCH_PARENT));
                }
            }
            return row;
        }
    }
}
