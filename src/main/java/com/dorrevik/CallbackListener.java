package com.dorrevik;

/**
 * 回调接口
 */
public interface CallbackListener<T> {
    /**
     * @param code {@link CallbackStatus#FAIL } {@link CallbackStatus#CANCEL } {@link CallbackStatus#SUCCESS}
     */
    void callback(int code, T data);
}
