package com.dorrevik;

/**
 * <p>
 * 回调结果
 */
public interface CallbackStatus {

    /**
     * 回调成功
     */
    int SUCCESS = 2000;
    /**
     * 回调失败
     */
    int FAIL = 2001;
    /**
     * 取消
     */
    int CANCEL = 2002;

    /**
     * 切换账号并重启
     */
    int SWITCH_ACCOUNT_AND_RESTART = 2003;

}
