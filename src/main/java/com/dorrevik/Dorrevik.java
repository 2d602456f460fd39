/*
 * Acts as a singleton shell that loads a plugin SDK through SdkLoader and forwards login, payment,
 * exit, logout, role reporting, float-view and Activity lifecycle calls to the loaded
 * IDorrevikSdk. Construction stores the merchant credentials in static fields and starts the load.
 * Once the plugin arrives, its RePlugin context is warmed on a background thread, and then the
 * credentials are handed to the plugin on the main thread through merge. Results from the plugin's
 * Callback are turned into CallbackStatus codes for the game's listeners, and several listeners
 * are also kept in ListenerHolder. The current Activity is tracked in mActivity by the lifecycle
 * forwards and reused by calls that take no Activity.
 */
package com.dorrevik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorrevik.activity.SdkLoadActivity;
import com.dorrevik.base.Callback;
import com.dorrevik.base.IDorrevikSdk;
import com.dorrevik.base.PayParams;
import com.dorrevik.base.RoleInfo;
import com.dorrevik.core.CallGuard;
import com.dorrevik.core.ListenerHolder;
import com.dorrevik.core.SdkLoader;
import com.qihoo360.replugin.RePlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Downjoy是SDK外壳的入口类，为单例。加载插件SDK后，将登录、支付、退出、角色数据上报及生命周期等调用转发给插件SDK。
 * </p>
 */
public class Dorrevik {
    /**
     * 进入游戏时上报的事件
     */
    public final static int TYPE_ENTER_GAME = 1;

    /**
     * 创建角色报告的事件
     */
    public final static int TYPE_CREATE_NEW_ROLE = 2;

    /**
     * 角色升级操作的事件
     */
    public final static int TYPE_LEVEL_UP = 3;

    private static final Object lock = new Object();
    /**
     * 前缀
     */
    public static final String DJ_PREFIX_STR = "dj_";
    /**
     * version name
     */
    @Deprecated
    public static final String VERSION_NAME = "4.6.2";
    /**
     * 版本code
     */
    @Deprecated
    public static final String VERSION_CODE = "462";

    /**
     * 马甲包可以通过该字段获取当前SDK的版本信息
     */
    public static final String
            FRAME_VERSION_NAME = "1.0.1", FRAME_VERSION_CODE = "101";

    /**
     * int类型 0代表左上角
     */
    public static final int LOCATION_LEFT_TOP = 0;
    /**
     * int类型 1代表左侧垂直居中
     */
    public static final int LOCATION_LEFT_CENTER_VERTICAL = 1;
    /**
     * int类型 2代表左下角
     */
    public static final int LOCATION_LEFT_BOTTOM = 2;
    /**
     * int类型 3代表右上角
     */
    public static final int LOCATION_RIGHT_TOP = 3;
    /**
     * int类型 4代表右侧垂直居中
     */
    public static final int LOCATION_RIGHT_CENTER_VERTICAL = 4;
    /**
     * int类型 5代表右下角
     */
    public static final int LOCATION_RIGHT_BOTTOM = 5;

    /**
     * 登录成功的action
     */
    public static final String ACTION_LOGIN_SUCCESS = "ACTION_LOGIN_SUCCESS";

    /**
     * Downjoy单例
     */
    private static Dorrevik instance;

    /**
     * 是否在完成登录后才显示SDK入口，默认为true
     */
    private boolean showIconAfterLogin = true;
    /**
     * 是否显示了悬浮框
     */
    private boolean floatViewShown = true;
    private String extraInfo = "null";
    /**
     * 当前商户信息
     */
    private static String appId = null;
    /**
     * Merchant values are static, so they outlive clearInstance and destroy. The static getters
     * read them and turn null into an empty string.
     */
    private static String merchantId = null;
    private static String serverSeqNum = null;
    private static String appKey = null;
    private String userName = "null";
    private String roleName = "null";
    private String serverId = "null";
    /**
     * SDK运行的上下文
     */
    Context context;
    /**
     * 在外部以Activity模式调用时，使用成员变量存储当前Activity
     */
    public Activity mActivity;

