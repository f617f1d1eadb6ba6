/*
 * Hooks the game's activity into the SDK. Each lifecycle, result, configuration, focus and key
 * callback is passed to GdActivity with the same arguments. Every override except
 * onRequestPermissionsResult and onKeyDown first lets the platform handle the event and then
 * forwards it. onCreate registers the logout listener before it starts the login through
 * GdChannel. Both answers are only printed here, so a game would act on them inside those two
 * callbacks.
 */
package com.soldetix.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.soldetix.init.GdActivity;
import com.soldetix.init.GdChannel;
import com.soldetix.init.bean.LoginInfoBean;
import com.soldetix.init.utils.LoginCallbackListener;
import com.soldetix.init.utils.LogoutCallbackListener;

/**
 * The example game's activity, the one the manifest's mainActivity names: it forwards its
 * lifecycle to GdActivity and logs in through GdChannel.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GdActivity.onCreate(this);
        // Registered before gameLogin because the login can fail with the SDK's logged-out code at
        // once. With no app listener set, that logout ends the process instead of calling back.
        GdChannel.setAppLogoutListener(this, new LogoutCallbackListener() {
            @Override
            public void callback() {
                System.out.println("game: logged out");
            }
        });
        GdChannel.gameLogin(this, new LoginCallbackListener() {
            @Override
            public void callback(LoginInfoBean data) {
                // Status 0 means a successful login. getData then holds a JSON text with the
                // username, a 32-character token and a timestamp.
                System.out.println("game: login status " + data.getStatus() + ", data " + data.getData());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        GdActivity.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GdActivity.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GdActivity.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GdActivity.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GdActivity.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GdActivity.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GdActivity.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GdActivity.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GdActivity.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GdActivity.onSaveInstanceState(this, outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GdActivity.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GdActivity.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // GdActivity returns true when it consumed the key, as for back, which opens the quit
        // dialog. Other keys fall through to the platform's own handling.
        return GdActivity.onKeyDown(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
