/*
 * Contract for a device identifier source: init loads its library, isValid reports the outcome,
 * and getImeiOaid delivers results through the callback.
 */
package com.soldetix.init.oaid;

import android.content.Context;

public interface IImeiOaidProvider {
    String IMEI_KEY = "imei";
    String OAID_KEY = "oaid";
    int SUCC = 0;

    String DEFAULT_VALUE = "0000000000000";

    boolean init(Context context);

    void getImeiOaid(Context context, IImeiOaidCallback iImeiOaidCallback);

    boolean isValid();

}
