/*
 * Shows a web page inside a frameless dialog whose size, padding, dim level, close button and
 * auto-close delay come from the arguments bundle. onCreateView reads those arguments into fields,
 * builds the body, box, web view and close button, loads the URL with a Referer header and may
 * start a countdown. onViewCreated and onResume then size the box and the window from the same
 * fields, so the fields must be filled in onCreateView before those run. A WebViewClient sends
 * custom URL schemes to outside apps or to the payment-result toast, and onDismiss destroys the
 * web view and stops the timer.
 */
package com.soldetix.init.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldetix.init.GdInit;
import com.soldetix.init.utils.LogUtil;
import com.soldetix.init.utils.ViewUtil;
import com.soldetix.init.widget.GdWebView;

import java.util.HashMap;

public class WebViewDailogFragment extends DialogFragment {
    private Context mContext;
    private String webUrl;

    private RelativeLayout boxView;
    private GdWebView webView;

    /**
     * Any value other than 0, 1 or 2 leaves the close view as ViewUtil.closeView built it, with no
     * click listener.
     */
    private int close_show = 0;//关闭按钮 0:隐藏 ； 1 ：显示 ； 2：显示，无文字
    /**
     * Defaults to MATCH_PARENT when the argument is missing; used for both the box and the dialog
     * window width.
     */
    private int webWidth;
    /**
     * 0, the value when the argument is missing, means the height is derived from the screen in
     * onViewCreated.
     */
    private int webHeight;
    private int isBackgroundColor;//背景透明
    private int no_padding = 0;//无padding
    private float amount = 0;	//背景变暗程度
    /**
     * Seconds until auto-dismiss; 0 or less starts no timer.
     */
    private int isTimer;	// 自动关闭的秒数
    private CountDownTimer timer;

