/*
 * Picks a provider whose library is usable and stores the OAID it returns in GdInit.oaid.
 */
package com.soldetix.init.oaid;

import android.content.Context;

import com.soldetix.init.GdInit;
import com.soldetix.init.utils.LogUtil;

import java.util.HashMap;

public class ImeiOaidProviderHelper {
    /**
     * Shared across calls and replaced on each getOaid; if GdInit.oaidVer matches no version, the
     * provider from an earlier call can pass the first check.
     */
    private static IImeiOaidProvider iImeiOaidProvider;

    public static void getOaid(Context context) {
        // When no provider is usable nothing happens, and because onFailed is empty, a failure
        // leaves GdInit.oaid unchanged.
        if(checkInit(context)){
            iImeiOaidProvider.getImeiOaid(context, new IImeiOaidCallback() {

                @Override
                public void onFailed(String str) {

                }

                @Override
                public void onSucceed(String str, HashMap<String, String> hashMap) {
                    LogUtil.e("oaid-------------" + hashMap);
                    // The providers call onSucceed only with a non-empty OAID, so this never
                    // receives their DEFAULT_VALUE.
                    GdInit.oaid = hashMap.get(IImeiOaidProvider.OAID_KEY);
                }
            });
        }
    }

    // 优先使用配置的版本，不可用时依次尝试各版本
    private static boolean checkInit(Context context) {
        if ("1_0_25".equals(GdInit.oaidVer)){
            // Each constructor runs init, so isValid below already reflects whether the library
            // loaded.
            iImeiOaidProvider = new ImeiOaidProviderHelperImpl1_0_25(context);
        }else if ("1_0_23".equals(GdInit.oaidVer)){
            iImeiOaidProvider = new ImeiOaidProviderHelperImpl1_0_23(context);
        }else if ("1_0_13".equals(GdInit.oaidVer)){
			iImeiOaidProvider = new ImeiOaidProviderHelperImpl1_0_13(context);
        }else if ("1_0_10".equals(GdInit.oaidVer)){
			iImeiOaidProvider = new ImeiOaidProviderHelperImpl1_0_10(context);
        }
        if(iImeiOaidProvider!=null&&iImeiOaidProvider.isValid()){
            return true;
        }


        // Fallback order is 1_0_10, 1_0_13, 1_0_23, 1_0_25; the configured version may be built
        // and tried again here.
        iImeiOaidProvider = new ImeiOaidProviderHelperImpl1_0_10(context);
        if(iImeiOaidProvider.isValid()){
            return true;
        }

        iImeiOaidProvider= new ImeiOaidProviderHelperImpl1_0_13(context);
        if(iImeiOaidProvider.isValid()){
            return true;
        }

        iImeiOaidProvider= new ImeiOaidProviderHelperImpl1_0_23(context);
        if(iImeiOaidProvider.isValid()){
            return true;
        }
        iImeiOaidProvider = new ImeiOaidProviderHelperImpl1_0_25(context);
        if(iImeiOaidProvider.isValid()){
            return true;
        }
        return false;
    }
}
