/*
 * Holds one server reply as a numeric code, a message and the reply body kept as a string, with
 * plain getters and setters only.
 */
package com.soldetix.init.bean;

public class HttpBean {

    private int code;

    private String msg;

    private String returnData;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getReturnData() {
        return returnData;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReturnData(String returnData) {
        this.returnData = returnData;
    }

    /**
     * Every value is wrapped in single quotes, including the int code, and the text opens with
     * "HttpBean{, " before the first field.
     */
    @Override
    public String toString() {
        return "HttpBean{" +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", returnData='" + returnData + '\'' +
                '}';
    }
}
