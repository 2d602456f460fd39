/*
 * Click listener that dismisses whichever dialog it is attached to and then finishes the
 * SdkLoadActivity it holds.
 */
package com.dorrevik.activity;

import android.content.DialogInterface;

final class SdkLoadActivity$9 implements DialogInterface.OnClickListener {
    final SdkLoadActivity this$0;
    SdkLoadActivity$9(SdkLoadActivity activity) {
        this.this$0 = activity;
    }
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.this$0.finish();
    }
}
