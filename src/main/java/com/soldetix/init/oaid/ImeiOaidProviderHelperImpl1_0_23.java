/*
 * Reads the device OAID by calling the identifier SDK through reflection, so this code neither
 * compiles nor links against that SDK. The constructor runs init, which tries to load the three
 * SDK classes and stores the outcome in isValid. getImeiOaid then calls InitSdk with a dynamic
 * proxy in place of the SDK's listener interface, and checks the returned status against four
 * failure codes. The OAID arrives separately through the proxy's handler, which fills mDatas and
 * calls the callback. When a reflective call or proxied callback throws, both the outer class and
 * the handler set isValid to false, so later requests fail at once.
 */
package com.soldetix.init.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.soldetix.init.utils.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

/**
 * @ClassName: ImeiOaidProviderHelperImpl1_0_23
 * 描述：通过反射调用MdidSdkHelper获取OAID
 */
public class ImeiOaidProviderHelperImpl1_0_23 implements  IImeiOaidProvider {
      /**
       * Result map passed to onSucceed. The handler writes the OAID under OAID_KEY and init
       * empties it; the same instance is reused for every request.
       */
      HashMap<String, String> mDatas = new HashMap<>();
      /**
       * Set by init and cleared whenever a reflective call or proxied callback throws. Once it is
       * false, getImeiOaid fails immediately until init runs again.
       */
      boolean isValid =  false;

    public ImeiOaidProviderHelperImpl1_0_23(Context context){
      isValid =  init(context);
    }

    @Override
    public boolean init(Context context) {
        try {
            mDatas.clear();
            // All three classes must load. Any Throwable, including a missing class, leaves isValid
            // false, and getImeiOaid then fails at once without calling InitSdk.
            Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
            isValid =  true;
            LogUtil.i(getClass().getName()+"当前版本可用");
        }catch (Throwable e){
            LogUtil.i(getClass().getName()+"当前版本不可用");
            isValid =  false;
        }
        return  isValid;
    }

    /**
     * 功能：获取oaid，并根据返回码判定是否获取失败
     * @param context
     * @param callback
     */
    @Override
    public  void getImeiOaid(Context context,IImeiOaidCallback callback){
        if(!isValid){
            callback.onFailed(getClass().getName()+" :接口不可用，获取失败");
            return;
        }
        // When getDeviceIds catches a failure it has already called onFailed and returns 0. Since
        // 0 is not among the codes below, the callback is not failed twice. Any other code outside
        // the list leaves the result to the proxy handler.
        int code =  getDeviceIds( context, callback);
        LogUtil.i(getClass().getName()+ " :返回的状态码为："+code);
        if(code == 1008615
                  || code == 1008613
                  || code == 1008612
                  || code == 1008611){
            callback.onFailed(getClass().getName()+"获取oaid失败;返回code报错"+code);
        }
    }


    private int getDeviceIds(Context context, IImeiOaidCallback callback) {
        int ret = 0;
        try {
            Class<?> MdidSdkHelper_Class = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class<?> IIdentifierListener_Class = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            // The listener parameter type is looked up by name because the SDK interface cannot be
            // referenced directly here.
            Method initsdk_method =  MdidSdkHelper_Class.getMethod("InitSdk", Context.class, boolean.class, IIdentifierListener_Class);
            IIdentifierListenerHandler handler  =  new IIdentifierListenerHandler(callback);
            Object o = Proxy.newProxyInstance(ImeiOaidProviderHelperImpl1_0_23.class.getClassLoader()
                    ,new Class[]{
                            IIdentifierListener_Class}
                    ,handler);
            // InitSdk is static, hence the null receiver; its int result is the status code
            // checked by getImeiOaid.
            ret = (int) initsdk_method.invoke(null,context,true,o);
        }catch (Throwable e){
            //反射调用失败，标记为不可用并回调失败
            isValid = false;
            callback.onFailed(getClass().getName()+ "获取oaid失败;反射调用getDeviceIds报错" );
        }
        return ret;
    }


    @Override
    public boolean isValid() {
        return isValid;
    }

    class  IIdentifierListenerHandler implements InvocationHandler{
        private final IImeiOaidCallback mCallback;
        public  IIdentifierListenerHandler(IImeiOaidCallback callback){
            mCallback = callback;
        }


        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                Method getOAID_method = Class.forName("com.bun.miitmdid.interfaces.IdSupplier").getMethod("getOAID");
                if(args[1] == null){
                    if (null != mCallback)
                        mCallback.onFailed(getClass().getName()+ " :获取oaid失败，idSupplier为空");

                    return  null;
                }
                String oaid =  (String) getOAID_method.invoke(args[1]);
                LogUtil.i(getClass().getName()+ "反射调用的获取结果是..." + args[0] + " oaid: "+oaid );
                // DEFAULT_VALUE is written first so the key always exists, then replaced by a
                // non-empty OAID. onSucceed runs only in the non-empty case.
                mDatas.put(OAID_KEY, DEFAULT_VALUE);
                if(!TextUtils.isEmpty(oaid)){
                    mDatas.put(OAID_KEY, oaid);
                    mCallback.onSucceed(getClass().getName()+ " :获取oaid成功",mDatas);

                }else{
                    mCallback.onFailed(getClass().getName()+ " :获取oaid失败，oaid为空");

                }
            }catch (Throwable e){
                //动态代理回调出错，标记为不可用并回调失败
                isValid = false;
                mCallback.onFailed(getClass().getName()+" 获取oaid失败动态代理函数报错");

            }
            return  null;
        }
    }

}