    private boolean unusedFlag = false;
    /**
     * 主线程Handler
     */
    Handler handler;

    /**
     * 初始化位置，默认右下方
     */
    private int initLocation = LOCATION_RIGHT_BOTTOM;
    /**
     * 是否需要缓存fragment
     */
    public boolean isCacheFloatFragment = true;

    /**
     * 是否要使用softwarelayer的方法显示全部网页
     */
    public boolean isWebLayerSoftware = false;

    public String rFilePath = "";

    /**
     * Null until the load callback assigns it, and null again after destroy or clearInstance. Most
     * forwarding methods call it without a check, so they need loading to have finished.
     */
    static IDorrevikSdk sdk;

    /**
     * 获得一个单例的Downjoy实例，必须在主线程调用。
     * 实例已存在时直接回调初始化完成。
     *
     * @param activity           装载Downjoy的Activity
     * @param merchantId         合作伙伴ID
     * @param appId              应用ID
     * @param serverSeqNum       服务器ID，只能为数字
     * @param appKey             密钥
     * @param initResultListener 初始化结果回调
     * @throws IllegalArgumentException 当serverSeqNum为空或含有非数字时
     * @throws IllegalStateException    不在主线程调用时
     * @see #clearInstance()
     */
    @Deprecated
    public synchronized static Dorrevik getInstance(Activity activity, String merchantId,
                                                      String appId, String serverSeqNum,
                                                      String appKey, InitListener initResultListener) {
        // Validation runs before the main-thread check and before anything is stored, so a bad
        // serverSeqNum leaves existing state untouched. For example, "12a" or "" throws, while
        // "0012" passes.
        if (TextUtils.isEmpty(serverSeqNum) || !TextUtils.isDigitsOnly(serverSeqNum)) {
            throw new IllegalArgumentException("serverSeqNum只能为数字");
        }
        checkMainThread("Dorrevik getInstance");
        // The listener is stored even when an instance already exists, so later plugin init
        // results reach the newest listener.
        ListenerHolder.initListener = initResultListener;
        if (instance == null) {
            instance = new Dorrevik(activity, merchantId, appId, serverSeqNum, appKey, initResultListener);
        } else {
            // With an existing instance, the credentials passed here are ignored and completion is
            // reported synchronously, before getInstance returns.
            if (initResultListener != null) {
                initResultListener.onInitComplete();
            }
        }
        return instance;
    }

