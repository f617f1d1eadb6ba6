/*
 * Reflection bridge between the SDK entry points and the per-channel implementation class.
 * Lifecycle calls from GdActivity, appCreate from GdApplication, and game actions such as login,
 * logout, purchase and log reporting all pass through here. Each method looks up the class by its
 * precomputed name, finds a public method with the same name and exactly matching parameter types,
 * and invokes it on a new instance; most methods write their name through LogUtil first. Only
 * onKeyDown returns a value, and the others return nothing whatever the channel method does.
 */
package com.soldetix.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.soldetix.init.bean.PurchaseBean;
import com.soldetix.init.bean.ReportingLogBean;
import com.soldetix.init.utils.FcmCallbackListener;
import com.soldetix.init.utils.LogUtil;
import com.soldetix.init.utils.LoginCallbackListener;
import com.soldetix.init.utils.LogoutCallbackListener;

import java.lang.reflect.Method;

/**
 * Forwards each call by reflection to com.soldetix.init.<channelName><channelVer>.Init. A fresh
 * instance is created on every call, so that class needs a public no-argument constructor and must
 * keep any state in static fields. Every failure is caught and only printed, so callers never see
 * it: missing class, missing method, or an exception inside the channel method.
 */
public class GdChannel {//实例化，并调用方法
    /**
     * Computed once when GdChannel is first loaded, so later changes to channelName or channelVer
     * are ignored. Example: channelName "abc" with channelVer "2" gives com.soldetix.init.abc2.Init,
     * and with channelVer "" it gives com.soldetix.init.abc.Init.
     */
    private static final String className = "com.soldetix.init." + GdInit.channelName + GdInit.channelVer + ".Init";

