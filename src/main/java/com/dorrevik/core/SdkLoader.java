/*
 * Loading runs in one synchronous call. load clears the current SDK, checks the file at
 * PluginUtil.getPluginFile, installs it with RePlugin, loads SDK_CLASS through the plugin's class
 * loader and creates it with its no-argument constructor, then reports the sdk and message to the
 * listener. The static sdk field is what CallGuard reads, so it is null from the start of load
 * until a success, and again after release.
 */
package com.dorrevik.core;

import android.content.Context;
import android.util.Log;

import com.dorrevik.base.IDorrevikSdk;
import com.dorrevik.util.PluginUtil;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

/**
 * 通过RePlugin加载插件SDK
 */
public class SdkLoader {
    /**
     * 插件中实现IDorrevikSdk的类
     */
    private static final String SDK_CLASS = "com.downjoyimpl.DorrevikSdk";

    /**
     * 已加载的插件SDK，未加载时为null
     */
    static IDorrevikSdk sdk;

    public interface OnSdkLoadedListener {
        /**
         * @param sdk     加载成功时为插件SDK，失败时为null
         * @param message 失败原因，成功时为空字符串
         */
        void onSdkLoaded(IDorrevikSdk sdk, String message);
    }

    /**
     * 检查、安装插件文件并创建插件SDK，结果同步回调
     */
    public static void load(Context context, OnSdkLoadedListener listener) {
        // Cleared first, so a failed reload leaves null rather than an older instance.
        sdk = null;
        String message = "";
        String path = PluginUtil.getPluginFile(context).getAbsolutePath();
        PluginUtil.CheckResult result = PluginUtil.checkPlugin(context, path);
        if (result != PluginUtil.CheckResult.SUCCESS) {
            message = "插件检查失败 " + result;
        } else {
            try {
                PluginInfo info = RePlugin.install(path);
                // A file RePlugin will not install and a plugin without a class loader both become
                // the same exception below.
                ClassLoader classLoader = info == null ? null : RePlugin.fetchClassLoader(info.getName());
                if (classLoader == null) {
                    throw new ClassNotFoundException("插件安装失败 " + path);
                }
                // A missing class, a missing no-argument constructor or a class that does not
                // implement IDorrevikSdk all throw, and the catch turns each into the failure
                // message.
                sdk = (IDorrevikSdk) classLoader.loadClass(SDK_CLASS).newInstance();
            } catch (Exception e) {
                message = "插件SDK加载失败 " + e.getMessage();
            }
        }
        Log.d("shell", "load sdk " + sdk + " " + message);
        // The listener runs on the caller's thread before load returns.
        listener.onSdkLoaded(sdk, message);
    }

    /**
     * 释放已加载的插件SDK
     */
    public static void release() {
        sdk = null;
    }
}
