/*
 * Three independent static helpers: reading a version property from an asset, taking a URL's last
 * path segment, and hashing bytes to hex MD5.
 */
package com.dorrevik.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

public class CommonUtil {

    /**
     * assets/dorrevik_sdk_ver中的sdkversion，读取失败时为空字符串
     */
    public static String getFullVersion(Context context) {
        Properties properties = new Properties();
        try (InputStream is = context.getAssets().open("dorrevik_sdk_ver")) {
            properties.load(is);
        } catch (IOException e) {
            Log.e("dorrevik-shell", "read sdk version failed", e);
        }
        // A missing asset or a missing key both return the "" default.
        return properties.getProperty("sdkversion", "");
    }

    /**
     * url路径的最后一段
     */
    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    /**
     * 小写十六进制的md5
     */
    public static String md5(byte[] data) {
        try {
            // BigInteger drops leading zeros, so %032x pads back to 32 digits; signum 1 keeps the
            // value positive.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
