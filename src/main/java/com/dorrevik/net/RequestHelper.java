/*
 * Starts one new thread per request with no queue or limit; the handler is built from the
 * context's main looper before the thread starts.
 */
package com.dorrevik.net;

import android.content.Context;
import android.os.Handler;

public class RequestHelper {
    /**
     * 在工作线程执行请求，回调在主线程
     */
    public static void add(Context context, final ObjectRequest<?> request) {
        final Handler handler = new Handler(context.getMainLooper());
        new Thread(() -> request.perform(handler)).start();
    }
}
