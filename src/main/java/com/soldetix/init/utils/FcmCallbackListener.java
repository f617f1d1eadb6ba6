package com.soldetix.init.utils;

/**
 * Callback carrying a single int status.
 */
public interface FcmCallbackListener {
    void callback(int status);
}
