package com.vellavex.luna.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vellavex.luna.annotation.H;
import com.vellavex.luna.annotation.He;
import com.vellavex.luna.net.filter.HttpInterceptor;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs requests off the main thread and hands each result back on the main thread: first to the
 * interceptors, then to the callback's H methods whose keys hold the request's key (a bare H means
 * key 0), or, when the request threw, to its He methods.
 */
public class TaskCenter {
    private static TaskCenter taskCenter = new TaskCenter();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<HttpInterceptor> interceptors = new CopyOnWriteArrayList<>();

    private TaskCenter() {
    }

    public static TaskCenter getInstents() {
        return taskCenter;
    }

    public void addInterceptor(HttpInterceptor interceptor) {
        if (!interceptors.contains(interceptor)) interceptors.add(interceptor);
    }

    /**
     * The Future completes once the result has been posted to the main thread.
     */
    public Future execute(final HttpRequest request) {
        return executor.submit(() -> {
            final HttpResult result = new HttpResult(request);
            try {
                result.content = request.exe();
                result.ok = true;
            } catch (Exception e) {
                Log.e("TaskCenter", request.getUrl() + " " + e);
            }
            result.m = methods(request.callback, result.ok, request.key);
            new Handler(Looper.getMainLooper()).post(() -> dispatch(result));
            return result;
        });
    }

    private static HashSet<Method> methods(Object callback, boolean ok, int key) {
        HashSet<Method> set = new HashSet<>();
        if (callback == null) return set;
        for (Method m : callback.getClass().getDeclaredMethods()) {
            H h = m.getAnnotation(H.class);
            if (ok && h != null) {
                int[] keys = h.value().length == 0 ? new int[]{0} : h.value();
                for (int k : keys) {
                    if (k == key) set.add(m);
                }
            } else if (!ok && m.isAnnotationPresent(He.class)) {
                set.add(m);
            }
        }
        return set;
    }

    private void dispatch(HttpResult result) {
        for (HttpInterceptor interceptor : interceptors) {
            if (interceptor.intercept(result)) return;
        }
        for (Method m : result.m) {
            try {
                m.setAccessible(true);
                m.invoke(result.request.callback, result);
            } catch (Exception e) {
                throw new RuntimeException(m.getName(), e);
            }
        }
    }
}
