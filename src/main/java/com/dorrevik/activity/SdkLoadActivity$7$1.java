/*
 * Runnable that shows a short toast on the splash activity saying the downloaded plugin does not
 * match this SDK.
 */
package com.dorrevik.activity;

import android.widget.Toast;

final class SdkLoadActivity$7$1 implements Runnable {
    final SdkLoadActivity$7 this$1;
    SdkLoadActivity$7$1(SdkLoadActivity$7 callback) {
        this.this$1 = callback;
    }
    public final void run() {
        Toast.makeText(this.this$1.this$0, "下载的插件和当前Sdk不兼容!", Toast.LENGTH_SHORT).show();
    }
}
