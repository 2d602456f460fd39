/*
 * Holds a URL, a target class and two listeners. perform opens a GET connection with 10-second
 * connect and read timeouts and parses the UTF-8 body with a new Gson into clazz. It then posts
 * listener.a with the result, or on any exception posts errorListener.a with new w(e), onto the
 * handler's thread.
 */
package com.dorrevik.net;

import android.os.Handler;

import com.dorrevik.a.a.r;
import com.dorrevik.a.a.w;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * GET请求，返回的JSON解析为clazz
 */
public class ObjectRequest<T> {
    private final String url;
    private final r.b listener;
    private final r.a errorListener;
    private final Class<T> clazz;

    public ObjectRequest(String url, r.b listener, r.a errorListener, Class<T> clazz) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
        this.clazz = clazz;
    }

    /**
     * 在工作线程执行，结果交给主线程的handler
     */
    void perform(Handler handler) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // HttpURLConnection's getInputStream throws for error statuses, so those responses
            // reach the error listener.
            try (Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                final T result = new Gson().fromJson(reader, clazz);
                handler.post(() -> listener.a(result));
            }
        } catch (final Exception e) {
            // The catch also takes parse errors from Gson, not only I/O failures.
            handler.post(() -> errorListener.a(new w(e)));
        }
    }
}
