/*
 * Drives SplashActivity under Robolectric through each branch of the launch flow and checks what
 * it leaves in GdInit's static fields, in shared preferences and in the activity's started
 * intents. Most tests start the splash and act on the consent view found through privacyView. They
 * then call sendInit and inspect the post data, the stored did and the isFrist flag. The OAID
 * tests call ImeiOaidProviderHelper.getOaid directly and read the order of provider attempts from
 * the captured log. Tests that send init twice call resetProcessState between the two sends.
 */
package com.soldetix.init;

import static com.soldetix.example.StartApp.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.soldetix.example.MainActivity;
import com.soldetix.init.oaid.ImeiOaidProviderHelper;
import com.soldetix.init.p9377.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Arrays;

/** From the launcher through consent, permissions, OAID and init to the game. */
public class SplashFlowTest extends AppTestSupport {

    /**
     * A first launch shows the consent view listing the storage and device rows. Agreeing must
     * lead straight to a runtime permission request, which is the sign that the flow has moved
     * past consent.
     */
    @Test
    public void consentDialogShowsThePrivacyRowsAndAgreeingStartsInit() {
        SplashActivity splash = startSplash();
        View dialog = privacyView(splash);
        assertNotNull(findText(dialog, "存储权限：实现账号、图片的缓存和使用，图片的保存和分享；"));
        assertNotNull(findText(dialog, "设备信息：读取设备唯一标识用于保护账号安全和福利发放；"));
        // portrait: 320 x 275 dp, and 23 dp for each of the two rows
        WindowManager.LayoutParams size = (WindowManager.LayoutParams) dialog.getLayoutParams();
        assertEquals(GdInit.dip2px(320), size.width);
        // The height is summed after conversion: 275 dp plus two rows of 23 dp is 321 dp in all,
        // but each part goes through dip2px on its own.
        assertEquals(GdInit.dip2px(275) + 2 * GdInit.dip2px(23), size.height);

        findText(dialog, "同意").performClick();
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
    }

