/*
 * Callback that receives the LoginInfoBean produced by a login.
 */
package com.soldetix.init.utils;

import com.soldetix.init.bean.LoginInfoBean;

public interface LoginCallbackListener {
    void callback(LoginInfoBean data);
}
