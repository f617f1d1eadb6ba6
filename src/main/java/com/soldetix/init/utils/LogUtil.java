/*
 * Writes info and error logs under the tag dysdk. Every message is dropped while GdInit.mainRun
 * equals release; a null mainRun still logs.
 */
package com.soldetix.init.utils;

import android.util.Log;

import com.soldetix.init.GdInit;

public class LogUtil {
    public static void i(String message) {
        if ("release".equals(GdInit.mainRun)) {
            return;
        }
        Log.i("dysdk", message);
    }

    public static void e(String message) {
        if ("release".equals(GdInit.mainRun)) {
            return;
        }
        Log.e("dysdk", message);
    }
}
