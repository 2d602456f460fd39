/*
 * init must run before getPluginUpdateUrl, since apiUrl is null until then and would be joined
 * into the URL as the text "null".
 */
package com.dorrevik.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dorrevik.Dorrevik;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class ApiUtil {
    /**
     * 接口地址，取自字符串资源dcn_api_url
     */
    private static String apiUrl;

    public static void init(Context context) {
        apiUrl = context.getString(context.getResources().getIdentifier("dcn_api_url", "string", context.getPackageName()));
    }

    /**
     * 插件更新接口，带已安装插件的版本号（无插件时为0）和签名md5(appId + serverSeqNum + appKey)
     */
    public static String getPluginUpdateUrl(Context context, String appId, String appKey, String serverSeqNum) {
        File apk = PluginUtil.getPluginFile(context);
        // With no plugin file, or a file the package manager cannot read, the version sent is 0.
        PackageInfo info = apk.isFile() ? context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0) : null;
        int pluginVersion = info == null ? 0 : info.versionCode;
        // The argument order is appId, appKey, serverSeqNum, but the signed text is appId +
        // serverSeqNum + appKey; for example "a", "k" and "1" sign md5("a1k").
        String sign = CommonUtil.md5((appId + serverSeqNum + appKey).getBytes(StandardCharsets.UTF_8));
        // The path is appended straight after apiUrl, so the resource value must end with a slash,
        // and query values are inserted as given.
        return apiUrl + "plugin/update?appId=" + appId + "&serverSeqNum=" + serverSeqNum
                + "&frameVersion=" + Dorrevik.FRAME_VERSION_CODE + "&pluginVersion=" + pluginVersion + "&sign=" + sign;
    }
}
