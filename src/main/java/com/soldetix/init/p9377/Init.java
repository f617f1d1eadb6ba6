/*
 * Maps the game's generic login, payment, logging, quit and lifecycle calls onto the CSMaster SDK
 * singleton, keeping login state in static fields that every method shares. appCreate runs with
 * the application context and activityCreate with the game activity. gameLogin fills userInfo,
 * from the SDK login or an earlier result, and login() reports it as JSON. gamePurchase and
 * gameLog read userInfo, so they need a finished login. A floating-view account switch or login
 * error -1000103 replaces or clears userInfo and calls GdInit.appLogoutListener, setting
 * isSdkLogining so the next gameLogout skips the SDK logout. Most remaining lifecycle methods
 * forward straight to the SDK.
 */
package com.soldetix.init.p9377;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.KeyEvent;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.soldetix.init.GdInit;
import com.soldetix.init.bean.LoginInfoBean;
import com.soldetix.init.bean.PurchaseBean;
import com.soldetix.init.bean.ReportingLogBean;
import com.soldetix.init.utils.FcmCallbackListener;
import com.soldetix.init.utils.LoginCallbackListener;
import com.soldetix.init.utils.LogoutCallbackListener;
import com.lib.csmaster.sdk.CSMasterSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class Init {

    /**
     * Logged-in platform account, where null means no login. It is set by the SDK login and
     * account switch, and cleared by logout, quit and error -1000103.
     */
    private static CSMasterGotUserInfo userInfo;
    /**
     * Kept so that the asynchronous SDK login callback, and any later login() call, report to the
     * most recent gameLogin caller.
     */
    private static LoginCallbackListener loginCallbackListener;
    /**
     * True after the SDK itself changed the account and asked the game to log out. gameLogout only
     * clears it then, and appVerified also clears it.
     */
    private static boolean isSdkLogining;

    public static void appCreate(Context context){
        CSMasterConfig config = new CSMasterConfig();
        config.setLandscape(true);//是否横屏
        config.setOpenAccredit(false);//是否开启上传权限功能
        config.setDebug(true);
        CSMasterSDK.getInstance().initApplication(context, config);
    }

    public static void activityCreate(final Activity activity){
        CSMasterSDK.getInstance().initGameActivity(activity);
        CSMasterSDK.getInstance().onCreate(activity);
        CSMasterSDK.getInstance().setFloatViewSwitchAccountListener(activity, new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onSuccess(CSMasterGotUserInfo csMasterGotUserInfo) {
                // The new account replaces the old one. If the game then calls gameLogin, this
                // stored account is reported without showing the SDK login.
                userInfo = csMasterGotUserInfo;

                if(GdInit.appLogoutListener != null){
                    isSdkLogining = true;
                    GdInit.appLogoutListener.callback();
                }
            }

            @Override
            public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                // Only error -1000103 is handled. Without a game logout listener, the process is
                // ended instead.
                if(csMasterErrorInfo.getErrorCode()==-1000103){
                    if(GdInit.appLogoutListener != null){
                        userInfo = null;
                        isSdkLogining = true;
                        GdInit.appLogoutListener.callback();
                    }else{
                        Process.killProcess(Process.myPid());
                    }
                }
            }
        });
    }

    public static void onStop(Activity activity){
        CSMasterSDK.getInstance().onStop(activity);
        // Status 2 is passed but appVerified ignores it; the call only clears isSdkLogining.
        appVerified(activity,2);
    }



    public static void gamePurchase(final Activity activity, final PurchaseBean bean){
        CSMasterCpPayInfo payInfo = new CSMasterCpPayInfo();
        CSMasterCpUserInfo.Builder csMasterCpUserInfoBuilder = new CSMasterCpUserInfo.Builder();
        // userInfo.getUserName() requires a completed login; with userInfo null this chain throws
        // NullPointerException.
        csMasterCpUserInfoBuilder
                .setRoleName(bean.getPlayerName())
                .setRoleId(bean.getPlayerId())
                .setUserName(userInfo.getUserName())
                .setGameLevel(bean.getLevel())
                .setVipLevel(bean.getVipLevel())
                .setZoneName(bean.getServerName())
                .setBalance("0"); // 平台账号余额
        payInfo.setCpUserInfo(csMasterCpUserInfoBuilder.build());
        // 下单接口
        payInfo.setDeveloperUrl("https://cpdata.studio.example/checkpay/p9377");
        // 购买道具总金额
        payInfo.setAmount(String.valueOf(bean.getAmount()));
        // 该充值所占的平台币比例
        payInfo.setRatio(10);
        // 道具ID
        payInfo.setProductId(bean.getGoodsId());
        // 道具名称
        payInfo.setProductName(bean.getGoodsName());
        // 游戏区服ID
        payInfo.setZoneId(bean.getServerId());
        // 游戏区服名称
        payInfo.setZoneName(bean.getServerName());
        // 游戏扩展字段
        payInfo.setExtraData(bean.getCallback());
        // 道具名称（无数量）
        payInfo.setProductNameNoCount(bean.getGoodsName());
        // 道具数量
        payInfo.setCount(1);
        // Both payment callbacks are empty, so this method reports no payment result back to its
        // caller.
        CSMasterSDK.getInstance().doPayBySDK(activity, payInfo, new CSMasterCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
            }
            @Override
            public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {

            }
        });
    }

    public static void gameLogin(final Activity activity, final LoginCallbackListener listener){
        loginCallbackListener = listener;
        // A stored account, from an earlier login or a floating-view switch, is reported straight
        // away without the SDK login screen.
        if(userInfo == null){
            CSMasterSDK.getInstance().login(activity, new CSMasterCallBack<CSMasterGotUserInfo>() {
                @Override
                public void onSuccess(CSMasterGotUserInfo csMasterGotUserInfo) {
                    userInfo = csMasterGotUserInfo;
                    login();
                }
                @Override
                public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                    // Only the two codes below are handled; any other error is ignored, and the
                    // listener gets nothing.
                    switch (csMasterErrorInfo.getErrorCode()) {
                        case -1000103:
                            if(GdInit.appLogoutListener != null){
                                userInfo = null;
                                isSdkLogining = true;
                                GdInit.appLogoutListener.callback();
                            }else{
                                Process.killProcess(Process.myPid());
                            }
                            break;
                        // On error -100101, gameLogin is called again after 500 ms, with no limit
                        // on attempts. new Handler() binds to the looper of the thread running
                        // this callback.
                        case -100101:
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gameLogin(activity, listener);
                                }
                            }, 500);
                            break;
                    }
                }
            });
        }else{
            login();
        }
    }

    public static void gameLogout(final Activity activity, final LogoutCallbackListener listener){
        // After an SDK-driven switch the flag is consumed here, and neither the SDK logout nor the
        // listener runs.
        if(isSdkLogining){
            isSdkLogining = false;
        }else{
            CSMasterSDK.getInstance().logout(activity, new CSMasterCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    // userInfo is cleared before the listener runs, so a gameLogin from the listener
                    // shows the SDK login. On failure userInfo is still cleared, but the listener is
                    // not called.
                    userInfo = null;
                    listener.callback();
                }

                @Override
                public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                    userInfo = null;
                }
            });
        }
    }

    public static void gameLog(final Activity activity, final ReportingLogBean bean){
        CSMasterPlatformSubUserInfo.Builder csMasterPlatformSubUserBuilder = new CSMasterPlatformSubUserInfo.Builder();
        // Needs userInfo from a prior login, as gamePurchase does.
        csMasterPlatformSubUserBuilder.setUserName(userInfo.getUserName());//平台账号
        csMasterPlatformSubUserBuilder.setRoleId(bean.getPlayerId());//角色ID
        csMasterPlatformSubUserBuilder.setRoleName(bean.getPlayerName());//角色名字
        csMasterPlatformSubUserBuilder.setGameLevel(bean.getLevel());//角色等级
        csMasterPlatformSubUserBuilder.setZoneId(bean.getServerId());//游戏区服ID
        csMasterPlatformSubUserBuilder.setZoneName(bean.getServerName());//游戏区服名字
        csMasterPlatformSubUserBuilder.setRoleCTime(bean.getPlayerTime()/1000);//角色创建时间，毫秒转为秒
        csMasterPlatformSubUserBuilder.setPower(bean.getPower());//战斗力
        csMasterPlatformSubUserBuilder.setFirstRechargeAmount(String.valueOf(bean.getFirstAmount()));//首次充值金额
        csMasterPlatformSubUserBuilder.setTotalRechargeAmount(String.valueOf(bean.getTotalAmount()));//累计充值金额
        csMasterPlatformSubUserBuilder.setVipLevel(bean.getVipLevel());//游戏VIP等级
        csMasterPlatformSubUserBuilder.setProfessionId(0);//职业ID
        csMasterPlatformSubUserBuilder.setProfession("无");//职业名称
        csMasterPlatformSubUserBuilder.setGender("无");//角色性别
        csMasterPlatformSubUserBuilder.setGuildId(0);//帮会id
        csMasterPlatformSubUserBuilder.setGuildName("无");//帮会名字
        csMasterPlatformSubUserBuilder.setGuildTitleId(0);//帮会职位ID
        csMasterPlatformSubUserBuilder.setGuildTitleName("无");//帮会职位名字
        csMasterPlatformSubUserBuilder.setFriendsList(null);
        CSMasterPlatformSubUserInfo platformSubUserInfo = new CSMasterPlatformSubUserInfo(csMasterPlatformSubUserBuilder);
        // Types 1 to 5 choose the reported action. Any other value builds the info but submits
        // nothing.
        switch (bean.getType()){
            case 1:
                CSMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.LOGIN, platformSubUserInfo);//登录
                break;
            case 2:
                CSMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.ENTER_SERVER, platformSubUserInfo);//进入区服
                // Entering a server also clears isSdkLogining through appVerified, and submits the
                // bean's online times.
                appVerified(activity,1);
                CSMasterSDK.getInstance().submitUserOnlineTime(activity,bean.getOnlineSecond(),bean.getRoleOnlieTime());
                break;
            case 3:
                CSMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.CREATE_ROLE, platformSubUserInfo);//创建角色
                break;
            case 4:
                CSMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.LEVEL_UP, platformSubUserInfo);//升级
                break;
            case 5:
                CSMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.ROLE_LOGOUT, platformSubUserInfo);//退出游戏
                break;
        }
    }

    private static void login(){
        // Does nothing unless both a listener and an account are present. Status is always 0, and
        // a JSONException is only printed, leaving the object with whatever keys were added before
        // it.
        if(null != loginCallbackListener&&null != userInfo){
            LoginInfoBean infoBean = new LoginInfoBean();
            infoBean.setStatus(0);
            JSONObject object = new JSONObject();
            try {
                object.put("token",userInfo.getToken());
                object.put("username",userInfo.getUserName());
                object.put("timestamp",userInfo.getTimestamp());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            infoBean.setData(object);
            loginCallbackListener.callback(infoBean);
        }
    }

    private static void quitTip(final Activity activity){
        // The SDK's own quit screen is used when it has one; otherwise a local dialog is shown. In
        // both cases, confirming clears the flag and the account, releases the SDK and ends the
        // process, while cancelling does nothing.
        if (CSMasterSDK.getInstance().hadPlatformQuitUI()) {
            CSMasterSDK.getInstance().quit(activity, new CSMasterQuitCallBack() {
                @Override
                public void quit() {
                    appVerified(activity,2);
                    userInfo = null;
                    CSMasterSDK.getInstance().destroySDK(activity);
                    Process.killProcess(Process.myPid());//退出游戏客户端
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("确认退出吗？")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface, int i) {
                                    appVerified(activity,2);
                                    userInfo = null;
                                    //释放SDK资源
                                    CSMasterSDK.getInstance().destroySDK(activity);
                                    Process.killProcess(Process.myPid());//退出游戏客户端
                                }
                            })
                    .setNegativeButton("返回",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                    .show();
        }
    }

    public static void appLogout(Activity activity){
        quitTip(activity);
    }

    /**
     * status is not read; the only effect is clearing isSdkLogining.
     */
    public static void appVerified(Activity activity,int status){
        isSdkLogining = false;
    }

    public static void attachBaseContext(Context context){

    }


    public static void gameShowFcm(Activity activity, FcmCallbackListener listener){
        // Reports 0 at once without contacting the SDK.
        listener.callback(0);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        CSMasterSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig){
        CSMasterSDK.getInstance().onConfigurationChanged(activity, newConfig);
    }

    public static void onDestroy(Activity activity){
        CSMasterSDK.getInstance().onDestroy(activity);
    }

    /**
     * Back opens the quit prompt and returns true, marking the key as handled; every other key
     * returns false.
     */
    public static boolean onKeyDown(Activity activity, int keyCode, KeyEvent event){
        boolean apply = false;

        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                quitTip(activity);
                apply = true;
                break;
        }
        return apply;
    }

    public static void onNewIntent(Activity activity, Intent intent){
        CSMasterSDK.getInstance().onNewIntent(activity, intent);
    }

    public static void onPause(Activity activity){
        CSMasterSDK.getInstance().onPause(activity);
    }

    public static void onPurchase(Activity activity, int type){

    }

    public static void onLoginSucc(Activity activity){

    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
        CSMasterSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onRestart(Activity activity){
        CSMasterSDK.getInstance().onRestart(activity);
    }

    public static void onResume(Activity activity){
        CSMasterSDK.getInstance().onResume(activity);
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState){
        CSMasterSDK.getInstance().onSaveInstanceState(activity, outState);
    }

    public static void onStart(Activity activity){
        CSMasterSDK.getInstance().onStart(activity);
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus){
        CSMasterSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public static void setAppLogoutListener(Activity activity, LogoutCallbackListener listener){
        // Read by the account-switch and -1000103 handlers. When it is null, a -1000103 error ends
        // the process, while a switch only replaces userInfo.
        GdInit.appLogoutListener = listener;
    }
}
