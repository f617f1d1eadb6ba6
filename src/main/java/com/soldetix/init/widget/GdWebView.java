/*
 * Adds an indeterminate horizontal bar on showLoading and removes it on hideLoading; repeated
 * calls neither stack bars nor fail.
 */
package com.soldetix.init.widget;

import android.content.Context;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with a loading bar across the top of the page while it loads.
 */
public class GdWebView extends WebView {

    private ProgressBar loadingView;

    public GdWebView(Context context) {
        super(context);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            loadingView.setIndeterminate(true);
            // WebView is an AbsoluteLayout, so the bar is pinned at x 0, y 0 and spans the full
            // width.
            addView(loadingView, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0));
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            removeView(loadingView);
            loadingView = null;
        }
    }
}
