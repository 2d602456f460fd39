/*
 * Receives the plugin download results for SdkLoadActivity. Progress becomes a formatted status
 * message. A finished file is checked again before it takes the name dorrevik.apk in destDir. A
 * failure shows a message whose whole text carries a SdkLoadActivity$7$2 span.
 */
package com.dorrevik.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;

import com.dorrevik.download.DownloadManager;
import com.dorrevik.model.PluginUpdateInfo;
import com.dorrevik.util.PluginUtil;

import java.io.File;

final class SdkLoadActivity$7 implements DownloadManager.Callback {
    final SdkLoadActivity this$0;
    final PluginUpdateInfo val$a;
    final File val$destDir;
    SdkLoadActivity$7(SdkLoadActivity activity, PluginUpdateInfo info, File destDir) {
        this.this$0 = activity;
        this.val$a = info;
        this.val$destDir = destDir;
    }
    public final void onProgress(float percent) {
        // percent, as DownloadManager reports it from 0 to 100, fills the format argument of the
        // progress string.
        this.this$0.showMessage(this.this$0.getString(this.this$0.getResourceId("dcn_update_plugin_progress", "string"), percent));
    }
    public final void onSuccess(String path) {
        File file = new File(path);
        // This runs on the download thread, so UI work from here goes through runOnUiThread or the
        // activity's handler.
        if (PluginUtil.checkPlugin(this.this$0, path) != PluginUtil.CheckResult.SUCCESS) {
            // A file that fails the check is deleted rather than kept.
            file.delete();
            this.this$0.runOnUiThread(new SdkLoadActivity$7$1(this));
            return;
        }
        // dorrevik.apk is the file name that PluginUtil.getPluginFile looks for.
        file.renameTo(new File(this.val$destDir, "dorrevik.apk"));
        // Only updateType 1 posts SdkLoadActivity$8; for any other type this callback does nothing
        // further.
        if (this.val$a.getUpdateType() == 1) {
            this.this$0.handler.post(new SdkLoadActivity$8(this.this$0));
        }
    }
    public final void onFailure(String reason) {
        Log.e("dorrevik-shell", "download plugin failed " + reason);
        SpannableString text = new SpannableString(this.this$0.getString(this.this$0.getResourceId("dcn_update_plugin_failure", "string")));
        text.setSpan(new SdkLoadActivity$7$2(this), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.this$0.showMessage(text);
    }
}
