/*
 * Drives one full start of the app inside Robolectric; main runs this class as a JUnit test and
 * turns its result into the exit code. The test starts the local SDK server and launches the
 * splash activity. It answers the privacy dialog and the permission request, waits for the init
 * answer, then builds the game activity from the intent the splash starts. Every wait advances the
 * shadowed main looper, because posted or delayed work runs only then. A screenshot of the dialog
 * is written under target, and the server is stopped whether the run passes or throws.
 */
package com.soldetix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.csmaster.sdk.CSMasterSplashActivity;
import com.soldetix.init.GdInit;
import com.soldetix.init.GdSplashActivity;
import com.soldetix.init.p9377.SplashActivity;
import com.soldetix.sdkserver.SdkServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app as Android starts the game, with the SDK server replacement beside it, and plays
 * the user's and the host's part: agrees to the privacy dialog, grants the permissions, and opens
 * the activity the splash hands over to. Run by: mvn -q test-compile exec:java@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land")
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 only when every test passed, so a calling script can see a failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Port 18377 is the one the manifest's SDK address uses. Crash reports posted to the
        // server are written to the given file.
        HttpServer server = SdkServer.start(18377, new File("target/crash-reports.txt"));
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // 600 ms of looper time lets the splash's delayed privacy check run and add its dialog
            // fragment.
            looper.idleFor(Duration.ofMillis(600));

            DialogFragment privacy = (DialogFragment) splash.getFragmentManager().findFragmentByTag("dysdk_privacy_fragment");
            View dialogView = privacy.getDialog().getWindow().getDecorView();
            screenshot(splash.getWindow().getDecorView(), dialogView, new File("target/privacy-dialog.png"));
            // Clicks the dialog's agree button, found by its exact label; findText returns null
            // when no view shows that label.
            findText(dialogView, "同意").performClick();

            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            System.out.println("start: granting " + String.join(", ", request.requestedPermissions));
            shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, which is PERMISSION_GRANTED for every requested
            // permission.
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            // Up to 200 rounds of 50 ms, about 10 s of wall time, for the init request on its
            // worker thread. Each round idles the looper so the answer posted back gets handled.
            for (int i = 0; i < 200 && !GdSplashActivity.isInitHttpOut2; i++) {
                Thread.sleep(50);
                looper.idle();
            }
            System.out.println("start: did from the init answer " + GdInit.sharedPreferences.getString("my_imei_data", ""));

            // Waits out the splash duration so the splash starts the game's activity.
            looper.idleFor(Duration.ofMillis(CSMasterSplashActivity.SPLASH_MILLIS));
            Intent handOff = shadowOf(splash).getNextStartedActivity();
            if (handOff == null) {
                throw new AssertionError("the hand-off to the game never came");
            }
            System.out.println("start: hand-off to " + handOff.getComponent().getClassName());
            // Builds the game activity from the hand-off intent; its onCreate starts the login.
            Robolectric.buildActivity(MainActivity.class, handOff).setup();
            looper.idle();
        } finally {
            server.stop(0);
        }
    }

    /** The activity's screen with the dialog drawn centred over it, dimmed behind. */
    private static void screenshot(View screen, View dialog, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // Alpha 77 of 255 lays about 30 % black over the screen.
        canvas.drawARGB(77, 0, 0, 0);
        // Centres the dialog: a 1560 px screen and a 1000 px dialog give an x offset of (1560 -
        // 1000) / 2 = 280.
        canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: screenshot " + file.getPath());
    }

    /** The view under root that shows exactly this text. */
    public static TextView findText(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // Searches depth first in child order: the first match wins, and null means no view below
        // root matched.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
