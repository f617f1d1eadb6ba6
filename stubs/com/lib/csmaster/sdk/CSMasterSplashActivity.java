/*
 * Stand-in for the channel platform's SDK (sign-in, billing and platform UI), which no registry
 * serves. Not a rebuild: only the members this project calls, doing the plainest thing that lets
 * the project run.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Calls onSplashBefore at once, and onSplashFinish when the platform's short splash is over.
 */
public abstract class CSMasterSplashActivity extends Activity {

    public static final long SPLASH_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSplashBefore(this, savedInstanceState);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashFinish();
            }
        }, SPLASH_MILLIS);
    }

    public abstract void onSplashBefore(Context context, Bundle savedInstanceState);

    public abstract void onSplashFinish();
}
