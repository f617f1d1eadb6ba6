/*
 * Stand-in for the channel platform's SDK (sign-in, billing and platform UI), which no registry
 * serves. Not a rebuild: only the members this project calls, doing the plainest thing that lets
 * the project run.
 */
package com.cs.master.entity;

public class CSMasterErrorInfo {

    private final int errorCode;

    private final String errorMsg;

    public CSMasterErrorInfo(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMsg;
    }
}
