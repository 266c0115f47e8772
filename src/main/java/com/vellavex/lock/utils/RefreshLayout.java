/*
 * A FrameLayout whose first child must be an AbsListView, since onFinishInflate casts it. It
 * watches that list's touches and scrolling and calls the listener's onRefresh or onLoad.
 */
package com.vellavex.lock.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Wraps a list: a pull down while the list is at its top refreshes, and reaching its last row
 * loads more.
 */
public class RefreshLayout extends FrameLayout implements AbsListView.OnScrollListener {
    private OnRefreshListener listener;
    private AbsListView list;
    private float downY;

    public interface OnRefreshListener {
        void onRefresh();

        void onLoad();
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        list = (AbsListView) getChildAt(0);
        list.setOnScrollListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A refresh needs the finger to lift more than 64dp below where it went down while the
            // list cannot scroll further up; at density 2 that is over 128 pixels.
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && listener != null
                && ev.getY() - downY > 64 * getResources().getDisplayMetrics().density
                && !list.canScrollVertically(-1)) {
            listener.onRefresh();
        }
        // The event is always passed on, so the list still scrolls normally during a pull.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires on every scroll callback while the last row is visible, so the listener has to
        // ignore repeats, as PullToRefreshController2 does with its loading flag.
        if (listener != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            listener.onLoad();
        }
    }
}
