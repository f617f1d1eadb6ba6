/*
 * Reads the OAID by reflection against the com.bun.miitmdid classes, so the app works whether or
 * not that library is present. The constructor runs init, which checks that the classes exist and
 * calls JLibrary.InitEntry; isValid records the result. getImeiOaid calls MdidSdkHelper.InitSdk
 * with a dynamic proxy of the listener interface, whose handler reads getOAID from the supplier it
 * is given and reports through the callback. mDatas and isValid are shared by the outer object and
 * the handler, and a reflection error in either clears isValid.
 */
package com.soldetix.init.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.soldetix.init.utils.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

public class ImeiOaidProviderHelperImpl1_0_10 implements IImeiOaidProvider {
    /**
     * One map, reused for every success and holding only OAID_KEY.
     */
    HashMap<String, String> mDatas = new HashMap<>();
    boolean isValid = false;

    public ImeiOaidProviderHelperImpl1_0_10(Context context) {
        init(context);
    }

    @Override
    public void getImeiOaid(Context context, IImeiOaidCallback iImeiOaidCallback) {
        if (!isValid) {
            // An instance whose init failed reports failure at once and never touches the library.
            iImeiOaidCallback.onFailed(getClass().getName() + " :接口不可用，获取失败");
            return;
        }
        int errCode = getDeviceIds(context, iImeiOaidCallback);
        LogUtil.i(getClass().getName() + ":返回的状态码为：" + errCode);
        // These four codes are reported as failure; any other code, including 0 after a caught
        // exception that already called onFailed, adds nothing here.
        if (errCode == 1008615 || errCode == 1008613 || errCode == 1008612 || errCode == 1008611) {
            iImeiOaidCallback.onFailed(getClass().getName() + "获取oaid失败;返回code报错" + errCode);
        }
    }

    @Override
    public boolean init(Context context) {
        try {
            mDatas.clear();
            // Each lookup throws if the class is absent, which the catch turns into isValid =
            // false.
            Class.forName("com.bun.miitmdid.core.IIdentifierListener");
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class.forName("com.bun.miitmdid.supplier.IdSupplier");
            Class<?> jLibraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
            Method method = jLibraryClass.getMethod("InitEntry", Context.class);
            // InitEntry is static, hence the null receiver.
            method.invoke(null, context);
            isValid = true;
            LogUtil.i(getClass().getName() + " :库初始化成功");
            return true;
        } catch (Throwable e) {
            LogUtil.i(getClass().getName() + " :库初始化报错失败");
            isValid = false;
            return false;
        }

    }

    public int getDeviceIds(Context context, IImeiOaidCallback iImeiOaidCallback) {
        int errCode = 0;
        try {
            Class<?> c = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class<?> listenerClass = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
            // Matches InitSdk(Context, boolean, listener); true is passed for the boolean.
            Method initSdkMethod = c.getMethod("InitSdk", Context.class, boolean.class, listenerClass);
            IIdentifierListenerHandler handler = new IIdentifierListenerHandler(iImeiOaidCallback);
            // The proxy stands in for the library's listener type, which cannot be named at
            // compile time.
            Object newProxyInstance = Proxy.newProxyInstance(ImeiOaidProviderHelperImpl1_0_10.class.getClassLoader(), new Class[]{listenerClass}, handler);
            errCode = (Integer) initSdkMethod.invoke(null, context, true, newProxyInstance);
        } catch (Throwable e) {
            isValid = false;
            iImeiOaidCallback.onFailed(getClass().getName() + "获取oaid失败;反射调用getDeviceIds报错");
        }
        return errCode;
    }

    @Override
    public boolean isValid() {
        return isValid;
    }

    /**
     * Every call on the proxy reaches invoke, which treats its second argument as the IdSupplier;
     * the first is only logged.
     */
    class IIdentifierListenerHandler implements InvocationHandler {
        private final IImeiOaidCallback mCallback;


        public IIdentifierListenerHandler(IImeiOaidCallback iImeiOaidCallback) {
            mCallback = iImeiOaidCallback;
        }

        @Override
        public Object invoke(Object o, Method method, Object[] objects) {
            try {
                Class<?> idSupplierClass = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                Method getOAIDMethod = idSupplierClass.getMethod("getOAID");
                // A null supplier is reported as failure, guarded by the callback null check.
                if (objects[1] == null) {
                    if (mCallback != null) {
                        mCallback.onFailed(getClass().getName() + " :获取oaid失败，idSupplier为空");
                    }
                    return null;
                }
                String oaid = (String) getOAIDMethod.invoke(objects[1]);
                LogUtil.i(method.getName() + "1_0_10反射调用的获取结果是..." + objects[0] + " :oaid" + oaid);
                // DEFAULT_VALUE is written first and replaced only by a non-empty OAID; on empty
                // input the callback gets onFailed and the map keeps DEFAULT_VALUE.
                mDatas.put(OAID_KEY, DEFAULT_VALUE);
                if (!TextUtils.isEmpty(oaid)) {
                    mDatas.put(OAID_KEY, oaid);
                    mCallback.onSucceed(getClass().getName() + " :获取oaid成功", mDatas);
                } else {
                    mCallback.onFailed(getClass().getName() + " :获取oaid失败，oaid为空");
                }

            } catch (Throwable e) {
                // Any reflection failure here marks the provider unusable for later calls.
                isValid = false;
                mCallback.onFailed(getClass().getName() + " 获取oaid失败动态代理函数报错");
            }
            return null;
        }
    }
}
