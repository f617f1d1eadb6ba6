/*
 * A clickable span for the agreement and privacy links in consent text. It colors the link. On
 * click it picks a URL from GdInit by the span's exact text and opens it in a
 * WebViewDailogFragment sized to the screen.
 */
package com.soldetix.init.utils;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.soldetix.init.GdInit;
import com.soldetix.init.fragment.WebViewDailogFragment;

public class PrivacyClickableSpan extends ClickableSpan {

    /**
     * Compared exactly with the two bracketed titles in onClick. Any other text makes a click do
     * nothing beyond clearing the highlight.
     */
    private final String text;

    public PrivacyClickableSpan(String text) {
        this.text = text;
    }

    @Override
    public void onClick(View textView) {
        // Clearing the highlight color keeps the TextView from painting a selection background
        // over the tapped link.
        if (textView instanceof TextView) {
            ((TextView) textView).setHighlightColor(Color.TRANSPARENT);
        }
        if ("《用户协议》".equals(text)) {
            showWeb(GdInit.privacyUseragreement);
        } else if ("《隐私政策》".equals(text)) {
            String privacyPrivacypolicy = GdInit.privacyPrivacypolicy;
            // A non-empty third-party SDK list is passed as the i query parameter. For example,
            // policy URL P and list a,b give P?i=a,b.
            if (!"".equals(GdInit.thirdSdkList)) {
                privacyPrivacypolicy = privacyPrivacypolicy + "?i=" + GdInit.thirdSdkList;
            }
            showWeb(privacyPrivacypolicy);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#00AEFF"));
        ds.setUnderlineText(false);//去掉下划线
    }

    private void showWeb(String url) {
        WebViewDailogFragment frag = new WebViewDailogFragment();
        int sHeight = GdInit.infoBean.getMetrics().heightPixels;
        // The dialog height leaves 20 dp of the screen height free. The width is 530 dp unless ori
        // is 2.
        int webHeight = sHeight - GdInit.dip2px(20);
        int webWidth = GdInit.dip2px(530);
        // 竖屏时使用较窄的宽度
        if (GdInit.infoBean.getOri() == 2) {
            webWidth = GdInit.dip2px(320);
        }
        // The fragment is added only when GdInit.checkFragmentsFromTag returns true for the same
        // tag it is added under.
        if (GdInit.checkFragmentsFromTag("dysdk_webview_fragment")) {
            Bundle bd = new Bundle();
            bd.putString("webUrl", url);
            bd.putInt("close_show", 1);//1显示关闭按钮
            bd.putInt("no_padding", 0);//0不填充
            bd.putInt("webWidth", webWidth);
            bd.putInt("webHeight", webHeight);
            bd.putFloat("amount", 0.3f);
            frag.setArguments(bd);
            // commitAllowingStateLoss still commits after the activity has saved its state instead
            // of throwing, at the cost of the dialog not being restored.
            GdInit.fragmentManager.beginTransaction().add(frag, "dysdk_webview_fragment").commitAllowingStateLoss();
        }

    }
}
