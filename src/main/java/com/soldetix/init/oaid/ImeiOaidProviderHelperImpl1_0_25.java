package com.soldetix.init.oaid;

import android.content.Context;

/**
 * 1.0.25 is reached through the same classes and the same InitSdk / OnSupport form as 1.0.23.
 */
public class ImeiOaidProviderHelperImpl1_0_25 extends ImeiOaidProviderHelperImpl1_0_23 {

    public ImeiOaidProviderHelperImpl1_0_25(Context context) {
        super(context);
    }
}
