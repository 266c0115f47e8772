package com.vellavex.lock.utils;

import com.vellavex.lock.net.Link;
import com.vellavex.luna.adapter.AutoAdapter;
import com.vellavex.luna.annotation.H;
import com.vellavex.luna.annotation.He;
import com.vellavex.luna.net.Http;
import com.vellavex.luna.net.HttpResult;

import java.util.List;

/**
 * Pages a list from url: the first page on refresh, each next page appended when the list's end
 * is reached, until a page comes back empty.
 */
public class PullToRefreshController2<T> implements RefreshLayout.OnRefreshListener {
    private AutoAdapter<T> adapter;
    private String url;
    private Face<T> face;
    private int page;
    private boolean loading, end;

    public interface Face<T> {
        List<T> getList(HttpResult result);

        String getRaw(int page);
    }

    public PullToRefreshController2(AutoAdapter<T> adapter, String url, RefreshLayout rf, Face<T> face) {
        this.adapter = adapter;
        this.url = url;
        this.face = face;
        rf.setOnRefreshListener(this);
    }

    public void setRefresh() {
        page = 1;
        end = false;
        load();
    }

    @Override
    public void onRefresh() {
        setRefresh();
    }

    @Override
    public void onLoad() {
        if (!loading && !end) {
            page++;
            load();
        }
    }

    private void load() {
        loading = true;
        new Http.Builder(url).raw(face.getRaw(page)).obj(page)
                .addproperty("Content-Type", "application/json")
                .addproperty("Cookie", Link.sessionId)
                .post(this);
    }

    @H
    private void http(HttpResult result) {
        // An answer for a page other than the current one comes from before a refresh.
        if ((Integer) result.request.getObj() != page) return;
        loading = false;
        List<T> list = face.getList(result);
        if (page == 1) {
            adapter.clear();
        }
        if (list == null || list.isEmpty()) {
            end = true;
        } else {
            adapter.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @He
    private void httpErr(HttpResult result) {
        if ((Integer) result.request.getObj() != page) return;
        loading = false;
        end = true;
    }
}
