/*
 * Forwards the host application's lifecycle callbacks to RePlugin, so the plugin framework starts
 * with the app and hears its memory and configuration events. Each override calls super first,
 * then a public static hook that calls the matching RePlugin.App method. Android calls
 * attachBaseContext before onCreate, so RePlugin is configured before its onCreate runs.
 */
package com.dorrevik;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginConfig;

public class DorrevikApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Passes this object as the Application that RePlugin attaches to.
        onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onAppCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        onAppLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        onAppTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onAppConfigurationChanged(newConfig);
    }

    /**
     * Being public and static, these hooks can also be called from another Application's
     * callbacks.
     */
    public static void onAttachBaseContext(Application app, Context base) {
        // RePlugin配置
        RePluginConfig config = new RePluginConfig();
        // 安装插件时不移动文件
        config.setMoveFileWhenInstalling(false);
        // 插件中找不到类时使用宿主的类
        config.setUseHostClassIfNotFound(true);

        // 初始化RePlugin
        RePlugin.App.attachBaseContext(app, config);
    }

    public static void onAppCreate() {
        RePlugin.App.onCreate();
    }

    public static void onAppLowMemory() {
        RePlugin.App.onLowMemory();
    }

    /**
     * The trim level is passed to RePlugin unchanged.
     */
    public static void onAppTrimMemory(int level) {
        RePlugin.App.onTrimMemory(level);
    }


    public static void onAppConfigurationChanged(Configuration newConfig) {
        RePlugin.App.onConfigurationChanged(newConfig);
    }
}
