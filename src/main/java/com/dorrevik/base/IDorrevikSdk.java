/*
 * The contract the plugin SDK implements. Most methods answer asynchronously through a Callback
 * typed to their result. The float-view, user-center and listener-setting calls return nothing.
 * getLifecycleListener hands back the object that activity events are forwarded to.
 */
package com.dorrevik.base;

import android.app.Activity;

import com.dorrevik.LoginInfo;
import com.dorrevik.UserInfo;

import java.util.Map;

/**
 * 插件SDK实现的接口，外壳{@link com.dorrevik.Dorrevik}把游戏的调用转发到这里
 */
public interface IDorrevikSdk {
    /**
     * 传入商户信息：MERCHANT_ID，APP_ID，SERVER_SEQ_NUM，APP_KEY
     */
    void merge(Activity activity, Map<String, String> cpInfo, Callback<Void> callback);

    void setFloatViewInitLocation(int location);

    void showFloatViewAfterLogin(boolean needLogined);

    void showFloatView(Activity activity);

    void hideFloatView(Activity activity);

    void login(Activity activity, Callback<LoginInfo> callback);

    void openUserCenter(Activity activity);

    void logout(Activity activity, Callback<Void> callback);

    /**
     * Unlike logout, this takes no activity and registers a callback rather than starting an
     * action.
     */
    void setLogoutListener(Callback<Void> callback);

    void pay(Activity activity, PayParams params, Callback<String> callback);

    /**
     * Takes a raw string map, whereas pay takes a PayParams object.
     */
    void serverPay(Activity activity, Map<String, String> params, Callback<String> callback);

    void exit(Activity activity, Callback<Void> callback);

    void getUserInfo(Activity activity, Callback<UserInfo> callback);

    /**
     * dataType selects which kind of role event is being reported.
     */
    void submitRoleInfo(Activity activity, RoleInfo roleInfo, int dataType, Callback<String> callback);

    LifecycleListener getLifecycleListener();
}
