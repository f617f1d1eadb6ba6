/*
 * Stand-in for the channel platform's SDK (sign-in, billing and platform UI), which no registry
 * serves. Not a rebuild: only the members this project calls, doing the plainest thing that lets
 * the project run.
 */
package com.cs.master.entity.pay;

import com.cs.master.entity.user.CSMasterCpUserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The order as the game sets it; toString lists every value in the order it was set.
 */
public class CSMasterCpPayInfo {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setCpUserInfo(CSMasterCpUserInfo cpUserInfo) {
        values.put("cpUserInfo", cpUserInfo);
    }

    public void setDeveloperUrl(String developerUrl) {
        values.put("developerUrl", developerUrl);
    }

    public void setAmount(String amount) {
        values.put("amount", amount);
    }

    public void setRatio(int ratio) {
        values.put("ratio", ratio);
    }

    public void setProductId(String productId) {
        values.put("productId", productId);
    }

    public void setProductName(String productName) {
        values.put("productName", productName);
    }

    public void setZoneId(String zoneId) {
        values.put("zoneId", zoneId);
    }

    public void setZoneName(String zoneName) {
        values.put("zoneName", zoneName);
    }

    public void setExtraData(String extraData) {
        values.put("extraData", extraData);
    }

    public void setProductNameNoCount(String productNameNoCount) {
        values.put("productNameNoCount", productNameNoCount);
    }

    public void setCount(int count) {
        values.put("count", count);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
