/*
 * Application class that adds nothing beyond the multidex support it inherits from
 * MultiDexApplication.
 */
package com.norvarel.base;

import android.support.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {
}
