/*
 * Plain holder whose message is fixed at construction and has no setter, while the account id and
 * user name start null and are filled through setters.
 */
package com.dorrevik;

/**
 * 用户信息：成功时带账号ID和昵称，失败时带错误信息
 */
public class UserInfo {
    private String umid;
    private String userName;
    private String msg;

    public UserInfo(String msg) {
        this.msg = msg;
    }

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMsg() {
        return msg;
    }
}
