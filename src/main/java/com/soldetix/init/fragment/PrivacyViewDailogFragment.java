/*
 * Builds a modal consent dialog entirely in code. It shows a title, a sentence with two clickable
 * bracketed links, an intro line, one row per item from the "showList" argument, and two buttons
 * at the bottom. onAttach reads the argument, and onCreateView builds the views and grows windowH
 * by each row. onViewCreated and onResume then apply that final height to the content box and the
 * dialog window. The buttons report 0 or 1 through the listener set with setCallback, and neither
 * touching outside nor the back key closes the dialog.
 */
package com.soldetix.init.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetix.init.GdInit;
import com.soldetix.init.utils.FcmCallbackListener;
import com.soldetix.init.utils.LogUtil;
import com.soldetix.init.utils.PrivacyClickableSpan;
import com.soldetix.init.utils.ViewUtil;

public class PrivacyViewDailogFragment extends DialogFragment {

    /**
     * May be null; then button clicks report nothing, though agree still dismisses the dialog.
     */
    private FcmCallbackListener callbackListener;

    /**
     * Created in onCreateView and resized in onViewCreated, so it is null until the view has been
     * built.
     */
    private RelativeLayout boxView;

    private Context mContext;

    /**
     * windowW and windowH are chosen in onCreateView from the orientation value, and windowH then
     * grows by the list height.
     */
    private int windowW;

    private int windowH;

    /**
     * Raw argument text whose items are separated by "@@@@". Stays null when the fragment has no
     * arguments.
     */
    private String showList;

