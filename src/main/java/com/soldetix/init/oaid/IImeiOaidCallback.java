/*
 * Receives a lookup's outcome: onFailed with a text, or onSucceed with a text and map.
 */
package com.soldetix.init.oaid;

import java.util.HashMap;

public interface IImeiOaidCallback {
    void onFailed(String str);

    void onSucceed(String str, HashMap<String, String> hashMap);
}
