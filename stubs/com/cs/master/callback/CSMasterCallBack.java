/*
 * Stand-in for the channel platform's SDK (sign-in, billing and platform UI), which no registry
 * serves. Not a rebuild: only the members this project calls, doing the plainest thing that lets
 * the project run.
 */
package com.cs.master.callback;

import com.cs.master.entity.CSMasterErrorInfo;

public interface CSMasterCallBack<T> {
    void onSuccess(T result);

    void onFailed(CSMasterErrorInfo errorInfo);
}
