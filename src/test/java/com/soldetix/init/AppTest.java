/*
 * JUnit tests run under Robolectric on the app that AppTestSupport prepares. They cover start-up's
 * manifest values and the crash report sent to the local server. They also cover HttpHelper's
 * result codes for a non-200 answer, a refused connection and a silent server. The rest check
 * LogUtil's release switch, OnLineStatisticsUtil's lifecycle logging, and AnimationUtil's scale
 * and fade. Several tests rerun app.onCreate or change process-wide fields, relying on
 * AppTestSupport's reset before each test.
 */
package com.soldetix.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.soldetix.init.bean.HttpBean;
import com.soldetix.init.utils.AnimationUtil;
import com.soldetix.init.utils.CrashCatchHandler;
import com.soldetix.init.utils.HttpHelper;
import com.soldetix.init.utils.HttpStatusCode;
import com.soldetix.init.utils.LogUtil;
import com.soldetix.init.utils.OnLineStatisticsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Start-up, crash reports, logging and animations, and HttpHelper's results. */
public class AppTest extends AppTestSupport {

    @Test
    public void startUpReadsTheManifestAndStartsTheChannel() {
        assertEquals(100, GdInit.topGameId);
        assertEquals(1001, GdInit.gameId);
        assertEquals(9377, GdInit.channelId);
        assertEquals("p9377", GdInit.channelName);
        assertEquals("com.soldetix.example.MainActivity", GdInit.mainActivity);
        // The manifest's SDK address points at the local server AppTestSupport starts on port
        // 18377.
        assertEquals("http://127.0.0.1:18377/", GdInit.infoBean.getSdkUrl());
        assertSame(CrashCatchHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(log().contains("CSMasterSDK: initApplication com.soldetix.example {landscape=true, openAccredit=false, debug=true}"));
    }

    @Test
    public void missingIdsOnlyWarnAndStartUpGoesOn() throws Exception {
        // Edits the package's meta-data through the shadow, then reruns start-up on it.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.remove("gameId");
        metaData.remove("channelId");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Missing ids are reported on standard output as meta-data hints. System.out is therefore
        // captured here and restored in finally.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            app.onCreate();
        } finally {
            System.setOut(stdout);
        }
        String printed = out.toString("UTF-8");
        assertTrue(printed.contains("<meta-data android:name=\"gameId\""));
        assertTrue(printed.contains("<meta-data android:name=\"channelId\""));
        assertFalse(printed.contains("<meta-data android:name=\"topGameId\""));
        assertEquals(0, GdInit.gameId);
        // Two initApplication lines are expected, one from the sandbox's start-up and one from the
        // rerun. Splitting on the marker gives three pieces, and three minus one is 2.
        assertEquals(2, log().split("CSMasterSDK: initApplication").length - 1);
    }

    @Test
    public void numericChannelVersionIsKeptAsText() {
        // Stores an int value, which start-up must turn into the text "2".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putInt("channelVer", 2);
        app.onCreate();
        assertEquals("2", GdInit.channelVer);
    }

