/*
 * Runnable that, when run, passes the outer val$a to the enclosing activity's downloadPlugin.
 */
package com.dorrevik.activity;

final class SdkLoadActivity$7$2$1 implements Runnable {
    final SdkLoadActivity$7$2 this$2;
    SdkLoadActivity$7$2$1(SdkLoadActivity$7$2 retrySpan) {
        this.this$2 = retrySpan;
    }
    public final void run() {
        // Reaches the activity through two outer-instance links, with this$2 set by the
        // constructor.
        this.this$2.this$1.this$0.downloadPlugin(this.this$2.this$1.val$a);
    }
}
