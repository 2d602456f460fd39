/*
 * Computes a power-of-two decode sample size from bounds already read into options.
 */
package com.dorrevik.image.bitmap;

import android.graphics.BitmapFactory;

/**
 * 图片采样
 */
public class a_2 {
    /**
     * 2的幂次的采样率，采样后宽高仍不小于要求的宽高
     */
    public static int a(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            int halfWidth = options.outWidth / 2;
            int halfHeight = options.outHeight / 2;
            // Example: a 1000x800 image with a 200x200 request gives halves of 500 and 400; the
            // size goes 1 to 2 to 4, then stops because 125 < 200, returning 4 (250x200). A
            // non-positive request returns 1.
            while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
