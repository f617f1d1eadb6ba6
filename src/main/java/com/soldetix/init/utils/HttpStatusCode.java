/*
 * Result codes for HttpHelper: 0 means a 200 reply was read, 1 means another HTTP status, 2 means
 * the request threw.
 */
package com.soldetix.init.utils;

public class HttpStatusCode {
    public static final int SUCCESS = 0;

    public static final int FAILURE = 1;

    public static final int OTHER = 2;
}
