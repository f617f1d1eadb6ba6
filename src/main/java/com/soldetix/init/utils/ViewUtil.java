/*
 * Builds the parts of an SDK dialog in code: a full-screen transparent root, a centered white
 * rounded card, a vertical column, a centered heading and an icon-font close button. The layout
 * params each method sets decide its parent type. The title expects a LinearLayout, such as the
 * column; the other parts expect a RelativeLayout. Sizes go through GdInit.dip2px, so they are
 * given in density-independent units.
 */
package com.soldetix.init.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetix.init.GdInit;

/**
 * 布局元素工具类
 */
public class ViewUtil {
    /**
     * 内容框
     */
    public static RelativeLayout bodyView(Context mContext) {
        RelativeLayout inf = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams infLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inf.setLayoutParams(infLayoutParams);
        // The transparent background lets whatever lies under the dialog show around the card.
        inf.setBackground(new ColorDrawable(Color.TRANSPARENT));
        return inf;
    }

    /**
     * 内容容器
     */
    public static RelativeLayout boxView(Context mContext, int width, int height) {
        RelativeLayout box = new RelativeLayout(mContext);
        // width and height are pixels or the MATCH_PARENT and WRAP_CONTENT constants.
        // CENTER_IN_PARENT takes effect only when the parent is a RelativeLayout.
        RelativeLayout.LayoutParams boxLayoutParams = new RelativeLayout.LayoutParams(width, height);
        int d15 = GdInit.dip2px(15);
        boxLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        box.setLayoutParams(boxLayoutParams);
        // The 15 dp padding sits inside the given size, so content gets the width minus 30 dp. For
        // example, a 300 dp box leaves 270 dp.
        box.setPadding(d15, d15, d15, d15);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(GdInit.dip2px(14));//设置圆角
        gradientDrawable.setColor(Color.parseColor("#ffffff"));
        box.setBackground(gradientDrawable);
        return box;
    }

    /**
     * 列表值
     */
    public static LinearLayout listView(Context mContext) {
        LinearLayout list = new LinearLayout(mContext);
        // RelativeLayout params mean this column is meant to sit directly in a RelativeLayout,
        // such as the box from boxView.
        RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        list.setLayoutParams(listLayoutParams);
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    /**
     * 标题
     */
    public static TextView titleView(Context mContext, String title) {
        TextView title_text = new TextView(mContext);
        // LinearLayout params put the title in the listView column, where MATCH_PARENT width and
        // center gravity center the text across it.
        LinearLayout.LayoutParams titleTextLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title_text.setLayoutParams(titleTextLayoutParams);
        title_text.setText(title);
        title_text.setTextColor(Color.parseColor("#666666"));
        // Text size is in dip, not sp, so the system font-scale setting does not enlarge it. The
        // same holds for the close icon.
        title_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        title_text.setGravity(Gravity.CENTER);
        return title_text;
    }

    /**
     * 关闭按钮
     */
    public static TextView closeView(Context mContext) {
        // The font is loaded from the app's assets on every call, and a missing fonts/iconfont.ttf
        // makes createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(mContext.getResources().getAssets(), "fonts/iconfont.ttf");
        TextView close = new TextView(mContext);
        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Pinned to the parent's top-right corner, with 5 dp margins on the top, right and bottom.
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int d5 = GdInit.dip2px(5);
        closeLayoutParams.setMargins(0, d5, d5, d5);

        close.setLayoutParams(closeLayoutParams);
        close.setTextColor(Color.parseColor("#999999"));
        close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        close.setGravity(Gravity.CENTER);
        // The view is only made clickable and focusable; the caller must attach the click
        // listener.
        close.setClickable(true);
        close.setFocusable(true);
        close.setTypeface(typeface);
        // The text is a single glyph drawn from the icon font set above, so it shows as intended
        // only with that typeface.
        close.setText("\ue69a");
        return close;
    }
}
