package com.soldetix.init.utils;

import com.soldetix.init.bean.UserInfoBean;

/**
 * Receives a UserInfoBean.
 */
public interface UserCallbackListener {
    void callback(UserInfoBean userInfoBean);
}
