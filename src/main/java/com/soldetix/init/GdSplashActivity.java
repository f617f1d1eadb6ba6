/*
 * Drives splash-screen startup. onCreate sets up GdInit and, after half a second, either shows the
 * privacy consent fragment (on first run with privacy display on) or goes straight to init. init
 * collects the runtime permissions still missing and either requests them with code 235 or calls
 * initHttp directly; when a request is made, the host's permission callback must reach
 * onRequestPermissionsResult, which then calls initHttp. initHttp does its work only once while
 * the class stays loaded: it loads GdInit data and posts the init request on a Timer. A first-run
 * reply that succeeds clears the first-run flag and stores the returned did value.
 */
package com.soldetix.init;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.WindowManager;

import com.soldetix.init.bean.HttpBean;
import com.soldetix.init.fragment.PrivacyViewDailogFragment;
import com.soldetix.init.oaid.ImeiOaidProviderHelper;
import com.soldetix.init.utils.FcmCallbackListener;
import com.soldetix.init.utils.HttpCallbackListener;
import com.soldetix.init.utils.HttpHelper;
import com.soldetix.init.utils.HttpStatusCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class GdSplashActivity {

    public static void onCreate(final Activity activity, final Context context) {
        GdInit.fragmentManager = activity.getFragmentManager();
        GdInit.initScale(activity);
        GdInit.initOri(activity);
        //保持屏幕常亮
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 延时0.5秒检查，用于判断应用首次安装，如果是首次安装则显示隐私小窗
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This is read inside the delayed runnable, so GdInit.sharedPreferences must
                // already be set, as GdApplication.onCreate does. The flag defaults to true and
                // stays true until an init reply with code 1 writes false.
                GdInit.isFrist = GdInit.sharedPreferences.getBoolean("isFrist", true);
                if (GdInit.isFrist && GdInit.isPrivacy) {
                    final PrivacyViewDailogFragment privacyFragment = new PrivacyViewDailogFragment();
                    // The consent fragment is added only when checkFragmentsFromTag returns true
                    // for the same tag used in the add below. Otherwise neither the consent
                    // fragment nor init runs here.
                    if (GdInit.checkFragmentsFromTag("dysdk_privacy_fragment")) {
                        privacyFragment.setCallback(new FcmCallbackListener() {
                            @Override
                            public void callback(int state) {
                                // State 1 means consent and starts init. Any other state opens a
                                // non-cancelable dialog: one button kills the process and the
                                // other only closes the dialog.
                                if (state == 1) {
                                    init(activity, context);
                                } else {
                                    // 不同意隐私协议，提示确认后退出
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle("温馨提示");
                                    builder.setMessage("不授权同意《用户协议》和《隐私政策》将无法进行游戏！是否确认取消授权并退出游戏？");
                                    builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Process.killProcess(Process.myPid());
                                        }
                                    });
                                    builder.setNegativeButton("我再看看", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            }
                        });
                        if (GdInit.showPrivacyList != null && !"".equals(GdInit.showPrivacyList)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("showList", GdInit.showPrivacyList);
                            privacyFragment.setArguments(bundle);
                        }
                        // commitAllowingStateLoss lets the add go through even if the delayed
                        // runnable fires after the activity has saved its state.
                        GdInit.fragmentManager.beginTransaction().add(privacyFragment, "dysdk_privacy_fragment").commitAllowingStateLoss();
                    }
                } else {
                    init(activity, context);
                }
            }
        }, 500);
    }

    public static void onRequestPermissionsResult(final Activity activity, final int requestCode, String[] permissions, int[] grantResults) {
        // Only 235, the code that init requests with, is handled; results with any other code are
        // ignored.
        if (requestCode == 235) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        //权限被拒绝
                        GdInit.sdkPhonePermission = false;
                    }
                    // Separately from the grant result, if Android reports that a rationale should
                    // be shown, sdkPhonePermission is also set to false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                            //用户拒绝过该权限
                            GdInit.sdkPhonePermission = false;
                        }
                    }
                }
                // Takes each answered permission out of the shared list, so a later init does not
                // carry over stale entries.
                permissionList.remove(permissions[i]);//从申请的列表中去掉已经有结果的
            }
            //初始化数据
            initHttp(activity);
        }
    }

    /**
     * Shared by init, which fills it, and onRequestPermissionsResult, which drains it. Because it
     * is static, it outlives the activity.
     */
    private static final List<String> permissionList = new ArrayList<String>();

    private static void init(Activity activity, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // READ_PHONE_STATE is requested only on API 23 to 28. On API 29 and above, getOaid is
            // started instead, and initHttp later waits for GdInit.oaid.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.READ_PHONE_STATE);//没授权则将READ_PHONE_STATE加入申请列表
                }
            } else {
                ImeiOaidProviderHelper.getOaid(context);
            }

            // 存储权限
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);//没授权则将WRITE_EXTERNAL_STORAGE加入申请列表
            }

            // 扩展系统权限申请列表
            if (GdInit.addPermissionList.length > 0) {
                for (String perm : GdInit.addPermissionList) {
                    if (!permissionList.contains(perm)) {
                        if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED)
                            permissionList.add(perm);
                    }
                }
            }

            // 申请的权限列表不为空，先申请权限
            if (!permissionList.isEmpty()) {
                activity.requestPermissions(permissionList.toArray(new String[0]), 235);
            } else {
                initHttp(context);
            }
        } else {
            //安卓6.0以下不需要在运行时申请权限，直接初始化
            initHttp(context);
        }
    }

    /**
     * The init reply callback sets this to true for any result code. It marks that a reply came
     * back, not that init succeeded.
     */
    public static boolean isInitHttpOut2 = false;

    //防止重复初始化
    private static boolean initHttpOut = false;

    private static void initHttp(final Context context) {
        // initHttpOut is set before any other work and is never reset, so any later call returns
        // at once.
        if (initHttpOut) return;
        initHttpOut = true;

        //初始化数据
        GdInit.initData(context);

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                String data = "";
                if (GdInit.isFrist) {
                    data = data + "&first=1";
                }
                HttpHelper.getInstance().post("init", data, new HttpCallbackListener() {
                    @Override
                    public void callback(HttpBean resultBean) {
                        GdSplashActivity.isInitHttpOut2 = true;
                        if (resultBean.getCode() == HttpStatusCode.SUCCESS) {
                            try {
                                final JSONObject returnJson = new JSONObject(resultBean.getReturnData());
                                // Both the HTTP-level SUCCESS code and a JSON code of 1 are
                                // required. A reply without a code field counts as 0 and changes
                                // nothing.
                                if (returnJson.optInt("code", 0) == 1) {
                                    if (GdInit.isFrist) {
                                        // getJSONObject throws when result is missing; the catch
                                        // below prints it and isFrist stays true, so the next
                                        // launch sends first=1 again.
                                        String myImeiData = returnJson.getJSONObject("result").optString("did", "");
                                        //保存首次启动标记和渠道唯一标识
                                        GdInit.sharedPreferences.edit().putBoolean("isFrist", false).putString("my_imei_data", myImeiData).apply();
                                        GdInit.infoBean.setImeiId(myImeiData);
                                        GdInit.initPostData(context);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        };

        // The delay before posting is 0 ms normally and 1000 ms on API 29 or later while
        // GdInit.oaid is still null. Example: on API 30 with no oaid yet, the task waits one
        // second and then posts whether or not the oaid has arrived.
        int time = 0;

        // 等待oaid获取
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && GdInit.oaid == null) {
            time = 1000;
        }

        new Timer().schedule(task, time);
    }

}