    @Deprecated
    public synchronized static void initDorrevik(Context context,
                                                  String merchantId, String appId,
                                                  String serverSeqNum, String appKey,
                                                  InitListener initResultListener) {
        // Instead of building the instance directly, this launches SdkLoadActivity with the
        // credentials in a Bundle under "CPINFO". The listener is handed over separately through
        // ListenerHolder.loadActivityInitListener.
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        i.putExtra("CPINFO", bundle);
        bundle.putString("MERCHANT_ID", merchantId);
        bundle.putString("APP_ID", appId);
        bundle.putString("SERVER_SEQ_NUM", serverSeqNum);
        bundle.putString("APP_KEY", appKey);
        ListenerHolder.loadActivityInitListener = initResultListener;
        i.setClass(context, SdkLoadActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a context that
        // is not an Activity, such as the application context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 外部context，需要Add Flag
        context.startActivity(i);
    }

    /**
     * 得到当前合作伙伴ID
     *
     * @return 未初始化时返回空字符串
     */
    public static String getMerchantId() {
        // isEmpty covers both null and "", so callers get "" before initialization; the three
        // getters below follow the same rule.
        if (TextUtils.isEmpty(Dorrevik.merchantId)) {
            return "";
        }
        return Dorrevik.merchantId;
    }

    /**
     * 得到当前应用appID
     *
     * @return 未初始化时返回空字符串
     */
    public static String getAppId() {
        if (TextUtils.isEmpty(appId)) {
            return "";
        }
        return appId;
    }

    /**
     * 得到当前应用密钥
     *
     * @return 未初始化时返回空字符串
     */
    public static String getAppKey() {
        if (TextUtils.isEmpty(appKey)) {
            return "";
        }
        return appKey;
    }

    /**
     * 得到当前服务器ID
     *
     * @return 未初始化时返回空字符串
     */
    public static String getServerSeqNum() {
        if (TextUtils.isEmpty(serverSeqNum)) {
            return "";
        }
        return serverSeqNum;
    }

    /**
     * 通知插件SDK销毁，释放加载器并清除单例
     */
    public void destroy() {
        // The plugin is told to destroy with the last tracked Activity before the reference is
        // dropped. The order matters because sdk is nulled right after. The loader is then
        // released and the singleton cleared, so a later getInstance builds a fresh instance and
        // loads again.
        sdk.getLifecycleListener().onDestroy(mActivity);
        sdk = null;
        SdkLoader.release();
        instance = null;
    }

    /**
     * 清除插件SDK引用及单例
     */
    public static void clearInstance() {
        // Unlike destroy, this neither notifies the plugin nor releases SdkLoader. It only drops
        // both references, so isInitialized turns false and runOnUiThread starts discarding tasks.
        sdk = null;
        instance = null;
    }

    /**
     * 返回Downjoy单例，未创建单例前返回{@code null}
     *
     * @return Downjoy单例
     */
    public static Dorrevik getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) {
        Log.d("dorrevik", "onCreate " + activity);
        // onCreate, onRestart, onStart and resume update mActivity, while onStop, onNewIntent and
        // onActivityResult leave it alone. As a result, pause and the other calls that take no
        // Activity use whichever Activity came through the former most recently.
        mActivity = activity;
        sdk.getLifecycleListener().onCreate(activity);
    }

    public void onRestart(Activity activity) {
        Log.d("dorrevik", "onRestart " + activity);
        mActivity = activity;
        sdk.getLifecycleListener().onRestart(activity);
    }

    public void onStart(Activity activity) {
        Log.d("dorrevik", "onStart " + activity);
        mActivity = activity;
        sdk.getLifecycleListener().onStart(activity);
    }

    /**
     * 恢复Downjoy，记录当前Activity并通知插件SDK
     * <p>
     * 注意：需要在onResume方法中调用，activity不能为空
     */
    public void resume(Activity activity) {
        // Checked here because pause later reuses this Activity without a check of its own.
        if (activity == null) {
            throw new IllegalArgumentException("activity  should not be null in resume Method");
        }
        this.mActivity = activity;
        Log.d("dorrevik", "onResume " + activity);
        sdk.getLifecycleListener().onResume(activity);
    }