    /**
     * Refusing opens a two-button prompt. Its negative button only closes the prompt and leaves
     * consent open, and its positive button kills the process. Neither round may produce a
     * permission request.
     */
    @Test
    public void refusingConsentShowsTheExitPromptAndSendsNoInit() {
        SplashActivity splash = startSplash();
        findText(privacyView(splash), "不同意").performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("我再看看", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the looper lets any work posted by the click finish before the prompt and
        // process are checked.
        looper.idle();
        assertFalse(prompt.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(splash).getLastRequestedPermission());

        // The consent view is still present after the first refusal, so it can be refused a second
        // time.
        findText(privacyView(splash), "不同意").performClick();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        looper.idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void consentDialogIsWiderInLandscape() {
        // The qualifier must be set before the splash starts, so that orientation 1 is recorded in
        // infoBean and the 530 x 210 dp size is chosen. The two 23 dp rows are still added to the
        // height.
        RuntimeEnvironment.setQualifiers("+land");
        SplashActivity splash = startSplash();
        assertEquals(1, GdInit.infoBean.getOri());
        WindowManager.LayoutParams size = (WindowManager.LayoutParams) privacyView(splash).getLayoutParams();
        assertEquals(GdInit.dip2px(530), size.width);
        assertEquals(GdInit.dip2px(210) + 2 * GdInit.dip2px(23), size.height);
    }

    @Test
    public void laterLaunchesSkipTheConsentDialogAndSendTheStoredDid() throws Exception {
        // isFrist false marks consent as given on an earlier launch. The splash must then skip the
        // consent fragment, still ask for permissions, and send the stored did unchanged.
        GdInit.sharedPreferences.edit().putBoolean("isFrist", false).putString("my_imei_data", "stored-did").apply();
        SplashActivity splash = startSplash();
        assertNull(splash.getFragmentManager().findFragmentByTag("dysdk_privacy_fragment"));
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        sendInit(splash);
        // The surrounding ampersands make the whole value match, so a did that only starts with
        // stored-did would fail.
        assertTrue(GdInit.infoBean.getPostData().contains("&imei=stored-did&"));
        assertEquals("stored-did", GdInit.sharedPreferences.getString("my_imei_data", ""));
    }

    @Test
    public void agreementAndPolicyLinksOpenTheirPages() {
        // This is set before the splash starts so the policy link carries the list, and its URL
        // ends in ?i=oaid,push.
        GdInit.thirdSdkList = "oaid,push";
        SplashActivity splash = startSplash();
        TextView content = findText(privacyView(splash), "欢迎下载本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，详细阅读并同意《用户协议》和《隐私政策》");
        Spanned text = (Spanned) content.getText();

        // Offsets 42 to 48 cover 《用户协议》 and 49 to 55 cover 《隐私政策》 in the welcome text. Each range
        // holds one ClickableSpan.
        text.getSpans(42, 48, ClickableSpan.class)[0].onClick(content);
        Fragment web = webFragment(splash);
        assertEquals(GdInit.privacyUseragreement, web.getArguments().getString("webUrl"));
        // The web dialog is given the 320 dp portrait consent width.
        assertEquals(GdInit.dip2px(320), web.getArguments().getInt("webWidth"));
        // The first web fragment is removed so the next lookup by tag finds the one opened by the
        // second link.
        splash.getFragmentManager().beginTransaction().remove(web).commitNow();

        text.getSpans(49, 55, ClickableSpan.class)[0].onClick(content);
        assertEquals(GdInit.privacyPrivacypolicy + "?i=oaid,push", webFragment(splash).getArguments().getString("webUrl"));
    }

    private Fragment webFragment(SplashActivity splash) {
        // Idling first ensures a fragment added by the click is in place before the lookup by tag.
        looper.idle();
        return splash.getFragmentManager().findFragmentByTag("dysdk_webview_fragment");
    }

    @Test
    public void permissionsAreAskedAndAnyAnswerLeadsToInit() throws Exception {
        // An extra permission set on GdApplication is appended after the storage permission in the
        // same request, which uses code 235.
        GdApplication.setPermission(new String[]{Manifest.permission.CAMERA});
        SplashActivity splash = startSplash();
        findText(privacyView(splash), "同意").performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(235, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));

        // A result under any other request code is ignored, so the post data stays empty.
        splash.onRequestPermissionsResult(1, request.requestedPermissions, new int[2]);
        assertEquals("", GdInit.infoBean.getPostData());

        // Under code 235 even a denial carries the flow on. A denied phone-state permission clears
        // sdkPhonePermission, and await blocks until isInitHttpOut2 turns true.
        splash.onRequestPermissionsResult(235, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(GdInit.sdkPhonePermission);
        await(() -> GdSplashActivity.isInitHttpOut2);
    }

    @Test
    public void oaidComesFromTheFirstProviderThatLoads() {
        // A one-slot array lets the lambda store the id, because locals captured by a lambda must
        // be effectively final.
        final String[] deviceOaid = new String[1];
        // The listener is called synchronously, so deviceOaid[0] holds the expected id before
        // getOaid runs.
        MdidSdkHelper.InitSdk(app, false, (support, supplier) -> deviceOaid[0] = supplier.getOAID());

        // An empty oaidVer leaves no preferred version, so the providers are tried from the
        // earliest.
        GdInit.oaidVer = "";
        ImeiOaidProviderHelper.getOaid(app);
        assertEquals(deviceOaid[0], GdInit.oaid);
        String log = log();
        int tried10 = log.indexOf("ImeiOaidProviderHelperImpl1_0_10 :库初始化报错失败");
        int tried13 = log.indexOf("ImeiOaidProviderHelperImpl1_0_13 :库初始化报错失败");
        // 1_0_10 and then 1_0_13 must each log a failure before 1_0_23 reports itself usable.
        // Because indexOf gives -1 for a missing line, the first check also demands that the
        // 1_0_10 line exist.
        assertTrue(tried10 >= 0 && tried10 < tried13 && tried13 < log.indexOf("ImeiOaidProviderHelperImpl1_0_23当前版本可用"));
    }

    @Test
    public void configuredOaidVersionIsTakenFirst() throws Exception {
        // A configured version that loads is taken first, so the earliest provider is never tried.
        GdInit.oaidVer = "1_0_25";
        ImeiOaidProviderHelper.getOaid(app);
        assertNotNull(GdInit.oaid);
        assertTrue(log().contains("ImeiOaidProviderHelperImpl1_0_25当前版本可用"));
        assertFalse(log().contains("1_0_10"));
    }

    @Test
    public void initAnswerStoresTheDidAndRebuildsThePostData() throws Exception {
        SplashActivity splash = startSplash();
        findText(privacyView(splash), "同意").performClick();
        sendInit(splash);
        String did = GdInit.sharedPreferences.getString("my_imei_data", "");
        assertEquals(32, did.length());
        assertFalse(GdInit.sharedPreferences.getBoolean("isFrist", true));
        assertEquals(did, GdInit.infoBean.getImeiId());
        assertTrue(GdInit.infoBean.getPostData().startsWith("topGameId=100&gameId=1001&channelId=9377&imei=" + did + "&oaid=" + GdInit.oaid + "&"));

        // another device gets another did
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
        // commit writes synchronously, so the cleared preferences are in place before the next
        // init.
        GdInit.sharedPreferences.edit().clear().commit();
        resetProcessState();
        sendInit(splash);
        // Passing did as the default makes a missing value fail the check, just as an unchanged
        // one would.
        assertNotEquals(did, GdInit.sharedPreferences.getString("my_imei_data", did));
    }

    @Test
    public void refusedOrFailedInitLeavesTheFirstLaunchFlag() throws Exception {
        SplashActivity splash = startSplash();
        GdInit.gameId = 0;
        sendInit(splash);
        assertTrue(GdInit.sharedPreferences.getBoolean("isFrist", true));
        assertFalse(GdInit.sharedPreferences.contains("my_imei_data"));

        resetProcessState();
        GdInit.gameId = 1001;
        // Nothing normally listens on loopback port 9, so the request fails at once.
        GdInit.infoBean.setSdkUrl("http://127.0.0.1:9/");
        sendInit(splash);
        assertTrue(GdInit.sharedPreferences.getBoolean("isFrist", true));
        assertFalse(GdInit.sharedPreferences.contains("my_imei_data"));
    }

    @Test
    public void splashHandsOverToTheGameOnlyOnceInitAnswered() throws Exception {
        SplashActivity splash = startSplash();
        looper.idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());

        sendInit(splash);
        looper.idleFor(Duration.ofSeconds(1));
        Intent handOff = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), handOff.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void closedSplashStartsNothingLater() {
        // The splash is destroyed before the init flag turns true. The later idle checks that
        // nothing still pending starts an activity from it.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        looper.idleFor(Duration.ofSeconds(2));
        controller.pause().stop().destroy();
        // Setting the flag directly stands for init answering after the splash has been destroyed.
        GdSplashActivity.isInitHttpOut2 = true;
        looper.idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
