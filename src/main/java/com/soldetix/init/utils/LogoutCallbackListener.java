/*
 * Callback with no arguments, signalled on logout.
 */
package com.soldetix.init.utils;

public interface LogoutCallbackListener {
    void callback();
}
