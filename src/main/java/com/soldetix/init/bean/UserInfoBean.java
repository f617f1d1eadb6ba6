/*
 * Stores uid, uname, gid, token, regTime, time, status, failTime and fcm as typed fields, next to
 * a JSONObject. There are only accessors, no parsing. Nothing here copies values between the JSON
 * object and the fields, so the two can disagree.
 */
package com.soldetix.init.bean;

import org.json.JSONObject;

public class UserInfoBean {

    /**
     * uid
     * uname
     * gid
     * token
     * regTime
     * time
     * status
     * failTime
     * fcm
     */
    private int status = -1;

    /**
     * uid and the other int fields start at 0 while status starts at -1, so a status of -1 means
     * setStatus was never called. token and uname start null.
     */
    private int uid;

    private String uname;

    private int gid;

    private String token;

    private int regTime;

    private int time;

    private int failTime;

    private int fcm;

    /**
     * getJsonObject returns the same reference that was stored, so changes made through it show up
     * here.
     */
    private JSONObject jsonObject;

    public int getFailTime() {
        return failTime;
    }

    public int getFcm() {
        return fcm;
    }

    public int getGid() {
        return gid;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public int getRegTime() {
        return regTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public void setFailTime(int failTime) {
        this.failTime = failTime;
    }

    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setRegTime(int regTime) {
        this.regTime = regTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
