/*
 * Stand-in for the channel platform's SDK (sign-in, billing and platform UI), which no registry
 * serves. Not a rebuild: only the members this project calls, doing the plainest thing that lets
 * the project run.
 */
package com.cs.master.entity.user;

/**
 * The signed-in platform account.
 */
public class CSMasterGotUserInfo {

    private final String userName;

    private final String token;

    private final long timestamp;

    public CSMasterGotUserInfo(String userName, String token, long timestamp) {
        this.userName = userName;
        this.token = token;
        this.timestamp = timestamp;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "{userName=" + userName + ", timestamp=" + timestamp + "}";
    }
}
