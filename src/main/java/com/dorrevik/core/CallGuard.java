/*
 * Reads SdkLoader's package-private sdk field, and logs a warning on every blocked check.
 */
package com.dorrevik.core;

import android.util.Log;

/**
 * 插件SDK未加载时拦截游戏的调用
 */
public class CallGuard {
    public static boolean isBlocked() {
        if (SdkLoader.sdk == null) {
            Log.w("dorrevik", "插件SDK未加载，调用被忽略");
            return true;
        }
        return false;
    }
}
