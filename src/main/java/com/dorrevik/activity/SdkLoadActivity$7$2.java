/*
 * Clickable span for the status text: a tap shows the plugin update progress message at 0, then
 * runs SdkLoadActivity$7$2$1 on the tapped view half a second later.
 */
package com.dorrevik.activity;

import android.support.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;

final class SdkLoadActivity$7$2 extends ClickableSpan {
    final SdkLoadActivity$7 this$1;
    SdkLoadActivity$7$2(SdkLoadActivity$7 callback) {
        this.this$1 = callback;
    }
    public final void onClick(@NonNull View widget) {
        this.this$1.this$0.showMessage(this.this$1.this$0.getString(this.this$1.this$0.getResourceId("dcn_update_plugin_progress", "string"), 0.0f));
        widget.postDelayed(new SdkLoadActivity$7$2$1(this), 500);
    }
}
