package com.soldetix.init.utils;

import com.soldetix.init.bean.HttpBean;

/**
 * Callback that receives the HttpBean built for each finished request.
 */
public interface HttpCallbackListener {
    void callback(HttpBean httpBean);
}
