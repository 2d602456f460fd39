package com.dorrevik;

/**
 * 登出回调接口
 */
public interface LogoutListener {

    /**
     * 登出成功
     */
    void onLogoutSuccess();

    /**
     * @param s 错误信息
     */
    void onLogoutError(String s);
}
