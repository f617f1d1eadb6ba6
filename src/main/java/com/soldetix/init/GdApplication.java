/*
 * Runs at application startup. It installs the crash handler, copies the manifest meta-data into
 * GdInit's static fields, and then passes the Context to the channel. It prints a notice for each
 * required id that is missing, and exits the process when there is no meta-data bundle at all. The
 * order of these steps matters because GdChannel builds its target class name from channelName and
 * channelVer when it is first loaded.
 */
package com.soldetix.init;

import android.content.Context;
import android.os.Bundle;

import com.soldetix.init.utils.CrashCatchHandler;
import com.lib.csmaster.sdk.CSMasterApplication;

import java.util.Objects;

@SuppressWarnings("unused")
public class GdApplication extends CSMasterApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化的时候初始化崩溃捕获器
        CrashCatchHandler crashHandler = CrashCatchHandler.getInstance();
        crashHandler.init(this);

        Bundle appMetaData = GdInit.getApplicationMataData(this);
        // Without the meta-data bundle no setting can be read, so the process exits at once.
        if (appMetaData == null) {
            System.out.println("没有找到Mata数据，请检查！");
            System.exit(0);
            return;
        }

        // Bundle.getInt returns 0 when the key is missing or does not hold an int, so 0 serves as
        // the missing marker. Startup continues after the notice is printed.
        GdInit.topGameId = appMetaData.getInt("topGameId");
        if (GdInit.topGameId == 0) {
            System.out.println("缺少必要参数, 在application中添加<meta-data android:name=\"topGameId\" android:value=\"xxx\" />，xxx请查看接入文档！");
        }

        GdInit.gameId = appMetaData.getInt("gameId");
        if (GdInit.gameId == 0) {
            System.out.println("缺少必要参数, 在application中添加<meta-data android:name=\"gameId\" android:value=\"xxx\" />，xxx请查看接入文档！");
        }

        GdInit.channelId = appMetaData.getInt("channelId");
        if (GdInit.channelId == 0) {
            System.out.println("缺少必要参数, 在application中添加<meta-data android:name=\"channelId\" android:value=\"xxx\" />，xxx请查看接入文档！");
        }

        // getString returns null when the key is absent. String concatenation then puts the text
        // "null" into the channel class name built from this field.
        GdInit.channelName = appMetaData.getString("channelName");
        if (GdInit.channelName == null) {
            System.out.println("缺少必要参数, 在application中添加<meta-data android:name=\"channelName\" android:value=\"xxx\" />，xxx请查看接入文档！");
        }
        // 渠道数据存储对象
        GdInit.sharedPreferences = getSharedPreferences("GD_LOGINFO", Context.MODE_PRIVATE);
        // 渠道是否双版本,为空则不加入版本号
        // 数字版本号在Meta数据中存为整数，按文本读取
        GdInit.channelVer = Objects.toString(appMetaData.get("channelVer"), "");
        // 主Activity
        GdInit.mainActivity = appMetaData.getString("mainActivity", "");
        // 移动安全联盟oaid版本
        GdInit.oaidVer = appMetaData.getString("msaOaidVer", "");
        // 运行环境
        GdInit.mainRun = appMetaData.getString("mainRun", "release");
        // 是否显示隐私政策
        GdInit.isPrivacy = appMetaData.getBoolean("isShowPrivacy", true);
        // 用户协议
        GdInit.privacyUseragreement = appMetaData.getString("userAgreementUrl", GdInit.privacyUseragreement);
        // 隐私协议
        GdInit.privacyPrivacypolicy = appMetaData.getString("privacyUrl", GdInit.privacyPrivacypolicy);
        // 隐私协议弹窗里信息列表, @@@@分组
        GdInit.showPrivacyList = appMetaData.getString("privacyList", "存储权限：实现账号、图片的缓存和使用，图片的保存和分享；@@@@设备信息：读取设备唯一标识用于保护账号安全和福利发放；");
        // 第三方SDK列表
        GdInit.thirdSdkList = appMetaData.getString("thirdSdkList", "");
        // SDK服务地址
        GdInit.infoBean.setSdkUrl(appMetaData.getString("sdkUrl", GdInit.infoBean.getSdkUrl()));

        // This call comes last, after channelName and channelVer are assigned, because the first
        // use of GdChannel fixes its target class name from those two fields.
        GdChannel.appCreate(this);
    }

    /**
     * Stores extra runtime permissions for GdSplashActivity.init to check and request. It has an
     * effect only if it is called before that permission step runs.
     */
    public static void setPermission(String[] permissionList) {
        GdInit.addPermissionList = permissionList;
    }

}