    /**
     * Runs after onCreateView has added the list height to windowH. boxView was created with the
     * smaller starting height, so without this reset the box would stay too short for the rows and
     * buttons.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //按计算出的窗口高度设置内容主体的高度
        ViewGroup.LayoutParams params = boxView.getLayoutParams();
        params.height = windowH;
        boxView.setLayoutParams(params);
    }

    /**
     * Stores the Activity as the context used to build every view, and reads "showList" here
     * because onCreateView needs it afterwards.
     */
    @Override
    public void onAttach(Activity context) {
        mContext = context;
        if (getArguments() != null) {
            showList = getArguments().getString("showList");
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because it must be in place before the dialog itself is created
        // for this fragment.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("------33-------:"+windowH);
        // Applies the size on every resume so the window matches windowW and the grown windowH
        // instead of the theme's default size.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(windowW, windowH);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Dims everything behind the dialog, using a dim amount of 0.3.
        if (getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.3f;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no dialog there is no window to configure, so no view is returned.
        if (getDialog() == null) {
            return null;
        }

        getDialog().setCanceledOnTouchOutside(false);//点击Dialog之外不取消Dialog
        //拦截返回键，用户必须二选一
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true only for the back key, which consumes both its down and up events
                // so the dialog stays open. Every other key gets default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // Requested before the dialog receives its content, because window features must be
        // requested at that point.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // The key listener and the outside-touch setting above stay in place even when this
        // returns null.
        if (window == null || inflater == null) {
            return null;
        }
        //设置Dialog背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        GdInit.setStatusBarTranslucent(window);//设置状态栏透明

        // Example: ori 2 gives a 320 by 275 dp box, and any other value, including the default -1,
        // gives 530 by 210 dp. These are starting sizes; windowH grows further below.
        if (GdInit.infoBean.getOri() == 2) {
            windowW = GdInit.dip2px(320);
            windowH = GdInit.dip2px(275);
        } else {
            windowW = GdInit.dip2px(530);
            windowH = GdInit.dip2px(210);
        }

        //背景
        RelativeLayout bodyView = ViewUtil.bodyView(mContext);
        //内容主体View
        boxView = ViewUtil.boxView(mContext, windowW, windowH);
        //内容listView组合View
        LinearLayout contentView = ViewUtil.listView(mContext);
        //内容第一行title
        contentView.addView(ViewUtil.titleView(mContext, "个人信息保护指引"));

        //添加跳转View
        TextView  contentText = new TextView(mContext);
        LinearLayout.LayoutParams contentTxtParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentTxtParams.topMargin = GdInit.dip2px(10);
        contentText.setLayoutParams(contentTxtParams);
        // Span offsets are fixed character indexes. 《用户协议》 takes 42 to 47 and 《隐私政策》 49 to 54,
        // so the exclusive ends are 48 and 55. Editing the sentence means recounting both.
        SpannableString  text = new SpannableString("欢迎下载本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，详细阅读并同意《用户协议》和《隐私政策》");
        text.setSpan(new PrivacyClickableSpan("《用户协议》"), 42, 48, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new PrivacyClickableSpan("《隐私政策》"), 49, 55, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without this movement method the two spans still draw but do not respond to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(text);
        contentText.setTextColor(Color.parseColor("#666666"));
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        contentView.addView(contentText);

        //添加第一行说明**
        TextView  oneText = new TextView(mContext);
        LinearLayout.LayoutParams oneTxtParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This margin is in raw pixels, not converted through dip2px like the other margins.
        oneTxtParams.topMargin = 5;
        oneText.setLayoutParams(oneTxtParams);
        oneText.setTextColor(Color.parseColor("#666666"));
        oneText.setText("为了提供完整的游戏体验，我们会向您申请必要的权限和信息。您可以选择同意或拒绝，拒绝可能会使部分游戏功能异常。权限和信息包括：");
        oneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        contentView.addView(oneText);

        //添加说明listView
        LinearLayout listContainer = new LinearLayout(mContext);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        //我们实际所需的权限和信息，以"@@@@"分隔
        if (showList != null) {
            // String.split drops trailing empty items, but an empty showList still yields one
            // empty row.
            String[] split = showList.split("@@@@");
            //行高
            int line = 23;
            //增长的高度
            int addHeight = 0;
            for (String s : split) {
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, GdInit.dip2px(18));
                layoutParams.setMargins(0, GdInit.dip2px(5), 0, 0);
                textView.setText(s);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(Color.parseColor("#999999"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                listContainer.addView(textView);
                // Each row adds dip2px(23), which matches its 18 dp height plus its 5 dp top
                // margin. Example: "A@@@@B@@@@C" gives three rows, so both the list and windowH
                // grow by three dip2px(23) steps.
                addHeight += GdInit.dip2px(line);
            }
            // The list container gets exactly the added height. windowH grows by the same amount
            // so onViewCreated and onResume enlarge the box and the window to fit.
            listParams.height = addHeight;
            windowH = windowH+addHeight;
        }
        // When showList is null, listParams keeps its WRAP_CONTENT height and windowH keeps its
        // starting size.
        listContainer.setLayoutParams(listParams);
        contentView.addView(listContainer);

        boxView.addView(contentView);

        //添加底部两个按钮
        LinearLayout buttonView = new LinearLayout(mContext);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom of boxView, so its position does not depend on how tall contentView
        // is.
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonView.setLayoutParams(buttonParams);
        buttonView.setOrientation(LinearLayout.HORIZONTAL);//水平布局
        buttonView.setBackgroundColor(Color.parseColor("#ffffff"));//背景色
        Button btn1 = new Button(mContext);
        LinearLayout.LayoutParams btnParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, GdInit.dip2px(40));
        // Leaves a raw 15 px gap on the inner side. The equal weights split the row evenly between
        // the two buttons.
        btnParams1.rightMargin = 15;
        btnParams1.weight = 1;
        btn1.setLayoutParams(btnParams1);
        btn1.setText("不同意");
        btn1.setTextColor(Color.parseColor("#ffffff"));
        btn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        //左边按钮背景+圆角
        GradientDrawable drawBtn1 = new GradientDrawable();
        drawBtn1.setShape(GradientDrawable.RECTANGLE);
        drawBtn1.setCornerRadius(GdInit.dip2px(18));
        drawBtn1.setColor(Color.parseColor("#30000000"));
        btn1.setBackground(drawBtn1);
        //设置点击事件
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports 0 but does not call dismiss, so the dialog stays open after this tap.
                if (callbackListener != null) {
                    callbackListener.callback(0);
                }
            }
        });
        buttonView.addView(btn1);
        Button btn2 = new Button(mContext);
        LinearLayout.LayoutParams btnParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, GdInit.dip2px(40));
        btnParams2.leftMargin = 15;
        btnParams2.weight = 1;
        btn2.setLayoutParams(btnParams2);
        btn2.setText("同意");
        btn2.setTextColor(Color.parseColor("#ffffff"));
        btn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        //右边按钮背景+圆角
        GradientDrawable drawBtn2 = new GradientDrawable();
        drawBtn2.setShape(GradientDrawable.RECTANGLE);
        drawBtn2.setCornerRadius(GdInit.dip2px(18));
        drawBtn2.setColor(Color.parseColor("#FF0000"));
        btn2.setBackground(drawBtn2);
        //设置点击事件
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports 1 and then dismisses. The dismissal happens even when no listener is
                // set.
                if (callbackListener != null) {
                    callbackListener.callback(1);
                }
                dismiss();
            }
        });
        buttonView.addView(btn2);
        boxView.addView(buttonView);

        // bodyView, the backdrop built by ViewUtil, is the root handed to the dialog, and boxView
        // holds the content and buttons inside it.
        bodyView.addView(boxView);
        return bodyView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Must be called before a button is tapped for that choice to be reported. A later call
     * replaces the earlier listener.
     */
    public void setCallback(FcmCallbackListener callback) {
        this.callbackListener = callback;
    }

}
