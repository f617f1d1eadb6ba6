/*
 * Pairs a login status, which is -1 until set, with a JSON object. getData returns that object's
 * JSON text, so setData must be called first or getData throws NullPointerException.
 */
package com.soldetix.init.bean;

import org.json.JSONObject;

public class LoginInfoBean {

    private int status = -1;

    private JSONObject data;

    public String getData() {
        return data.toString();
    }

    public int getStatus() {
        return status;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
