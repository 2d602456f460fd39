/*
 * Three outcomes: success with a typed value, failure with a message, or cancel.
 */
package com.dorrevik.base;

/**
 * 插件SDK的结果回调
 */
public interface Callback<T> {
    void onSuccess(T t);

    void onFailed(String msg);

    void onCancel();
}