    public static void appCreate(Context context) {
        LogUtil.i("appCreate");
        try {
            // On the first lookup, Class.forName also initializes the channel class. An Error
            // thrown there, such as ExceptionInInitializerError, is not an Exception, so it passes
            // this catch.
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("appCreate", Context.class);
            // Class.newInstance rethrows any exception from the constructor unchanged, including
            // checked ones, and all of them land in the catch below.
            Object object = clazz.newInstance();
            // An exception thrown inside the channel's appCreate arrives wrapped in
            // InvocationTargetException, so the printed trace shows the real failure as its cause.
            method.invoke(object, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getMethod matches declared parameter types exactly, so the channel must declare
     * attachBaseContext(Context). A method declared with a subtype such as Application would not
     * be found.
     */
    public static void attachBaseContext(Context context) {
        LogUtil.i("attachBaseContext");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("attachBaseContext", Context.class);
            Object object = clazz.newInstance();
            method.invoke(object, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The target signature is activityCreate(Activity). GdActivity.onCreate calls it after setting
     * GdInit's fragment manager, scale and orientation.
     */
    public static void activityCreate(Activity activity) {
        LogUtil.i("activityCreate");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("activityCreate", Activity.class);
            Object object = clazz.newInstance();
            method.invoke(object, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onDestroy(Activity activity) {
        LogUtil.i("onDestroy");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("onDestroy", Activity.class);
            Object object = clazz.newInstance();
            method.invoke(object, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Activity activity) {
        LogUtil.i("onPause");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("onPause", Activity.class);
            Object object = clazz.newInstance();
            method.invoke(object, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onLoginSucc(Activity activity) {
        LogUtil.i("onLoginSucc");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("onLoginSucc", Activity.class);
            Object object = clazz.newInstance();
            method.invoke(object, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getMethod is given the primitive int.class, so the channel must declare onPurchase(Activity,
     * int). A method taking Integer would not match; the NoSuchMethodException is printed and the
     * call is skipped. invoke boxes eventValue and unboxes it again for the target.
     */
    public static void onPurchase(Activity activity, int eventValue) {
        LogUtil.i("onPurchase");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("onPurchase", Activity.class, int.class);
            Object object = clazz.newInstance();
            method.invoke(object, activity, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onStart, onRestart, onResume and onStop each look up a method of the same name that takes a
     * single Activity.
     */
    public static void onStart(Activity activity) {
        LogUtil.i("onStart");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("onStart", Activity.class);
            Object object = clazz.newInstance();
            method.invoke(object, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRestart(Activity activity) {
        LogUtil.i("onRestart");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("onRestart", Activity.class);
            Object object = clazz.newInstance();
            method.invoke(object, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void onResume(Activity activity) {
        LogUtil.i("onResume");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("onResume", Activity.class);
            Object object = clazz.newInstance();
            method.invoke(object, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onStop(Activity activity) {
        LogUtil.i("onStop");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("onStop", Activity.class);
            Object object = clazz.newInstance();
            method.invoke(object, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is cast from Object. A Boolean return is unboxed and returned. A null return
     * throws NullPointerException and any other type throws ClassCastException; both are caught,
     * and false is returned. Example: a channel returning Boolean.TRUE gives true, while a missing
     * channel class gives false.
     */
    public static boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        LogUtil.i("onKeyDown");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("onKeyDown", Activity.class, int.class, KeyEvent.class);
            Object object = clazz.newInstance();
            return (boolean) method.invoke(object, activity, keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * hasFocus is matched against boolean.class, so the channel method must use the primitive
     * boolean in its signature.
     */
    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        LogUtil.i("onWindowFocusChanged");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("onWindowFocusChanged", Activity.class, boolean.class);
            Object object = clazz.newInstance();
            method.invoke(object, activity, hasFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * data can be null when the finished activity returned no Intent. It is passed on as is; the
     * lookup uses declared classes, not argument values, so a null argument does not affect which
     * method is found.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.i("onActivityResult");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class);
            Object object = clazz.newInstance();
            method.invoke(object, activity, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        LogUtil.i("onNewIntent");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("onNewIntent", Activity.class, Intent.class);
            Object object = clazz.newInstance();
            method.invoke(object, activity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        LogUtil.i("onConfigurationChanged");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("onConfigurationChanged", Activity.class, Configuration.class);
            Object object = clazz.newInstance();
            method.invoke(object, activity, newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * outState is the Bundle Android saves with the activity, so anything the channel puts into it
     * is kept with that state.
     */
    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.i("onSaveInstanceState");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("onSaveInstanceState", Activity.class, Bundle.class);
            Object object = clazz.newInstance();
            method.invoke(object, activity, outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * String[].class and int[].class are array types, so the target must be
     * onRequestPermissionsResult(Activity, int, String[], int[]). Each array is passed as one
     * argument and is not spread into separate arguments.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("onRequestPermissionsResult", Activity.class, int.class, String[].class, int[].class);
            Object object = clazz.newInstance();
            method.invoke(object, activity, requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method never calls the listener itself. If the dispatch fails, the listener gets
     * nothing from here.
     */
    public static void gameShowFcm(Activity activity, FcmCallbackListener callbackListener) {
        LogUtil.i("gameShowFcm");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("gameShowFcm", Activity.class, FcmCallbackListener.class);
            Object object = clazz.newInstance();
            method.invoke(object, activity, callbackListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The target must be gamePurchase(Activity, PurchaseBean). A failure is only printed, so the
     * caller receives no purchase outcome from this method.
     */
    public static void gamePurchase(Activity activity, PurchaseBean purchaseBean) {
        LogUtil.i("gamePurchase");
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod("gamePurchase", Activity.class, PurchaseBean.class);
            Object object = clazz.newInstance();
            method.invoke(object, activity, purchaseBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike most methods here, it writes no LogUtil line before the dispatch. Otherwise it
     * follows the same pattern, with the target gameLogin(Activity, LoginCallbackListener).
     */
    public static void gameLogin(Activity activity, LoginCallbackListener callbackListener) {
		try {
			Class<?> clazz = Class.forName(className);
			Method method = clazz.getMethod("gameLogin", Activity.class, LoginCallbackListener.class);
			Object object = clazz.newInstance();
			method.invoke(object, activity, callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * setAppLogoutListener takes the same listener type, but it targets a different method name.
     */
    public static void gameLogout(Activity activity, LogoutCallbackListener callbackListener) {
		LogUtil.i("gameLogout");
		try {
			Class<?> clazz = Class.forName(className);
			Method method = clazz.getMethod("gameLogout", Activity.class, LogoutCallbackListener.class);
			Object object = clazz.newInstance();
			method.invoke(object, activity, callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Forwards to gameLog(Activity, ReportingLogBean) and writes no LogUtil line for it.
     */
    public static void gameLog(Activity activity, ReportingLogBean reportingLogBean) {
		try {
			Class<?> clazz = Class.forName(className);
			Method method = clazz.getMethod("gameLog", Activity.class, ReportingLogBean.class);
			Object object = clazz.newInstance();
			method.invoke(object, activity, reportingLogBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Nothing is stored here. Only the channel's own setAppLogoutListener can keep the listener.
     */
    public static void setAppLogoutListener(Activity activity, LogoutCallbackListener callbackListener) {
		try {
			Class<?> clazz = Class.forName(className);
			Method method = clazz.getMethod("setAppLogoutListener", Activity.class, LogoutCallbackListener.class);
			Object object = clazz.newInstance();
			method.invoke(object, activity, callbackListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * The target is appLogout(Activity). It takes no listener, so the caller gets no completion
     * signal through this path.
     */
    public static void appLogout(Activity activity) {
		try {
			Class<?> clazz = Class.forName(className);
			Method method = clazz.getMethod("appLogout", Activity.class);
			Object object = clazz.newInstance();
			method.invoke(object, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
