/*
 * Runnable that starts SDK initialisation with the splash activity's merchant values and also acts
 * as that activity's load listener. Load results only change the splash's message. Completion
 * opens the game activity named in cpActivity, calls the global init listener if one is set, and
 * finishes the splash.
 */
package com.dorrevik.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.dorrevik.Dorrevik;
import com.dorrevik.core.ListenerHolder;

final class SdkLoadActivity$8 implements Runnable, SdkLoadActivity.LoadListener {
    final SdkLoadActivity this$0;
    SdkLoadActivity$8(SdkLoadActivity activity) {
        this.this$0 = activity;
    }
    public final void run() {
        Dorrevik.getInstance(this.this$0, this.this$0.merchantId, this.this$0.appId, this.this$0.serverSeqNum, this.this$0.appKey, this);
    }
    public final void onInitComplete() {
        // With no cpActivity set nothing is started, but the global listener is still called and
        // the splash still finishes.
        if (!TextUtils.isEmpty(this.this$0.cpActivity)) {
            this.this$0.startActivity(new Intent().setClassName(this.this$0, this.this$0.cpActivity));
        }
        if (ListenerHolder.loadActivityInitListener != null) {
            ListenerHolder.loadActivityInitListener.onInitComplete();
        }
        this.this$0.finish();
    }
    public final void onLoadSuccess(String message) {
        this.this$0.showMessage(message);
    }
    public final void onLoadFailure() {
        this.this$0.showMessage("初始化失败");
    }
}
