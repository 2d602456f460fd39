package com.downjoyimpl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.dorrevik.Dorrevik;
import com.dorrevik.LoginInfo;
import com.dorrevik.UserInfo;
import com.dorrevik.base.Callback;
import com.dorrevik.base.IDorrevikSdk;
import com.dorrevik.base.LifecycleListener;
import com.dorrevik.base.PayParams;
import com.dorrevik.base.RoleInfo;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the vendor's plugin SDK, a sign-in and billing service that is not rebuilt here: it signs in a
 * guest account, answers every payment unpaid unless a test's own call sets {@link #paid}, and keeps the float
 * icon and lifecycle state it is given without showing anything.
 */
public class DorrevikSdk implements IDorrevikSdk, LifecycleListener {
    /** Payments succeed only when a test's own call sets this. */
    public static boolean paid;

    private LoginInfo account;
    private Callback<Void> logoutListener;
    public RoleInfo role;
    public boolean floatShown;
    public boolean floatAfterLogin;
    public int floatLocation;
    public String lastLifecycleEvent;

    @Override
    public void merge(Activity activity, Map<String, String> cpInfo, Callback<Void> callback) {
        for (String key : new String[]{"MERCHANT_ID", "APP_ID", "SERVER_SEQ_NUM", "APP_KEY"}) {
            if (TextUtils.isEmpty(cpInfo.get(key))) {
                callback.onFailed("missing " + key);
                return;
            }
        }
        callback.onSuccess(null);
    }

    @Override
    public void login(Activity activity, Callback<LoginInfo> callback) {
        if (account == null) {
            String id = UUID.randomUUID().toString();
            account = new LoginInfo("");
            account.setUmid(id);
            account.setUserName("guest-" + id.substring(0, 8));
            account.setToken(UUID.randomUUID().toString());
        }
        callback.onSuccess(account);
    }

    @Override
    public void openUserCenter(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(account == null ? "not signed in" : account.getUserName())
                .setPositiveButton("sign out", (dialog, which) -> logout(activity, logoutListener))
                .show();
    }

    @Override
    public void logout(Activity activity, Callback<Void> callback) {
        if (account == null) {
            callback.onFailed("not signed in");
            return;
        }
        account = null;
        callback.onSuccess(null);
    }

    @Override
    public void setLogoutListener(Callback<Void> callback) {
        logoutListener = callback;
    }

    @Override
    public void pay(Activity activity, PayParams params, Callback<String> callback) {
        charge(params.getMoney() <= 0 ? "money must be above 0" : null, params.getTransNo(), callback);
    }

    @Override
    public void serverPay(Activity activity, Map<String, String> params, Callback<String> callback) {
        String orderNo = params.get("orderNo");
        charge(TextUtils.isEmpty(orderNo) ? "empty orderNo" : null, orderNo, callback);
    }

    private void charge(String error, String order, Callback<String> callback) {
        if (account == null) {
            callback.onFailed("not signed in");
        } else if (error != null) {
            callback.onFailed(error);
        } else if (!paid) {
            callback.onFailed("unpaid " + order);
        } else {
            callback.onSuccess(order);
        }
    }

    @Override
    public void exit(Activity activity, final Callback<Void> callback) {
        new AlertDialog.Builder(activity)
                .setMessage("exit the game?")
                .setPositiveButton("exit", (dialog, which) -> callback.onSuccess(null))
                .setNegativeButton("cancel", (dialog, which) -> callback.onCancel())
                .show();
    }

    @Override
    public void getUserInfo(Activity activity, Callback<UserInfo> callback) {
        if (account == null) {
            callback.onFailed("not signed in");
            return;
        }
        callback.onSuccess(account);
    }

    @Override
    public void submitRoleInfo(Activity activity, RoleInfo roleInfo, int dataType, Callback<String> callback) {
        if (account == null) {
            callback.onFailed("not signed in");
        } else if (dataType < Dorrevik.TYPE_ENTER_GAME || dataType > Dorrevik.TYPE_LEVEL_UP) {
            callback.onFailed("unknown dataType " + dataType);
        } else if (TextUtils.isEmpty(roleInfo.getRoleID())) {
            callback.onFailed("empty roleId");
        } else {
            role = roleInfo;
            callback.onSuccess(roleInfo.getRoleID());
        }
    }

    @Override
    public void setFloatViewInitLocation(int location) {
        floatLocation = location;
    }

    @Override
    public void showFloatViewAfterLogin(boolean needLogined) {
        floatAfterLogin = needLogined;
    }

    @Override
    public void showFloatView(Activity activity) {
        floatShown = true;
    }

    @Override
    public void hideFloatView(Activity activity) {
        floatShown = false;
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return this;
    }

    @Override
    public void onCreate(Activity activity) {
        lastLifecycleEvent = "onCreate";
    }

    @Override
    public void onRestart(Activity activity) {
        lastLifecycleEvent = "onRestart";
    }

    @Override
    public void onStart(Activity activity) {
        lastLifecycleEvent = "onStart";
    }

    @Override
    public void onResume(Activity activity) {
        lastLifecycleEvent = "onResume";
    }

    @Override
    public void onPause(Activity activity) {
        lastLifecycleEvent = "onPause";
    }

    @Override
    public void onStop(Activity activity) {
        lastLifecycleEvent = "onStop";
    }

    @Override
    public void onDestroy(Activity activity) {
        lastLifecycleEvent = "onDestroy";
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        lastLifecycleEvent = "onNewIntent";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        lastLifecycleEvent = "onActivityResult";
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        lastLifecycleEvent = "onConfigurationChanged";
    }
}
