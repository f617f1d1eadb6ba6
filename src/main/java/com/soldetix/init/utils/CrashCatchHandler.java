/*
 * One shared instance is installed by init. On a crash it runs collectDeviceInfo, getCrashLog and
 * postService in that order, on the thread that crashed. Device details build up in one
 * insertion-ordered map that the log builder reads, so init's context must be set before any
 * crash. Posting goes through HttpHelper's single worker thread, and uncaughtException waits on
 * that same thread before passing the crash on.
 */
package com.soldetix.init.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide crash hook. On any uncaught exception it gathers package and Build fields, appends
 * the stack trace and hands the URL-encoded text to HttpHelper. Once that request is over, the
 * exception goes on to the previous default handler, which ends the process.
 */
public class CrashCatchHandler implements Thread.UncaughtExceptionHandler {
    private static CrashCatchHandler INSTANCE;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Insertion order puts the package details first, then the Build fields in reflection order. A
     * repeated key keeps its first position but takes the latest value.
     */
    private final Map<String, String> mInfoMap = new LinkedHashMap<>();

    private CrashCatchHandler() {
    }

    public static CrashCatchHandler getInstance() {
        if (INSTANCE == null) {
            synchronized (CrashCatchHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CrashCatchHandler();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * This replaces the previous default handler, which is kept and called after the report.
     */
    public void init(Context context) {
        // init must run before any crash, because collectDeviceInfo reads the package manager from
        // this context.
        mContext = context;
        // 保留原默认处理器，再次初始化时不把自身当作原处理器
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // Without this check, a second init would store this handler as its own fallback, and
            // uncaughtException would then call itself forever.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 捕获异常 Thread 线程 t ex 异常
     */
    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // 收集设备信息
        collectDeviceInfo(mContext);
        // 搜集异常信息
        String crashLog = getCrashLog(ex);
        // 上传log
        postService(crashLog);
        // 等上报请求结束，再交给原处理器结束进程
        try {
            // The executor has one thread and runs tasks in submission order. So this empty task
            // finishes, and get returns, only after the report queued by postService (and anything
            // queued before it) has been sent or has failed. That request sets 5 s connect and
            // read timeouts.
            HttpHelper.getInstance().singleThreadExecutor.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (Exception e) {
            // If the wait fails or is interrupted, the crash still goes on to the handler below.
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, ex);
        } else {
            // With no earlier handler to defer to, the process kills itself rather than carry on
            // after the uncaught exception.
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * 收集设备信息
     */
    private void collectDeviceInfo(Context ctx) {
        try {
            // 获取包信息
            PackageManager pm = ctx.getPackageManager();
            // GET_ACTIVITIES is requested, but only the package name and version fields are read.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                //获取包名信息
                String packageName = pi.applicationInfo.packageName;
                // 获取版本名
                String versionName = pi.versionName + "";
                // 获取版本号
                String versionCode = pi.versionCode + "";
                // The concatenations above turn a null version name into the text null instead of
                // failing. The version code is the integer field as text.
                mInfoMap.put("包名", packageName);
                mInfoMap.put("版本名", versionName);
                mInfoMap.put("版本号", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is recorded as a log entry instead of stopping collection, so the
            // Build fields are still gathered.
            mInfoMap.put("收集设备信息出错", e.toString());
        }

        // 反射android.os.Build 获取SDK版本，设备型号，设备厂商等信息。
        Field[] fields = Build.class.getDeclaredFields();
        for (Field fd : fields) {
            try {
                fd.setAccessible(true);
                // Build's fields are static, so get takes null. A field holding null makes
                // toString throw, and the catch records that under the shared error key, so only
                // the last such error stays in the log.
                mInfoMap.put(fd.getName(), fd.get(null).toString());
            } catch (Exception e) {
                mInfoMap.put("收集设备信息出错", e.toString());
            }
        }
    }

    /**
     * 拼接设备信息与异常堆栈，生成崩溃日志。
     */
    private String getCrashLog(Throwable ex) {
        StringBuilder builder = new StringBuilder();
        // Each entry becomes one line: the key and value joined by a full-width colon, then a
        // newline. For example, key MODEL with value X gives MODEL：X.
        for (Map.Entry<String, String> entry : mInfoMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            builder.append(key).append("：").append(value).append("\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // 把异常原因也写入writer中
        if (cause != null) {
            // The cause's trace is printed again on its own, after the full trace of ex.
            cause.printStackTrace(printWriter);
        }
        // Closing flushes the PrintWriter, so the StringWriter holds the whole trace before it is
        // read.
        printWriter.close();
        String result = writer.toString();
        builder.append(result);
        return builder.toString();
    }

    private void postService(String crashLog) {
        if (null != crashLog) {
            try {
                // Encoding keeps newlines, colons and ampersands in the log from breaking the form
                // body. The encoded text is appended as the crashInfo field after the common post
                // data. The null listener replaces HttpHelper's shared listener, so no callback
                // runs for this report.
                crashLog = URLEncoder.encode(crashLog, "utf-8");
                // 上报,发送网络请求
                HttpHelper.getInstance().post("crash", "&crashInfo=" + crashLog, null);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
