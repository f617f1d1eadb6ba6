/*
 * Static forwarders for a game activity's lifecycle and input callbacks. Each method passes its
 * arguments unchanged to the GdChannel method of the same name, so the host activity must call
 * them from its own overrides. onCreate first stores the activity's FragmentManager and runs
 * GdInit's scale and orientation setup, so those are ready before the channel's activityCreate
 * runs.
 */
package com.soldetix.init;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

@SuppressWarnings("unused")
public class GdActivity {
    /**
     * Call this before the other methods here. It overwrites the FragmentManager kept in GdInit,
     * so a later call from another activity replaces the one stored earlier.
     */
    public static void onCreate(final Activity activity) {
        GdInit.fragmentManager = activity.getFragmentManager();
        GdInit.initScale(activity);
        GdInit.initOri(activity);
        GdChannel.activityCreate(activity);
    }

    public static void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        GdChannel.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(final Activity activity, final Configuration newConfig) {
        GdChannel.onConfigurationChanged(activity, newConfig);
    }

    //游戏对应的activity的onDestroy(),游戏退出时触发，当打开其他界面的时候、系统杀死游戏这些情况不会触发
    public static void onDestroy(final Activity activity) {
        GdChannel.onDestroy(activity);
    }

    /**
     * Returns the channel's answer, or false when the reflective dispatch fails, so the host can
     * use it directly as its own onKeyDown result.
     */
    public static boolean onKeyDown(final Activity activity, final int keyCode, final KeyEvent event) {
        return GdChannel.onKeyDown(activity, keyCode, event);
    }

    public static void onNewIntent(final Activity activity, Intent intent) {
        GdChannel.onNewIntent(activity, intent);
    }

    //游戏对应的activity的onPause(),游戏退出后台时触发
    public static void onPause(final Activity activity) {
        GdChannel.onPause(activity);
    }

    /**
     * Forwards to the channel only. The handling of request code 235 is in
     * GdSplashActivity.onRequestPermissionsResult, which the host has to call separately.
     */
    public static void onRequestPermissionsResult(final Activity activity, final int requestCode, String[] permissions, int[] grantResults) {
        GdChannel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onRestart(final Activity activity) {
        GdChannel.onRestart(activity);
    }

    //游戏对应的activity的onResume(),游戏回到前台时触发，手机从锁屏界面解锁回到游戏时也会触发
    public static void onResume(final Activity activity) {
        GdChannel.onResume(activity);
    }

    public static void onSaveInstanceState(final Activity activity, Bundle outState) {
        GdChannel.onSaveInstanceState(activity, outState);
    }

    public static void onStart(final Activity activity) {
        GdChannel.onStart(activity);
    }

    public static void onStop(final Activity activity) {
        GdChannel.onStop(activity);
    }

    public static void onWindowFocusChanged(final Activity activity, boolean hasFocus) {
        GdChannel.onWindowFocusChanged(activity, hasFocus);
    }

}
