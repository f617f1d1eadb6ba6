/*
 * Splash screen that holds the app until GdSplashActivity.isInitHttpOut2 becomes true, then opens
 * the activity whose class name is in GdInit.mainActivity. Startup and permission results are
 * delegated to GdSplashActivity. When the base splash finishes, a countdown checks the flag on
 * each one-second tick, and if the flag never turns true before the countdown ends, the process is
 * ended.
 */
package com.soldetix.init.p9377;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Process;

import com.soldetix.init.GdInit;
import com.soldetix.init.GdSplashActivity;
import com.lib.csmaster.sdk.CSMasterSplashActivity;

public class SplashActivity extends CSMasterSplashActivity {

    Activity activity;
    Context context;
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;

        GdSplashActivity.onCreate(activity,context);
    }

    @Override
    public void onSplashFinish() {
        // 初始化未完成时最长等待12小时，每秒检查一次
        int time = 60*24*30*1000;
        // If startup has already finished, a one-second countdown is enough for a tick to see the
        // flag and move on.
        if(GdSplashActivity.isInitHttpOut2){
            time = 1000;
        }

        timer = new CountDownTimer(time,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(GdSplashActivity.isInitHttpOut2){
                    // Cancelling first stops further ticks, so onFinish cannot end the process
                    // after navigation.
                    timer.cancel();
                    go();
                }
            }

            @Override
            public void onFinish() {
                Process.killProcess(Process.myPid());
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面销毁后不再等待初始化
        if (timer != null) {
            timer.cancel();
        }
    }

    private void go(){
        try {
            // The main activity is loaded by class name. If the class is missing, the exception is
            // only printed, and the splash stays open with its timer already cancelled.
            Intent  intent = new Intent(activity, Class.forName(GdInit.mainActivity));
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GdSplashActivity.onRequestPermissionsResult(activity,requestCode, permissions, grantResults);
    }

    @Override
    public void onSplashBefore(Context context, Bundle savedInstanceState) {

    }
}
