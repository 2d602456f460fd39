/*
 * Turns the plugin's merge result into init notifications for the listener held in ListenerHolder.
 */
package com.dorrevik;

import com.dorrevik.activity.SdkLoadActivity;
import com.dorrevik.base.Callback;
import com.dorrevik.core.ListenerHolder;

/**
 * 初始化回调
 */
class InitCallback implements Callback<Void> {
    @Override
    public void onSuccess(Void aVoid) {
        // Calls the stored init listener directly, so one must have been set.
        ListenerHolder.initListener.onInitComplete();
    }

    @Override
    public void onFailed(String err) {
        // Only a LoadListener hears of failure, and cancel does nothing.
        if (ListenerHolder.initListener instanceof SdkLoadActivity.LoadListener) {
            ((SdkLoadActivity.LoadListener) ListenerHolder.initListener).onLoadFailure();
        }
    }

    @Override
    public void onCancel() {

    }
}
