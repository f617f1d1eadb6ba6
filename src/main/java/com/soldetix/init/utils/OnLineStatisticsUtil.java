/*
 * Hooks the application's activity lifecycle. The constructor records a start time in seconds
 * since the epoch and registers callbacks. These log each lifecycle event and, on resume, track
 * which activity is on top and whether that has changed.
 */
package com.soldetix.init.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class OnLineStatisticsUtil {
    private boolean isAppAlive = true;
    private String topActivity;
    private boolean isSwitchActivity = false;
    private boolean isAppExit = false;
    private long timeStart = 0;
    private Map<String, String> map = new HashMap<String, String>();

    public OnLineStatisticsUtil(Context context) {
        // The cast requires the context's application context to be an Application. Each instance
        // registers its own set of callbacks.
        Application application = (Application) context.getApplicationContext();
        timeStart = System.currentTimeMillis() / 1000;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // These callbacks call Log directly rather than LogUtil, so they log even when
                // GdInit.mainRun is release.
                Log.e("dysdk", "onActivityCreated");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.e("dysdk", "onActivityStarted");
            }

            @Override
            public void onActivityResumed(Activity act) {
                // Compares simple class names. The first resume gives true, since topActivity is
                // still null. Activity A resuming again after a pause gives false, while A
                // resuming after B gives true.
                isSwitchActivity = !act.getClass().getSimpleName().equals(topActivity);
                topActivity = act.getClass().getSimpleName();
                Log.e("dysdk", "onActivityResumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.e("dysdk", "onActivityPaused");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.e("dysdk", "onActivityStopped");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.e("dysdk", "onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.e("dysdk", "onActivityDestroyed");
            }
        });
    }
}
