/*
 * Locates the one plugin file and decides whether it can be used. checkPlugin checks in order that
 * the file exists, that it parses as a package archive, and that the frame version in its
 * meta-data is not above the shell's, returning the first step that fails. setupActivity only
 * makes a window full screen.
 */
package com.dorrevik.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.dorrevik.Dorrevik;

import java.io.File;

public class PluginUtil {

    public enum CheckResult {
        SUCCESS,
        /** 插件文件不存在 */
        FILE_NOT_FOUND,
        /** 文件不是插件apk */
        NOT_PLUGIN,
        /** 插件要求的框架版本高于当前外壳 */
        FRAME_INCOMPATIBLE
    }

    /**
     * 插件文件：dorrevik/dorrevik.apk
     */
    public static File getPluginFile(Context context) {
        // The parent of getFilesDir is the app's data directory, so the file sits beside files,
        // not inside it.
        return new File(context.getFilesDir().getParentFile(), "dorrevik/dorrevik.apk");
    }

    /**
     * 检查插件文件与当前框架是否兼容
     */
    public static CheckResult checkPlugin(Context context, String path) {
        if (!new File(path).isFile()) {
            return CheckResult.FILE_NOT_FOUND;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_META_DATA);
        if (info == null || info.applicationInfo == null) {
            return CheckResult.NOT_PLUGIN;
        }
        Bundle metaData = info.applicationInfo.metaData;
        // Missing meta-data or a missing key both give 0, so a plugin that declares no frame
        // version is accepted.
        int frameVersion = metaData == null ? 0 : metaData.getInt("FRAME_VERSION_CODE");
        // Example: a plugin declaring 3 against a shell at "2" is FRAME_INCOMPATIBLE, while 2 or
        // lower passes.
        if (frameVersion > Integer.parseInt(Dorrevik.FRAME_VERSION_CODE)) {
            return CheckResult.FRAME_INCOMPATIBLE;
        }
        return CheckResult.SUCCESS;
    }

    /**
     * 闪屏页全屏显示
     */
    public static void setupActivity(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
