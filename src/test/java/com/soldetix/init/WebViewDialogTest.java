/*
 * Hosts WebViewDailogFragment in an activity and checks the loaded URL and Referer header, the
 * loading bar, how its WebViewClient routes each kind of link, the close control and the
 * auto-close timer. show builds the fragment from three arguments and reads its private webView
 * field by reflection. link hands a URL to that client and idles the looper so any dismissal or
 * toast it posts has run. activity is kept across show calls, so one test can open several dialogs
 * in turn on the same host.
 */
package com.soldetix.init;

import static com.soldetix.example.StartApp.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldetix.init.fragment.WebViewDailogFragment;
import com.soldetix.init.widget.GdWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The web dialog, its loading bar, its links, its close button and its timer. */
public class WebViewDialogTest extends AppTestSupport {

    /**
     * Reused by every show call in a test. A test may set it first to host the dialog in an
     * activity it controls.
     */
    private Activity activity;

    private WebViewDailogFragment fragment;

    private GdWebView webView;

    /**
     * closeShow 1 shows the close control and 0 hides it. isTimer is a delay in seconds after
     * which the dialog closes itself, and 0 disables it.
     */
    private void show(int closeShow, int isTimer) throws Exception {
        if (activity == null) {
            activity = gameActivity();
        }
        Bundle arguments = new Bundle();
        arguments.putString("webUrl", "https://pages.example/pay");
        arguments.putInt("close_show", closeShow);
        arguments.putInt("isTimer", isTimer);
        fragment = new WebViewDailogFragment();
        fragment.setArguments(arguments);
        // commitNow adds the fragment synchronously, so its view and webView exist when show
        // returns.
        activity.getFragmentManager().beginTransaction().add(fragment, "web").commitNow();
        webView = (GdWebView) getField(WebViewDailogFragment.class, fragment, "webView");
    }

    private boolean link(String url) {
        // The URL goes through the client the fragment installed. A true result means the fragment
        // handled the URL itself instead of letting the web view load it.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        boolean handled = client.shouldOverrideUrlLoading(webView, url);
        looper.idle();
        return handled;
    }

    @Test
    public void pageLoadsWithTheSdkRefererUnderALoadingBar() throws Exception {
        // The progress bar is the web view's first child until onPageFinished removes it, leaving
        // no children.
        show(1, 0);
        assertEquals("https://pages.example/pay", shadowOf(webView).getLastLoadedUrl());
        assertEquals(GdInit.infoBean.getSdkUrl(), shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(webView.getChildAt(0) instanceof ProgressBar);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://pages.example/pay");
        assertEquals(0, webView.getChildCount());
    }

    @Test
    public void linksOpenTheirAppOrPage() throws Exception {
        show(1, 0);
        // A weixin link starts an outside activity with the URL as its data and closes the dialog.
        assertTrue(link("weixin://wap/pay?id=1"));
        assertEquals("weixin://wap/pay?id=1", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(fragment.isAdded());

        show(1, 0);
        // With activity checking on, starting an activity that nothing resolves fails. The alipays
        // link therefore falls back to a QR-code dialog with a drawable.
        shadowOf(app).checkActivities(true);
        assertTrue(link("alipays://platformapi/startapp?id=2"));
        assertFalse(fragment.isAdded());
        AlertDialog qrCode = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请使用支付宝扫码支付", shadowOf(qrCode).getTitle());
        assertNotNull(((ImageView) shadowOf(qrCode).getView()).getDrawable());
        shadowOf(app).checkActivities(false);

        show(1, 0);
        assertTrue(link("gotourl://https://shop.example/item"));
        assertEquals("https://shop.example/item", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(fragment.isAdded());
        assertTrue(link("https://pages.example/next"));
        assertEquals("https://pages.example/next", shadowOf(webView).getLastLoadedUrl());
        assertTrue(link(GdInit.infoBean.getSdkUrl() + "startapp?order=3"));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.isAdded());

        show(1, 0);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The load error toasts a retry message and closes
        // the dialog.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "down", "https://pages.example/pay");
        looper.idle();
        assertEquals("加载失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.isAdded());
    }

    @Test
    public void closeButtonAndTimerDismissTheDialog() throws Exception {
        show(1, 0);
        // The close control is found by its one-character text and must have a typeface set.
        TextView close = findText(fragment.getView(), "\ue69a");
        assertNotNull(close.getTypeface());
        close.performClick();
        looper.idle();
        assertFalse(fragment.isAdded());

        // With a 2-second timer and a hidden close control, the dialog is still open at 1.9 s and
        // gone by 2.1 s.
        show(0, 2);
        assertEquals(View.GONE, findText(fragment.getView(), "\ue69a").getVisibility());
        looper.idleFor(Duration.ofMillis(1900));
        assertTrue(fragment.isAdded());
        looper.idleFor(Duration.ofMillis(200));
        assertFalse(fragment.isAdded());
    }

    @Test
    public void timerRunningOutInTheBackgroundStillDismisses() throws Exception {
        // The plain Activity goes through GdActivity.onCreate before hosting the dialog. It is
        // then stopped with its state saved, and the 1-second timer must still remove the dialog.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        GdActivity.onCreate(activity);
        show(0, 1);
        controller.pause().stop().saveInstanceState(new Bundle());
        looper.idleFor(Duration.ofMillis(1100));
        assertFalse(fragment.isAdded());
    }

    @Test
    public void dialogWithoutASizeFitsTheScreen() throws Exception {
        // With no size arguments in landscape, the box takes the screen height less a sixth,
        // rounded down by integer division. For example, 1080 px gives 1080 - 180 = 900. The
        // window fills the width and uses that same height.
        RuntimeEnvironment.setQualifiers("+land-xxhdpi");
        show(1, 0);
        int rh = GdInit.infoBean.getMetrics().heightPixels;
        View box = (View) getField(WebViewDailogFragment.class, fragment, "boxView");
        assertEquals(rh - rh / 6, box.getLayoutParams().height);
        WindowManager.LayoutParams window = fragment.getDialog().getWindow().getAttributes();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.width);
        assertEquals(box.getLayoutParams().height, window.height);
    }
}
