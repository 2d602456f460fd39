/*
 * Adds a token to UserInfo; the constructor sets only the message, so the token stays null until
 * setToken.
 */
package com.dorrevik;

/**
 * 登录结果：成功时带账号ID、昵称和token，失败时带错误信息
 */
public class LoginInfo extends UserInfo {
    private String token;

    public LoginInfo(String msg) {
        super(msg);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
