/*
 * Stand-in for the channel platform's SDK (sign-in, billing and platform UI), which no registry
 * serves. Not a rebuild: only the members this project calls, doing the plainest thing that lets
 * the project run.
 */
package com.lib.csmaster.sdk;

import android.app.Application;

public class CSMasterApplication extends Application {
}
