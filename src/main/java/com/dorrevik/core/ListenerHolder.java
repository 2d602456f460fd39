/*
 * Static slots holding the game's callbacks so that code elsewhere can reach them later. Each slot
 * holds one listener, and assigning it again replaces the earlier one.
 */
package com.dorrevik.core;

import com.dorrevik.CallbackListener;
import com.dorrevik.InitListener;
import com.dorrevik.LoginInfo;
import com.dorrevik.LogoutListener;

/**
 * 保存游戏传入的回调
 */
public class ListenerHolder {
    /** getInstance的初始化回调 */
    public static InitListener initListener;
    /** initDorrevik的初始化回调，闪屏页初始化完成后调用 */
    public static InitListener loadActivityInitListener;
    public static CallbackListener<LoginInfo> loginListener;
    public static LogoutListener logoutListener;
    public static CallbackListener<String> paymentListener;
    public static CallbackListener<String> exitListener;
}