    public void onStop(Activity activity) {
        Log.d("dorrevik", "onStop " + activity);
        sdk.getLifecycleListener().onStop(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d("dorrevik", "onNewIntent " + activity + ", intent=" + intent);
        sdk.getLifecycleListener().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d("dorrevik", "onActivityResult " + activity + ", requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        sdk.getLifecycleListener().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 将配置变化转发给插件SDK
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Uses the tracked Activity, so the plugin gets whichever Activity last passed through
        // onCreate, onRestart, onStart or resume.
        sdk.getLifecycleListener().onConfigurationChanged(mActivity, newConfig);
    }

    /**
     * 暂停，使用当前记录的Activity通知插件SDK
     *
     * @see #resume(Activity)
     */
    public void pause() {
        Log.d("dorrevik", "onPause " + mActivity);
        // Takes no Activity parameter and relies on resume having set mActivity. mActivity is null
        // if no tracking call came first.
        sdk.getLifecycleListener().onPause(mActivity);
    }

    /**
     * 显示SDK悬浮入口
     * <p/>
     * 注意：需要在UI线程中执行.
     */
    public void showFloatView() {
        floatViewShown = true;
        sdk.showFloatView(mActivity);
    }

    /**
     * 收起悬浮入口
     * <p>
     * 使用收起悬浮出口方法后，可使用{@link #showFloatView()}恢复显示
     * </p>
     * <p>
     * 注意：需要在UI线程中执行
     * </p>
     */
    public void hideFloatView() {
        floatViewShown = false;
        sdk.hideFloatView(mActivity);
    }

    /**
     * 结束当前Activity并清除单例
     */
    public void finishGameActivity() {
        // Finishes the tracked Activity and then calls clearInstance, so the plugin is not told to
        // destroy and the loader stays loaded.
        if (mActivity != null) {
            mActivity.finish();
        }
        clearInstance();
    }

    /**
     * 已废弃，始终返回空字符串
     */
    @Deprecated
    public String getAnaltics() {
        return "";
    }

    /**
     * 构造函数，保存商户信息并开始加载插件SDK
     *
     * @param activity           调用本方法的Activity
     * @param appId              合作伙伴的应用ID
     * @param initResultListener 初始化结果回调
     */
    private Dorrevik(Activity activity, String merchantId, String appId,
                    String serverSeqNum, String appKey, InitListener initResultListener) {
        // The application context is kept, so the stored context is not tied to the launching
        // Activity's lifetime. mActivity stays unset here until a lifecycle forward assigns it.
        context = activity.getApplicationContext();
        Dorrevik.merchantId = merchantId;
        Dorrevik.appId = appId;
        Dorrevik.serverSeqNum = serverSeqNum;
        Dorrevik.appKey = appKey;
        ListenerHolder.initListener = initResultListener;

        // 初始化主线程handler
        handler = new Handler(Looper.getMainLooper());

        // Loading is asynchronous, so the constructor returns before the plugin exists. Until this
        // listener fires with a non-null plugin, sdk stays null and isInitialized returns false.
        SdkLoader.load(context, new SdkLoader.OnSdkLoadedListener() {
            @Override
            public void onSdkLoaded(IDorrevikSdk sdk, String message) {
                Dorrevik.sdk = sdk;
                if (Dorrevik.sdk != null) {
                    // The credentials are copied into a map with the same keys as the Bundle used
                    // by initDorrevik, and the posted task below captures it.
                    Map<String, String> cpInfo = new HashMap<>();
                    cpInfo.put("MERCHANT_ID", merchantId);
                    cpInfo.put("APP_ID", appId);
                    cpInfo.put("SERVER_SEQ_NUM", serverSeqNum);
                    cpInfo.put("APP_KEY", appKey);
                    // RePlugin.fetchContext runs on a new thread so its cost, logged in
                    // milliseconds, stays off the main thread. Only after it returns is the setup
                    // posted back.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            long st = System.currentTimeMillis();
                            // 提前获取插件Context，类似预热
                            Context ctx = RePlugin.fetchContext("com.downjoyimpl");
                            Log.d("shell", "fetchContext cost " + (System.currentTimeMillis() - st) +
                                    ", ctx=" + ctx);
                            // On the main thread, the plugin first gets merge with the credentials
                            // and an InitCallback, then the shell's current float-view location
                            // and show-after-login flag. This way, values set on the shell before
                            // this point are applied. mActivity is read when this task runs, not
                            // when the load started.
                            handler.post(() -> {
                                sdk.merge(mActivity, cpInfo, new InitCallback());
                                sdk.setFloatViewInitLocation(initLocation);
                                sdk.showFloatViewAfterLogin(showIconAfterLogin);
                            });
                        }
                    }).start();
                } else {
                    // The toast is posted through the main-thread handler, so it shows on the main
                    // looper whatever thread delivered the load result.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "初始化失败 " + message, Toast.LENGTH_SHORT).show();
                        }
                    });

                    // 初始化失败
                    Log.e("shell", "sdk load failed " + message);
                    // Only a SdkLoadActivity.LoadListener hears about a load failure; a plain
                    // InitListener receives no call.
                    if (ListenerHolder.initListener instanceof SdkLoadActivity.LoadListener) {
                        ((SdkLoadActivity.LoadListener) ListenerHolder.initListener).onLoadFailure();
                    }
                }
            }
        });
    }

    /**
     * Repeats the constructor's load sequence with this instance's handler, mActivity and
     * float-view fields, so context and handler must be set before it runs.
     */
    private void loadSdk(String merchantId, String appId,
                         String serverSeqNum, String appKey) {
        SdkLoader.load(context, new SdkLoader.OnSdkLoadedListener() {
            @Override
            public void onSdkLoaded(IDorrevikSdk sdk, String message) {
                Dorrevik.sdk = sdk;
                if (Dorrevik.sdk != null) {
                    Map<String, String> cpInfo = new HashMap<>();
                    cpInfo.put("MERCHANT_ID", merchantId);
                    cpInfo.put("APP_ID", appId);
                    cpInfo.put("SERVER_SEQ_NUM", serverSeqNum);
                    cpInfo.put("APP_KEY", appKey);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            long st = System.currentTimeMillis();
                            // 提前获取插件Context，类似预热
                            Context ctx = RePlugin.fetchContext("com.downjoyimpl");
                            Log.d("shell", "fetchContext cost " + (System.currentTimeMillis() - st) +
                                    ", ctx=" + ctx);
                            handler.post(() -> {
                                sdk.merge(mActivity, cpInfo, new InitCallback());
                                sdk.setFloatViewInitLocation(initLocation);
                                sdk.showFloatViewAfterLogin(showIconAfterLogin);
                            });
                        }
                    }).start();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "初始化失败 " + message, Toast.LENGTH_SHORT).show();
                        }
                    });

                    // 初始化失败
                    Log.e("shell", "sdk load failed " + message);
                    if (ListenerHolder.initListener instanceof SdkLoadActivity.LoadListener) {
                        ((SdkLoadActivity.LoadListener) ListenerHolder.initListener).onLoadFailure();
                    }
                }
            }
        });
    }

    /**
     * 登陆窗口
     *
     * @param activity
     * @param listener 登陆的监听事件
     */
    public void openLoginDialog(final Activity activity, final CallbackListener<LoginInfo> listener) {
        // When the guard blocks, the method returns silently and the listener is never called.
        if (CallGuard.isBlocked()) {
            return;
        }
        // Stored globally before the task is posted, even if the task is later dropped as
        // uninitialized.
        ListenerHolder.loginListener = listener;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the task because destroy or clearInstance may run between
                // posting and running.
                if (!isInitialized()) {
                    return;
                }
                sdk.login(activity, new Callback<LoginInfo>() {

                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        listener.callback(CallbackStatus.SUCCESS, loginInfo);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // A failure message is wrapped in a LoginInfo, but cancel passes null
                        // data, so listeners must handle a null LoginInfo for CANCEL.
                        listener.callback(CallbackStatus.FAIL, new LoginInfo(msg));
                    }

                    @Override
                    public void onCancel() {
                        listener.callback(CallbackStatus.CANCEL, null);
                    }
                });
            }
        });

    }

    /**
     * 会员中心窗口
     *
     * @param activity 调用本方法的activity
     */
    public void openMemberCenterDialog(Activity activity) {
        if (CallGuard.isBlocked()) {
            return;
        }
        // Unlike login, there is no initialization check here.
        sdk.openUserCenter(activity);
    }

    /**
     * Static and used only by isRapidRepeat, so the 500 ms window is shared across instances and
     * survives clearInstance.
     */
    private static  long          lastActionTime      = 0;
    /**
     * 判断是否在快速重复操作（两次操作间隔小于500毫秒）
     *
     * @return true表示在快速重复操作，false表示不是
     */
    private static boolean isRapidRepeat() {
        long curTime = System.currentTimeMillis();
        long intervalTime = curTime - lastActionTime;
        // 两次操作间隔小于0.5s视为重复
        if (0 < intervalTime && intervalTime < 500) {
            return true;
        }
        lastActionTime = curTime;
        return false;
    }

    /**
     * 退出登录操作
     *
     * @param context 为空时不执行
     */
    public void logout(Context context) {
        logout(context, null);
    }

    /**
     * 增加回调的退出登录操作
     *
     * @param context        为空时不执行
     * @param logoutListener 登出回调接口，为空则忽略回调
     */
    public void logout(Context context, final LogoutListener logoutListener) {
        // The repeat check comes first, so a call with a null context still counts as an accepted
        // action and can cause the next call within 500 ms to be dropped.
        if (isRapidRepeat()) {
            return;
        }
        if (context == null) {
            return;
        }
        // The context argument is only null-checked; the plugin receives the tracked mActivity.
        sdk.logout(mActivity, new Callback<Void>() {

            @Override
            public void onSuccess(Void result) {
                // Success reaches only the per-call listener. Failure below goes to both the
                // global listener from setLogoutListener and the per-call one. Cancel is ignored.
                if (logoutListener != null) {
                    logoutListener.onLogoutSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (ListenerHolder.logoutListener != null) {
                    ListenerHolder.logoutListener.onLogoutError(msg);
                }
                if (logoutListener != null) {
                    logoutListener.onLogoutError(msg);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 支付新接口
     *
     * @param orderNo  订单号
     * @param listener 支付结果返回
     */
    public void openServerPaymentDialog(Activity activity, String orderNo, final CallbackListener<String> listener) {
        if (CallGuard.isBlocked()) {
            return;
        }
        // The server-side order is identified only by "orderNo". The plugin's result strings pass
        // through unchanged, and cancel sends fixed text.
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        sdk.serverPay(activity, params, new Callback<String>() {

            @Override
            public void onSuccess(String result) {
                listener.callback(CallbackStatus.SUCCESS, result);
            }

            @Override
            public void onFailed(String result) {
                listener.callback(CallbackStatus.FAIL, result);
            }

            @Override
            public void onCancel() {
                listener.callback(CallbackStatus.CANCEL, "取消支付");
            }
        });
    }

    /**
     * 调用支付窗口
     *
     * @param activity
     * @param money     支付金额 元为单位
     * @param productId 产品ID
     * @param listener  回调接口
     * @return 订单号
     */
    public String openPaymentDialog(Activity activity, float money, String productId,
                                    String productName, String body, String transNo, String ext,
                                    String zoneId, String zoneName, String roleId, String roleName, String cpSign, CallbackListener<String> listener) {
        if (CallGuard.isBlocked()) {
            return null;
        }
        // Kept in ListenerHolder as well as captured by the callback below.
        ListenerHolder.paymentListener = listener;
        PayParams params = new PayParams();
        params.setMoney(money);
        params.setProductId(productId);
        params.setProductName(productName);
        params.setBody(body);
        params.setTransNo(transNo);
        params.setExt(ext);
        params.setZoneId(zoneId);
        params.setZoneName(zoneName);
        params.setRoleId(roleId);
        params.setRoleName(roleName);
        params.setCpSign(cpSign);
        sdk.pay(activity, params, new Callback<String>() {

            @Override
            public void onSuccess(String result) {
                listener.callback(CallbackStatus.SUCCESS, result);
            }

            @Override
            public void onFailed(String result) {
                listener.callback(CallbackStatus.FAIL, result);
            }

            @Override
            public void onCancel() {
                listener.callback(CallbackStatus.CANCEL, "支付取消");
            }
        });
        // Returns the caller's own transNo at once, before the plugin reports any result; a
        // blocked call returns null instead.
        return transNo;
    }

    /**
     * 调用退出窗口
     *
     * @param activity
     * @param listener
     */
    public void openExitDialog(Activity activity, final CallbackListener<String> listener) {
        if (CallGuard.isBlocked()) {
            return;
        }
        // A missing activity or listener makes the method return silently after the guard check,
        // and the exit listener is then not stored.
        if (activity == null || listener == null) {
            return;
        }
        ListenerHolder.exitListener = listener;
        sdk.exit(activity, new Callback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                listener.callback(CallbackStatus.SUCCESS, "exit game");
            }

            @Override
            public void onFailed(String msg) {
                // Failure drops the plugin's message and passes an empty string.
                listener.callback(CallbackStatus.FAIL, "");
            }

            @Override
            public void onCancel() {
                listener.callback(CallbackStatus.CANCEL, "cancel exit");
            }
        });
    }

    /**
     * 异步获取用户信息，已废弃
     *
     * @param context
     * @param callbackListener
     */
    @Deprecated
    public void getInfo(Context context, final CallbackListener<UserInfo> callbackListener) {
        if (CallGuard.isBlocked()) {
            return;
        }
        if (context == null || callbackListener == null) {
            return;
        }
        // Uses the tracked mActivity, not the context argument, which is only checked for null.
        // Failure and cancel both deliver a UserInfo built from a message rather than null.
        sdk.getUserInfo(mActivity, new Callback<UserInfo>() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                callbackListener.callback(CallbackStatus.SUCCESS, userInfo);
            }

            @Override
            public void onFailed(String msg) {
                callbackListener.callback(CallbackStatus.FAIL, new UserInfo(msg));
            }

            @Override
            public void onCancel() {
                callbackListener.callback(CallbackStatus.CANCEL, new UserInfo("cancel"));
            }
        });
    }

    /**
     * 使Runnable在UI线程运行，未初始化时忽略。
     *
     * @param runnable 需要在UI线程运行的任务
     */
    public void runOnUiThread(Runnable runnable) {
        if (isInitialized()) {
            // Posts even when already on the main thread, so the task runs on a later loop pass
            // rather than inline. When the shell is not initialized, the task is discarded with
            // only a warning log.
            handler.post(runnable);
        }
    }

    /**
     * 检测单例及插件SDK是否存在
     *
     * @return true 已初始化，false 未初始化/已释放
     */
    private static boolean isInitialized() {
        // Both references are needed: between construction and the load callback, instance exists
        // but sdk is null, and this returns false.
        if (instance == null || sdk == null) {
            Log.w("Dorrevik", "Downjoy实例已经被销毁");
            return false;
        }
        return true;
    }

    /**
     * 设置是否在完成登录后才显示SDK的入口
     *
     * @param needLogined true-完成登录后才显示SDK入口 false-不依赖于登录显示本SDK入口，默认为true
     */
    public void showDorrevikIconAfterLogined(boolean needLogined) {
        // Stored so the constructor's setup task can apply it again after merge, then forwarded at
        // once, which needs sdk to be loaded.
        showIconAfterLogin = needLogined;
        sdk.showFloatViewAfterLogin(needLogined);
    }

    /**
     * 查询初次悬浮入口显示默认位置。
     *
     * @see #setInitLocation
     */
    public int getInitLocation() {
        return initLocation;
    }

    /**
     * 设置SDK悬浮入口的初始位置
     * <p/>
     * 默认位置为{@link Dorrevik#LOCATION_RIGHT_BOTTOM}
     *
     * @param location 指定的方位
     *                 <ul>
     *                 <li>{@link Dorrevik#LOCATION_LEFT_TOP}</li>
     *                 <li>{@link Dorrevik#LOCATION_LEFT_CENTER_VERTICAL}</li>
     *                 <li>{@link Dorrevik#LOCATION_LEFT_BOTTOM}</li>
     *                 <li>{@link Dorrevik#LOCATION_RIGHT_TOP}</li>
     *                 <li>{@link Dorrevik#LOCATION_RIGHT_CENTER_VERTICAL}</li>
     *                 <li>{@link Dorrevik#LOCATION_RIGHT_BOTTOM}</li>
     *                 </ul>
     */

    public void setInitLocation(int location) {
        // Follows the same pattern as the icon flag: the field is reused by the load setup and is
        // also forwarded immediately.
        initLocation = location;
        sdk.setFloatViewInitLocation(location);
    }

    /**
     * 已废弃，无作用
     *
     * @param way 忽略
     */
    @Deprecated
    public void setReqNetworkMothd(boolean way) {
    }


    /**
     * 修改服务器ID
     *
     * @param serverSeqNum 服务器ID
     */
    @Deprecated
    public void setServerSeqNum(String serverSeqNum) {
        // Only changes the static value read by getServerSeqNum. Nothing is sent to the plugin,
        // which received the value earlier through merge.
        Dorrevik.serverSeqNum = serverSeqNum;
    }


    /**
     * 重新创建主线程Handler
     */
    private void createHandler() {
        // Builds a handler on the main looper, the same way the constructor does.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 设置全局登出监听，插件SDK登出成功或失败时回调
     *
     * @param logoutListener 登出回调接口
     * @see LogoutListener
     */
    public void setLogoutListener(final LogoutListener logoutListener) {
        // The wrapper reads ListenerHolder.logoutListener when the plugin calls back, not the
        // captured parameter, so whichever listener was set last is notified. A null listener
        // leaves the callbacks with nothing to do.
        ListenerHolder.logoutListener = logoutListener;
        sdk.setLogoutListener(new Callback<Void>() {

            @Override
            public void onSuccess(Void result) {
                if (ListenerHolder.logoutListener != null) {
                    ListenerHolder.logoutListener.onLogoutSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (ListenerHolder.logoutListener != null) {
                    ListenerHolder.logoutListener.onLogoutError(msg);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 得到 context
     *
     * @return Downjoy的上下文Context，如果单例不存在，那么返回{@code null}
     */
    @Deprecated
    public static Context getContext() {
        // Returns the application context saved in the constructor.
        if (instance == null) {
            return null;
        } else {
            return instance.context;
        }
    }

    private static void checkMainThread(String methodName) {
        // Looper.myLooper is null on threads without a looper, which also fails the comparison and
        // throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(methodName + " must be invoked from the main thread.");
        }
    }

    public void submitGameRoleData(String serverId, String serverName,
                                   String roleId, String roleName,
                                   long roleCreateTime, long roleLevelUpTime,
                                   String roleLevel, int dataType,
                                   final ResultListener resultListener) {
        // Packs the values into a RoleInfo. dataType is passed through unchecked, and the TYPE_
        // constants above supply values for it.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setServerID(serverId);
        roleInfo.setServerName(serverName);
        roleInfo.setRoleID(roleId);
        roleInfo.setRoleName(roleName);
        roleInfo.setRoleCreateTime(roleCreateTime);
        roleInfo.setRoleLevelUpTime(roleLevelUpTime);
        roleInfo.setRoleLevel(roleLevel);
        sdk.submitRoleInfo(mActivity, roleInfo, dataType, new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                // The result is reported as the strings "true" or "false". Cancel counts as
                // "false", and only failure logs the plugin's message.
                resultListener.onResult("true");
            }

            @Override
            public void onFailed(String s) {
                resultListener.onResult("false");
                Log.d("dorrevik", "submitGameRoleData failed, " + s);
            }

            @Override
            public void onCancel() {
                resultListener.onResult("false");
            }
        });
    }
}
