package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;

import com.qihoo360.replugin.model.PluginInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the RePlugin plugin framework (not served): it keeps the host's config, installs a plugin file by
 * reading its package with PackageManager.getPackageArchiveInfo, and, as it cannot load dex here, hands out the
 * host's class loader for an installed plugin when setUseHostClassIfNotFound(true) allows it.
 */
public class RePlugin {
    private static Application app;
    private static RePluginConfig config;
    private static final Set<String> installed = new HashSet<>();

    /**
     * @return the plugin, named by its package name, or null when the file is no plugin or RePlugin is not attached
     */
    public static PluginInfo install(String path) {
        PackageInfo info = app == null ? null : app.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null) {
            return null;
        }
        installed.add(info.packageName);
        return new PluginInfo(info.packageName);
    }

    public static ClassLoader fetchClassLoader(String name) {
        return installed.contains(name) && config.isUseHostClassIfNotFound() ? RePlugin.class.getClassLoader() : null;
    }

    public static Context fetchContext(String name) {
        return installed.contains(name) ? app : null;
    }

    public static class App {
        public static void attachBaseContext(Application application, RePluginConfig pluginConfig) {
            app = application;
            config = pluginConfig;
            installed.clear();
        }

        // No plugin process runs in this stand-in: the application events have no one to go to.
        public static void onCreate() {
        }

        public static void onLowMemory() {
        }

        public static void onTrimMemory(int level) {
        }

        public static void onConfigurationChanged(Configuration newConfig) {
        }
    }
}
