/*
 * Tests what the game's calls through GdActivity and GdChannel do in the platform SDK, read from
 * its log lines under the CSMasterSDK tag. The cases cover lifecycle forwarding, login and its
 * reuse, retry on a busy SDK, and logouts the SDK starts. They also cover the purchase order, role
 * reports, the float-view account switch, the quit dialog, the back key and the anti-addiction
 * check. Logins answer synchronously, so loginInfo is set by the time gameLogin returns.
 * failLogins swaps the SDK singleton to fail chosen logins, and a logout with no app listener
 * shows as the shadow process being killed.
 */
package com.soldetix.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.soldetix.example.MainActivity;
import com.soldetix.init.bean.LoginInfoBean;
import com.soldetix.init.bean.PurchaseBean;
import com.soldetix.init.bean.ReportingLogBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/** The game's calls through GdActivity and GdChannel to p9377.Init and the platform SDK. */
public class GdChannelTest extends AppTestSupport {

    /**
     * The last answer of a gameLogin made by this test.
     */
    private LoginInfoBean loginInfo;

    /**
     * How often the app logout listener has run.
     */
    private int appLogouts;

    @Test
    public void gameActivityLifecycleReachesThePlatformSdk() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Each controller step drives the matching MainActivity override, which forwards to
        // GdActivity.
        controller.newIntent(new Intent("next")).saveInstanceState(new Bundle()).windowFocusChanged(true)
                .pause().stop().restart().destroy();
        // These three are called directly because the controller does not drive them here.
        GdActivity.onActivityResult(activity, 7, Activity.RESULT_OK, null);
        GdActivity.onConfigurationChanged(activity, new Configuration());
        GdActivity.onRequestPermissionsResult(activity, 8, new String[]{"p"}, new int[]{0});
        String log = log();
        // Each entry must appear as a log line after "CSMasterSDK: ". RESULT_OK is -1, so the
        // result line reads onActivityResult 7 -1.
        for (String call : Arrays.asList("initGameActivity", "onCreate", "onStart", "onResume", "onNewIntent Intent { act=next",
                "onSaveInstanceState", "onWindowFocusChanged true", "onPause", "onStop", "onRestart", "onDestroy",
                "onActivityResult 7 -1", "onConfigurationChanged", "onRequestPermissionsResult 8 [p] [0]")) {
            assertTrue(call, log.contains("CSMasterSDK: " + call));
        }
    }

    @Test
    public void loginReportsTheAccountAndReusesIt() throws Exception {
        Activity activity = gameActivity();
        String userName = login(activity);
        JSONObject data = new JSONObject(loginInfo.getData());
        assertEquals(0, loginInfo.getStatus());
        assertTrue(userName.startsWith("cs"));
        assertEquals(32, data.getString("token").length());
        assertTrue(data.getLong("timestamp") > 0);

        loginInfo = null;
        // A second login returns the same account without asking the SDK again. The log holds one
        // login line, so the split gives two pieces.
        assertEquals(userName, login(activity));
        assertEquals(1, log().split("CSMasterSDK: login ").length - 1);
    }

    @Test
    public void loginRetriesWhileTheSdkIsBusy() throws Exception {
        // Two busy answers, then the real login.
        failLogins(-100101, -100101);
        Activity activity = gameActivity();
        GdChannel.gameLogin(activity, data -> loginInfo = data);
        // After 500 ms of looper time no answer has come; by 1000 ms the third attempt has
        // succeeded.
        looper.idleFor(Duration.ofMillis(500));
        assertNull(loginInfo);
        looper.idleFor(Duration.ofMillis(500));
        assertEquals(0, loginInfo.getStatus());
    }

    @Test
    public void loggedOutBySdkGoesToTheAppListenerOrEndsTheGame() throws Exception {
        // Both logins below get the logged-out code, one each.
        failLogins(-1000103, -1000103);
        Activity activity = gameActivity();
        GdChannel.setAppLogoutListener(activity, () -> appLogouts++);
        GdChannel.gameLogin(activity, data -> loginInfo = data);
        // The listener ran at once and the login callback did not.
        assertEquals(1, appLogouts);
        assertNull(loginInfo);
        // the logout the game then asks for was done by the SDK already
        GdChannel.gameLogout(activity, () -> fail("listener of an SDK-started logout"));
        assertFalse(log().contains("CSMasterSDK: logout"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Without a listener, the second logged-out answer ends the process.
        GdInit.appLogoutListener = null;
        GdChannel.gameLogin(activity, data -> loginInfo = data);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void purchaseSendsTheOrderBuiltFromTheBean() {
        Activity activity = gameActivity();
        String userName = login(activity);
        PurchaseBean bean = new PurchaseBean();
        bean.setGoodsName("Gem");
        bean.setGoodsId("g1");
        bean.setAmount(6);
        bean.setLevel("10");
        bean.setVipLevel("2");
        bean.setPlayerId("p1");
        bean.setPlayerName("Hero");
        bean.setServerId("s1");
        bean.setServerName("S1");
        bean.setCallback("cb");
        GdChannel.gamePurchase(activity, bean);
        // The order is built from the bean and the logged-in user. It has amount 6 at ratio 10 and
        // count 1, the callback as extraData, and the goods name with and without count.
        assertTrue(log().contains("CSMasterSDK: doPayBySDK {cpUserInfo={roleName=Hero, roleId=p1, userName=" + userName
                + ", gameLevel=10, vipLevel=2, zoneName=S1, balance=0}, developerUrl=https://cpdata.studio.example/checkpay/p9377,"
                + " amount=6, ratio=10, productId=g1, productName=Gem, zoneId=s1, zoneName=S1, extraData=cb, productNameNoCount=Gem, count=1}"));
    }

    @Test
    public void roleReportsMapEachTypeToItsAction() {
        Activity activity = gameActivity();
        String userName = login(activity);
        ReportingLogBean bean = new ReportingLogBean();
        bean.setPlayerId("p1");
        bean.setPlayerTime(1700000000123L);
        bean.setOnlineSecond(30);
        bean.setRoleOnlieTime(600);
        // The index is the report type: type 0 has no action and sends nothing, and types 1 to 5
        // map to these actions.
        String[] actions = {null, "LOGIN", "ENTER_SERVER", "CREATE_ROLE", "LEVEL_UP", "ROLE_LOGOUT"};
        for (int type = 0; type < actions.length; type++) {
            ShadowLog.clear();
            bean.setType(type);
            GdChannel.gameLog(activity, bean);
            String log = log();
            assertEquals(type != 0, log.contains("CSMasterSDK: submitUserInfo " + actions[type] + " {userName=" + userName
                    + ", roleId=p1, roleName=, gameLevel=, zoneId=, zoneName=, roleCTime=1700000000, "));
            // Only type 2 also sends the online seconds, 30 and 600.
            assertEquals(type == 2, log.contains("CSMasterSDK: submitUserOnlineTime 30 600"));
        }
    }

    @Test
    public void logoutClearsTheAccountAndTheFloatViewSwitchReplacesIt() throws Exception {
        Activity activity = gameActivity();
        String first = login(activity);
        String[] next = {null};
        // The listener logs in again, which gives a new account that later logins reuse.
        GdChannel.gameLogout(activity, () -> next[0] = login(activity));
        assertNotEquals(first, next[0]);
        assertEquals(next[0], login(activity));

        GdChannel.setAppLogoutListener(activity, () -> appLogouts++);
        @SuppressWarnings("unchecked")
        CSMasterCallBack<CSMasterGotUserInfo> floatView = (CSMasterCallBack<CSMasterGotUserInfo>)
                getField(CSMasterSDK.class, CSMasterSDK.getInstance(), "switchAccountListener");
        floatView.onSuccess(new CSMasterGotUserInfo("switched", "t", 1L));
        // A switch counts as an app logout.
        assertEquals(1, appLogouts);
        ShadowLog.clear();
        GdChannel.gameLogout(activity, () -> fail("listener of an SDK-started logout"));
        assertEquals("switched", login(activity));
        // Neither the logout nor the login reached the SDK; the pattern matches both log lines.
        assertFalse(log().contains("CSMasterSDK: log"));

        // Other error codes are ignored. Only the logged-out code calls the listener, or ends the
        // process once the listener is null.
        floatView.onFailed(new CSMasterErrorInfo(-1, "other"));
        assertEquals(1, appLogouts);
        floatView.onFailed(new CSMasterErrorInfo(-1000103, "logged out"));
        assertEquals(2, appLogouts);
        GdInit.appLogoutListener = null;
        floatView.onFailed(new CSMasterErrorInfo(-1000103, "logged out"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void quitAsksAndConfirmingEndsTheGame() {
        Activity activity = gameActivity();
        GdChannel.appLogout(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出吗？", shadowOf(dialog).getTitle());
        // Confirming destroys the SDK and ends the process.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        looper.idle();
        assertTrue(log().contains("CSMasterSDK: destroySDK"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backKeyOpensTheQuitDialogAndOtherKeysPass() {
        Activity activity = gameActivity();
        assertTrue(GdActivity.onKeyDown(activity, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling leaves the process running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        looper.idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Other keys return false and open no second dialog.
        assertFalse(GdActivity.onKeyDown(activity, KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // a channel call that throws is only printed
        assertFalse(GdActivity.onKeyDown(null, KeyEvent.KEYCODE_BACK, null));
    }

    @Test
    public void antiAddictionCheckAnswersZero() {
        int[] status = {-1};
        GdChannel.gameShowFcm(gameActivity(), state -> status[0] = state);
        assertEquals(0, status[0]);
    }

    private String login(Activity activity) {
        GdChannel.gameLogin(activity, data -> loginInfo = data);
        try {
            // Reads the username right away, relying on the synchronous login answer; a null
            // loginInfo or bad JSON fails the test.
            return new JSONObject(loginInfo.getData()).getString("username");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The platform SDK answering the next logins with these error codes. */
    private static void failLogins(Integer... codes) throws Exception {
        // Codes are taken from the front of the queue, one per login. Once the queue is empty, the
        // real login answers.
        final Deque<Integer> errors = new ArrayDeque<>(Arrays.asList(codes));
        setStatic(CSMasterSDK.class, "instance", new CSMasterSDK() {
            @Override
            public void login(Activity activity, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
                if (errors.isEmpty()) {
                    super.login(activity, callBack);
                } else {
                    callBack.onFailed(new CSMasterErrorInfo(errors.poll(), "test"));
                }
            }
        });
    }
}
