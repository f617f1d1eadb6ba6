/*
 * Holds the SDK's process-wide state in static fields and builds the device form each request
 * starts with. Start-up fills the ids and names from the application's meta-data. initScale and
 * initOri record the display into the shared infoBean, which dip2px and sp2px then read. initData
 * collects the device values and finishes by calling initPostData, which URL-encodes them into
 * that form. sharedPreferences must be set before initData runs, and fragmentManager before
 * checkFragmentsFromTag.
 */
package com.soldetix.init;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.soldetix.init.bean.InfoBean;
import com.soldetix.init.utils.LogoutCallbackListener;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;

/**
 * Process-wide SDK state: the application's meta-data values, the device values sent with every
 * request, and the screen helpers the dialogs size themselves with.
 */
public class GdInit {

    /**
     * Ids from the meta-data. An id missing there stays 0, and start-up only prints a hint for it.
     */
    public static int topGameId;

    public static int gameId;

    public static int channelId;

    public static String channelName;

    public static String channelVer;

    /**
     * Fully qualified class name of the game's activity, read from the manifest's mainActivity
     * entry.
     */
    public static String mainActivity;

    public static String oaidVer;

    /**
     * The value "release" silences LogUtil's i and e output; any other value leaves it on.
     */
    public static String mainRun;

    public static String showPrivacyList;

    public static String thirdSdkList;

    /**
     * Set by the OAID lookup on API 29 and above; null until it answers.
     */
    public static String oaid;

    // 用户协议、隐私政策默认地址
    public static String privacyUseragreement = "https://sdk.host.example/useragreement";

    public static String privacyPrivacypolicy = "https://sdk.host.example/privacypolicy";

    public static boolean isPrivacy;

    // 首次启动标记，初始化成功后置为false
    public static boolean isFrist = true;

    // READ_PHONE_STATE被拒绝后置为false
    public static boolean sdkPhonePermission = true;

    /**
     * initData reads the stored did under my_imei_data from here, so this must be assigned first.
     */
    public static SharedPreferences sharedPreferences;

    public static String[] addPermissionList = new String[0];

    /**
     * One manager for the whole process, so checks run against whichever activity's manager was
     * stored last.
     */
    public static FragmentManager fragmentManager;

    /**
     * One instance shared by every caller and never replaced, so its fields outlive activities and
     * must be set back one by one.
     */
    public static InfoBean infoBean = new InfoBean();

    /**
     * When null, a logout started by the SDK ends the process instead of calling back.
     */
    public static LogoutCallbackListener appLogoutListener;

    public static Bundle getApplicationMataData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data, so callers get null
            // then as well as on the exception.
            return appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void initScale(Activity activity) {
        infoBean.setMetrics(activity.getResources().getDisplayMetrics());
    }

    // 1:横屏 2:竖屏
    public static void initOri(Activity activity) {
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        infoBean.setOri(landscape ? 1 : 2);
    }

    /**
     * True when no fragment is held under the tag, so the caller may add one.
     */
    public static boolean checkFragmentsFromTag(String tag) {
        return fragmentManager.findFragmentByTag(tag) == null;
    }

    public static int dip2px(float dpValue) {
        DisplayMetrics metrics = infoBean.getMetrics();
        // Adding 0.5 and truncating rounds half up for positive values. 10 dp at density 2.625 is
        // 26.25 + 0.5 = 26.75, giving 26; 10 dp at density 2 is 20.5, giving 20.
        return (int) (dpValue * metrics.density + 0.5f);
    }

    public static int sp2px(float spValue) {
        DisplayMetrics metrics = infoBean.getMetrics();
        return (int) (spValue * metrics.scaledDensity + 0.5f);
    }

    public static void setStatusBarTranslucent(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Device values for the requests. The did stored by an earlier init answer comes first; only
     * without one, and only up to API 28 with READ_PHONE_STATE, is the phone's device id used.
     */
    public static void initData(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // ANDROID_ID, user agent, MAC address and phone type are read on every call, whatever
        // permissions are held.
        infoBean.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        infoBean.setAgent(WebSettings.getDefaultUserAgent(context));
        infoBean.setMacAddr(getMacAddr());
        infoBean.setPhoneType(telephonyManager.getPhoneType());
        String myImeiData = sharedPreferences.getString("my_imei_data", "");
        // The empty default means no did is stored yet. If neither branch below sets one, imeiId
        // keeps its earlier value.
        if (!"".equals(myImeiData)) {
            infoBean.setImeiId(myImeiData);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && sdkPhonePermission
                && context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            String deviceId = telephonyManager.getDeviceId();
            // getDeviceId can return null, for example on a device without telephony, and the id
            // is then left unchanged.
            if (deviceId != null) {
                infoBean.setImeiId(deviceId);
            }
        }
        initPostData(context);
    }

    /**
     * The form sent ahead of every request's own fields.
     */
    public static void initPostData(Context context) {
        // Ints go in as they are and text values are encoded. Ids 100, 1001 and 9377 with no imei
        // and no oaid give topGameId=100&gameId=1001&channelId=9377&imei=&oaid=... The form is a
        // snapshot, so a later oaid reaches requests only after this runs again.
        String postData = "topGameId=" + topGameId
                + "&gameId=" + gameId
                + "&channelId=" + channelId
                + "&imei=" + encode(infoBean.getImeiId())
                + "&oaid=" + encode(oaid)
                + "&androidId=" + encode(infoBean.getAndroidId())
                + "&mac=" + encode(infoBean.getMacAddr())
                + "&phoneType=" + infoBean.getPhoneType();
        infoBean.setPostData(postData);
    }

    /**
     * Shows the link as a QR code, for paying with the app that type names on another device.
     */
    public static void showQrCode(Context context, String url, String type) {
        // 200 dp in pixels, for example 400 at density 2, used as both sides of the code and of
        // the bitmap.
        int size = dip2px(200);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // BitMatrix is read as (x, y) while pixels is filled row by row, so pixel (x,
                    // y) sits at y * size + x.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(bitmap);
            // Only type "ali" is replaced by a fixed display name; any other value appears as
            // given.
            String appName = "ali".equals(type) ? "支付宝" : type;
            new AlertDialog.Builder(context)
                    .setTitle("请使用" + appName + "扫码支付")
                    .setView(imageView)
                    .setPositiveButton("关闭", null)
                    .show();
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private static String getMacAddr() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // Returns empty when there is no wlan0 interface, no readable address, or any
            // exception.
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : mac) {
                // Builds colon-separated upper-case hex, and a negative byte prints as its
                // unsigned value, so bytes 10 and -1 give 0A:FF.
                builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02X", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String encode(String value) {
        try {
            // A null value is sent as empty. utf-8 is a charset every Java platform supports, so
            // the catch is not expected to run.
            return URLEncoder.encode(value == null ? "" : value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