    @Test
    public void uncaughtExceptionIsReportedWithDeviceAndStack() throws Exception {
        // A random mark picks this test's report out of the shared crash file.
        String mark = UUID.randomUUID().toString();
        String[] handedOn = {null};
        // Set before init so that CrashCatchHandler passes the exception on to this handler.
        // Reading the file here shows the report was written before the hand-on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = read());
        CrashCatchHandler.getInstance().init(app);
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(mark);
        });
        thread.start();
        thread.join();
        await(() -> CRASH_FILE.exists() && read().contains(mark));
        String reports = read();
        // The file keeps earlier reports, so only the text from the last header on is checked.
        String report = reports.substring(reports.lastIndexOf("----- crash"));
        assertTrue(report.contains("包名：com.soldetix.example\n"));
        assertTrue(report.contains("MODEL："));
        assertTrue(report.contains("java.lang.IllegalStateException: " + mark + "\n\tat "));
        // handed on to the handler that ends the process, once the report is sent
        await(() -> handedOn[0] != null);
        assertTrue(handedOn[0].contains(mark));
    }

    private static String read() {
        try {
            // Wraps the checked exception so read can run inside the BooleanSupplier lambdas given
            // to await.
            return new String(Files.readAllBytes(CRASH_FILE.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void httpHelperReportsNon200AsFailureAndNoConnectionAsOther() throws Exception {
        HttpBean[] result = new HttpBean[1];
        // The server answers the unknown endpoint with a non-200 status, giving FAILURE with no
        // data.
        HttpHelper.getInstance().post("missing", "", bean -> result[0] = bean);
        await(() -> result[0] != null);
        assertEquals(HttpStatusCode.FAILURE, result[0].getCode());
        assertNull(result[0].getReturnData());

        result[0] = null;
        // Nothing listens on this loopback port, so the connection is refused and the result is
        // OTHER.
        GdInit.infoBean.setSdkUrl("http://127.0.0.1:9/");
        HttpHelper.getInstance().post("init", "", bean -> result[0] = bean);
        await(() -> result[0] != null);
        assertEquals(HttpStatusCode.OTHER, result[0].getCode());

        // With a backlog of 1 and no accept, the connect can succeed but no answer ever comes.
        // OTHER must then come from HttpHelper's own timeout within await's 10 s.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            result[0] = null;
            GdInit.infoBean.setSdkUrl("http://127.0.0.1:" + stalled.getLocalPort() + "/");
            HttpHelper.getInstance().post("init", "", bean -> result[0] = bean);
            await(() -> result[0] != null);
            assertEquals(HttpStatusCode.OTHER, result[0].getCode());
        }
    }

    @Test
    public void logUtilIsSilentForRelease() {
        LogUtil.i("shown-i");
        LogUtil.e("shown-e");
        GdInit.mainRun = "release";
        LogUtil.i("hidden-i");
        LogUtil.e("hidden-e");
        String log = log();
        assertTrue(log.contains("dysdk: shown-i") && log.contains("dysdk: shown-e"));
        assertFalse(log.contains("hidden"));
    }

    @Test
    public void eachActivityCallbackIsLoggedEvenForRelease() {
        GdInit.mainRun = "release";
        // Constructed for its effect: from here on each activity callback is logged under dysdk.
        new OnLineStatisticsUtil(app);
        // Clears what start-up logged, so only this activity's callbacks remain.
        ShadowLog.clear();
        Robolectric.buildActivity(Activity.class).setup().saveInstanceState(new Bundle()).pause().stop().destroy();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("dysdk")) {
            logged.add(item.msg);
        }
        assertEquals(Arrays.asList("onActivityCreated", "onActivityStarted", "onActivityResumed", "onActivitySaveInstanceState",
                "onActivityPaused", "onActivityStopped", "onActivityDestroyed"), logged);
    }

    @Test
    public void animationsScaleAndFadeTheView() {
        View view = new View(app);
        AnimationUtil.smallFromBigAnimation(view);
        // smallFromBigAnimation goes from scale 0 and alpha 0 to 1 and 1 over 300 ms.
        // bigFromSmallAnimation goes from 1 to scale 0 and alpha 0.3.
        assertState(view.getAnimation(), 0, 0f, 0f);
        assertState(view.getAnimation(), 300, 1f, 1f);
        AnimationUtil.bigFromSmallAnimation(view);
        assertState(view.getAnimation(), 0, 1f, 1f);
        assertState(view.getAnimation(), 300, 0f, 0.3f);
        // A null view must be accepted without an exception.
        AnimationUtil.smallFromBigAnimation(null);
    }

    private static void assertState(Animation animation, long time, float scale, float alpha) {
        // Sizes of 100 for the view and its parent let a scale relative to those sizes resolve.
        animation.initialize(100, 100, 100, 100);
        animation.setStartTime(0);
        Transformation transformation = new Transformation();
        animation.getTransformation(time, transformation);
        float[] matrix = new float[9];
        transformation.getMatrix().getValues(matrix);
        // matrix[0] is the x scale, and both values are checked within 0.01.
        assertEquals(scale, matrix[0], 0.01f);
        assertEquals(alpha, transformation.getAlpha(), 0.01f);
    }
}
