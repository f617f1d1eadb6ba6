/*
 * Base class for the Robolectric tests. Before each test it starts the local SDK server once per
 * sandbox and takes the application and main looper. It then writes back the static fields the SDK
 * keeps between calls, the private ones through reflection. Helpers start the splash or a game
 * activity, run the looper until a condition holds, send the init request, and read the shadow log
 * as tag: message lines.
 */
package com.soldetix.init;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.lib.csmaster.sdk.CSMasterSDK;
import com.soldetix.init.fragment.PrivacyViewDailogFragment;
import com.soldetix.init.oaid.ImeiOaidProviderHelper;
import com.soldetix.init.p9377.Init;
import com.soldetix.init.p9377.SplashActivity;
import com.soldetix.sdkserver.SdkServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app as Robolectric creates it from the manifest, the SDK server replacement on the port the
 * manifest names, and the process-wide state that the tests of one sandbox share set back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * Crash reports posted to the test server are written here, and AppTest reads them.
     */
    static final File CRASH_FILE = new File("target/test-crash-reports.txt");

    /**
     * Static fields exist once per class loader and each Robolectric sandbox has its own. A second
     * sandbox may therefore find the port already bound.
     */
    private static boolean serverStarted;

    protected Application app;

    protected ShadowLooper looper;

    @Before
    public void resetProcessState() throws Exception {
        if (!serverStarted) {
            try {
                SdkServer.start(18377, CRASH_FILE);
            } catch (BindException e) {
                // already started by another sandbox of this run
            }
            // Set even after a BindException so later tests in this sandbox do not try again.
            serverStarted = true;
        }
        app = RuntimeEnvironment.getApplication();
        looper = shadowOf(Looper.getMainLooper());
        setStatic(GdSplashActivity.class, "initHttpOut", false);
        ((List<?>) getField(GdSplashActivity.class, null, "permissionList")).clear();
        GdSplashActivity.isInitHttpOut2 = false;
        setStatic(Init.class, "userInfo", null);
        setStatic(Init.class, "loginCallbackListener", null);
        setStatic(Init.class, "isSdkLogining", false);
        // With instance null, the platform SDK is created afresh; GdChannelTest's failLogins puts
        // its own subclass here.
        setStatic(CSMasterSDK.class, "instance", null);
        setStatic(ImeiOaidProviderHelper.class, "iImeiOaidProvider", null);
        GdInit.appLogoutListener = null;
        GdInit.isFrist = true;
        GdInit.sdkPhonePermission = true;
        GdInit.oaid = null;
        GdInit.addPermissionList = new String[0];
        // infoBean is never replaced, so its fields are set back one by one.
        GdInit.infoBean.setImeiId("");
        GdInit.infoBean.setPostData("");
    }

    /** The launcher started, with its privacy check run. */
    protected SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 600 ms of looper time lets the splash's delayed privacy check run.
        looper.idleFor(Duration.ofMillis(600));
        return splash;
    }

    /** An activity of the game's, set up as the game does through GdActivity. */
    protected Activity gameActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdActivity.onCreate(activity);
        return activity;
    }

    protected static View privacyView(Activity activity) {
        PrivacyViewDailogFragment fragment = (PrivacyViewDailogFragment) activity.getFragmentManager().findFragmentByTag("dysdk_privacy_fragment");
        return fragment.getDialog().getWindow().getDecorView();
    }

    /** Runs the main looper until the condition holds, while other threads do their part. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of 50 ms, about 10 s. Idling the looper each round runs what
        // other threads posted to it.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            looper.idle();
        }
        // Fails with no message when the condition never held.
        assertTrue(condition.getAsBoolean());
    }

    /** The init request sent as after the permission answers, and its answer handled. */
    protected void sendInit(Activity activity) throws InterruptedException {
        // Calls the splash's permission handler with code 235 and no permissions, which sends the
        // init request.
        GdSplashActivity.onRequestPermissionsResult(activity, 235, new String[0], new int[0]);
        await(() -> GdSplashActivity.isInitHttpOut2);
    }

    protected static String log() {
        StringBuilder builder = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // One "tag: message" line per entry, the form the tests search with contains.
            builder.append(item.tag).append(": ").append(item.msg).append('\n');
        }
        return builder.toString();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Object getField(Class<?> type, Object target, String name) throws Exception {
        // getDeclaredField finds only fields declared on that class, not inherited ones; target is
        // null for a static field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