    @Override
    public void onAttach(Activity activity) {
        // Kept for onCreateView, which builds every view and toast from it, so attach must come
        // first.
        this.mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the page history survive recreation; webView is built in onCreateView.
        webView.saveState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the dialog's own frame, so boxView is the only visible container.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast needs boxView's params to be RelativeLayout ones, as it sits inside the
        // RelativeLayout body from onCreateView.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) boxView.getLayoutParams();
        // 自适应屏幕高度
        int rh = GdInit.infoBean.getMetrics().heightPixels;
        // An explicit height wins and also applies webWidth. Otherwise, with rh = 1080 in
        // landscape the box gets 1080 - 180 = 900 px; in portrait it is rh minus 10 dp. Only the
        // first branch changes the width.
        if(webHeight>0){
            lp.width = webWidth;
            lp.height = webHeight;
        }else if(GdInit.infoBean.getOri()==1){	//如果是横屏
            lp.height = rh - rh / 6;
        }else{
            lp.height = rh - GdInit.dip2px(10);
        }
        // Any positive value clears the box background.
        if(isBackgroundColor>0){
            // 设置布局背景
            boxView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Overrides the 15 dp padding set in onCreateView.
        if(no_padding>0){
            boxView.setPadding(0, 0, 0, 0);
        }
        boxView.setLayoutParams(lp);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog().getWindow() != null){
            // 窗口与内容框同高，未传高度时即自适应的高度
            getDialog().getWindow().setLayout(webWidth,boxView.getLayoutParams().height);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog().getWindow() != null){
            // 取出窗口对象
            Window mWindow = getDialog().getWindow();
            // 获取窗口参数
            WindowManager.LayoutParams params = mWindow.getAttributes();
            // amount is 0 when not passed, so the dim flag is set but nothing darkens.
            params.dimAmount = amount; // 背景变暗程度
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // 设置参数
            mWindow.setAttributes(params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a dialog there is no window to style, so no view is built.
        if (getDialog() == null) {
            return null;
        }
        if (getArguments() != null) {
            webUrl = getArguments().getString("webUrl");
            close_show = getArguments().getInt("close_show");
            // The other getInt and getFloat calls default to 0 when a key is absent.
            webWidth = getArguments().getInt("webWidth", ViewGroup.LayoutParams.MATCH_PARENT);
            webHeight = getArguments().getInt("webHeight");
            isBackgroundColor = getArguments().getInt("isBackgroundColor");
            no_padding = getArguments().getInt("no_padding");
            amount = getArguments().getFloat("amount");
            isTimer = getArguments().getInt("isTimer");
        }
        getDialog().setCanceledOnTouchOutside(false);
        // Must run before the dialog gets its content, which happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        if (window == null || inflater == null) {
            return null;
        }

        //设置背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置状态栏透明
        GdInit.setStatusBarTranslucent(window);

        RelativeLayout layout = ViewUtil.bodyView(mContext);

        boxView = ViewUtil.boxView(mContext, webWidth, webHeight);

        int padding = GdInit.dip2px(15);
        // Default inner padding of 15 dp on all sides, removed later if no_padding is positive.
        boxView.setPadding(padding, padding, padding, padding);

        webView = new GdWebView(mContext);
        RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置布局宽和高
        webView.setLayoutParams(lpp);

        boxView.addView(webView);
        // 增加Referer header
        HashMap<String, String> map = new HashMap<String, String>(1);
        // The header map goes only with this first request; later links loaded through
        // view.loadUrl(url) send no custom headers.
        map.put("Referer", GdInit.infoBean.getSdkUrl());
        webView.setWebViewClient(new GdWebViewClient());
        webView.loadUrl(webUrl, map);

        // The loading indicator stays until onPageFinished or onDismiss hides it.
        webView.showLoading();

        TextView close = ViewUtil.closeView(mContext);
        // Modes 1 and 2 both dismiss on click; mode 2 also blanks the text and makes the view a 30
        // sp square.
        if(close_show==1){
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭
                    dismiss();
                }
            });
            close.setVisibility(View.VISIBLE);
        }else if(close_show==0){
            close.setVisibility(View.GONE);
        }else if(close_show==2){
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭
                    dismiss();
                }
            });
            close.setVisibility(View.VISIBLE);
            close.setText("");
            close.setHeight(GdInit.sp2px(30));
            close.setWidth(GdInit.sp2px(30));
        }
        // Added after the web view so it is drawn on top of it.
        boxView.addView(close);
        layout.addView(boxView);
        // 计时结束后自动关闭
        if(isTimer>0){
            // For isTimer = 5 this counts 5000 ms; ticks do nothing and only onFinish acts.
            timer = new CountDownTimer(isTimer*1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // 计时可能在应用退到后台、状态已保存后结束
                    dismissAllowingStateLoss();
                }
            }.start();
        }
        return layout;

    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the loader before destroy so no indicator is left over; the timer is cancelled so
        // onFinish cannot dismiss a second time.
        webView.hideLoading();
        webView.destroy();
        if(this.timer!=null){
            this.timer.cancel();
            timer = null;
        }
    }



    /**
     * Handles page completion, load errors, SSL errors and URL routing for the dialog's web view.
     */
    private class GdWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webView.hideLoading();// 隐藏加载窗口
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any error reported through this callback shows a toast and closes the dialog.
            Toast.makeText(mContext, "加载失败，请重试！", Toast.LENGTH_SHORT).show();
            dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true on every path means the WebView never loads a URL by itself; each
            // branch decides what happens instead.
            LogUtil.e("webview url:" + url);
            // Closes the dialog whether or not an app could open the link.
            if (url.startsWith("weixin://")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    dismiss();
                    return true;
                }catch (Exception e){
                    dismiss();
                    return true;
                }
            } else if (url.startsWith("alipays://") || url.startsWith("alipay")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    dismiss();
                    return true;
                } catch (Exception e) {
                    dismiss();
                    GdInit.showQrCode(mContext, url, "ali");
                    return true;
                }
            } else if (url.startsWith("gotourl://")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("gotourl://", ""))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith(GdInit.infoBean.getSdkUrl()+"startapp")) {
                checkAliPayStatus();
                return true;
            } else if (url.startsWith("http") || url.startsWith("https")) {
                // Same-view load, without the Referer header sent on the first request.
                view.loadUrl(url);
                return true;
            }

            // Any other scheme is dropped.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load.
            handler.cancel();
        }


    }

    /**
     * Shows the success toast and closes the dialog; nothing is queried first.
     */
    private void checkAliPayStatus() {
        Toast.makeText(mContext, "充值成功", Toast.LENGTH_LONG).show();
        dismiss();
    }



}
