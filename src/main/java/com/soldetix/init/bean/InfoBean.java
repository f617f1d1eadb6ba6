/*
 * Carries device and session details (identifiers, user agent, cookie text, screen metrics, an
 * orientation value, a base URL and a post body) for other code to read through getters. String
 * fields start as empty strings and int fields as -1, so an unset value reads as "" or -1 rather
 * than null. Only metrics starts null.
 */
package com.soldetix.init.bean;

import android.util.DisplayMetrics;

public class InfoBean {

    private String postData = "";

    /**
     * Default base address, used until setSdkUrl replaces it.
     */
    private String sdkUrl = "https://sdk.host.example/";

    /**
     * Stays -1 until setOri is called; the consent dialog picks its size by comparing this value
     * with 2.
     */
    private int ori = -1;

    private DisplayMetrics metrics;

    private String imeiId = "";

    private String agent = "";

    private String macAddr = "";

    private String androidId = "";

    private int phoneType = -1;

    private String cookieStr = "";



    public InfoBean() {
    }

    public String getAgent() {
        return agent;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getCookieStr() {
        return cookieStr;
    }

    public String getImeiId() {
        return imeiId;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public String getPostData() {
        return postData;
    }

    /**
     * Returns a fixed constant. No field or setter backs it, so it cannot be changed at run time.
     */
    public String getSdkGar() {
        return "SDK_SECRET_PLACEHOLDER";
    }
    public int getOri() {
        return ori;
    }

    public String getSdkUrl() {
        return sdkUrl;
    }

    public DisplayMetrics getMetrics() {
        return metrics;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setImeiId(String imeiId) {
        this.imeiId = imeiId;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setCookieStr(String cookieStr) {
        this.cookieStr = cookieStr;
    }

    public void setOri(int ori) {
        this.ori = ori;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public void setSdkUrl(String sdkUrl) {
        this.sdkUrl = sdkUrl;
    }

    public void setMetrics(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    /**
     * Leaves out cookieStr and the getSdkGar value. Metrics prints through its own toString, or as
     * "null" when unset.
     */
    @Override
    public String toString() {
        return "InfoBean{" +
                "sdkUrl='" + sdkUrl + '\'' +
                ", postData='" + postData + '\'' +
                ", ori='" + ori + '\'' +
                ", metrics='" + metrics + '\'' +
                ", imeiId='" + imeiId + '\'' +
                ", agent='" + agent + '\'' +
                ", macAddr='" + macAddr + '\'' +
                ", androidId='" + androidId + '\'' +
                ", phoneType='" + phoneType + '\'' +
                '}';
    }

}
