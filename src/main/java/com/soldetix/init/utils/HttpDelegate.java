/*
 * Holds the one static listener that post sets and HttpHelper's handler reads.
 */
package com.soldetix.init.utils;

public class HttpDelegate {
    static HttpCallbackListener listener;
}
