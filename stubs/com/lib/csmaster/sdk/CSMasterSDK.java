/*
 * Stand-in for the channel platform's SDK (sign-in, billing and platform UI), which no registry
 * serves. Not a rebuild: only the members this project calls, doing the plainest thing that lets
 * the project run.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

/**
 * Login makes an account here, logout succeeds, billing answers unpaid, there is no platform quit
 * UI, and every other call logs what it received.
 */
public class CSMasterSDK {

    private static final String TAG = "CSMasterSDK";

    public static final int ERROR_UNPAID = -2000001;

    private static CSMasterSDK instance;

    private final Random random = new Random();

    private CSMasterCallBack<CSMasterGotUserInfo> switchAccountListener;

    protected CSMasterSDK() {
    }

    public static synchronized CSMasterSDK getInstance() {
        if (instance == null) {
            instance = new CSMasterSDK();
        }
        return instance;
    }

    public void initApplication(Context context, CSMasterConfig config) {
        Log.i(TAG, "initApplication " + context.getPackageName() + " " + config);
    }

    public void initGameActivity(Activity activity) {
        log("initGameActivity", activity);
    }

    public void setFloatViewSwitchAccountListener(Activity activity, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        switchAccountListener = callBack;
        log("setFloatViewSwitchAccountListener", activity);
    }

    public void login(Activity activity, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        CSMasterGotUserInfo userInfo = new CSMasterGotUserInfo("cs" + (100000 + random.nextInt(900000)),
                UUID.randomUUID().toString().replace("-", ""), System.currentTimeMillis() / 1000);
        log("login", userInfo);
        callBack.onSuccess(userInfo);
    }

    public void logout(Activity activity, CSMasterCallBack<String> callBack) {
        log("logout", activity);
        callBack.onSuccess("logout");
    }

    public void doPayBySDK(Activity activity, CSMasterCpPayInfo payInfo, CSMasterCallBack<Bundle> callBack) {
        log("doPayBySDK", payInfo);
        callBack.onFailed(new CSMasterErrorInfo(ERROR_UNPAID, "未支付"));
    }

    public void submitUserInfo(Activity activity, CSMasterGameAction action, CSMasterPlatformSubUserInfo userInfo) {
        Log.i(TAG, "submitUserInfo " + action + " " + userInfo);
    }

    public void submitUserOnlineTime(Activity activity, int onlineSecond, int roleOnlineTime) {
        Log.i(TAG, "submitUserOnlineTime " + onlineSecond + " " + roleOnlineTime);
    }

    public boolean hadPlatformQuitUI() {
        return false;
    }

    public void quit(Activity activity, CSMasterQuitCallBack callBack) {
        log("quit", activity);
        callBack.cancel();
    }

    public void destroySDK(Activity activity) {
        log("destroySDK", activity);
    }

    public void onCreate(Activity activity) {
        log("onCreate", activity);
    }

    public void onStart(Activity activity) {
        log("onStart", activity);
    }

    public void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public void onResume(Activity activity) {
        log("onResume", activity);
    }

    public void onPause(Activity activity) {
        log("onPause", activity);
    }

    public void onStop(Activity activity) {
        log("onStop", activity);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent", intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged", newConfig);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        log("onSaveInstanceState", outState);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        log("onWindowFocusChanged", hasFocus);
    }

    private static void log(String call, Object value) {
        Log.i(TAG, call + " " + value);
    }
}
