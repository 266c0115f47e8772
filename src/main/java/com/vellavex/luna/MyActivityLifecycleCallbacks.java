/*
 * One eagerly created instance, shared through getInstance, holds activities in creation order
 * from their onActivityCreated until their onActivityDestroyed callback.
 */
package com.vellavex.luna;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Injects every created activity and keeps the open ones, so clear() can finish them all.
 */
public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static MyActivityLifecycleCallbacks instance = new MyActivityLifecycleCallbacks();
    private final List<Activity> activities = new ArrayList<>();

    public static MyActivityLifecycleCallbacks getInstance() {
        return instance;
    }

    public void clear() {
        // A copy is walked in case a finishing activity's onActivityDestroyed removes it while the
        // loop runs. The list is then emptied at once rather than waiting for those callbacks.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        Injector.injectActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
