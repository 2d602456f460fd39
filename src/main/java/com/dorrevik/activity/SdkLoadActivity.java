/*
 * Splash screen that shows a cached image and a frame animation, reads the integration settings,
 * then runs a fixed chain of checks. After a 200 ms delay it validates the bundled SDK version
 * file; on failure it shows a blocking dialog and stops there. On success it checks dangerous
 * runtime permissions and asks for any that are missing. Whatever the user answers, it then
 * requests plugin update info from the server. A usable response starts a plugin download, and
 * unless the update type is 1 the activity then schedules the next step through the shared
 * handler; a failed request schedules it too.
 */
package com.dorrevik.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevik.Dorrevik;
import com.dorrevik.InitListener;
import com.dorrevik.image.bitmap.a_2;
import com.dorrevik.a.a.r;
import com.dorrevik.a.a.w;
import com.dorrevik.db.DatabaseUtil;
import com.dorrevik.download.DownloadManager;
import com.dorrevik.download.DownloadTask;
import com.dorrevik.model.PluginUpdateInfo;
import com.dorrevik.net.ObjectRequest;
import com.dorrevik.net.RequestHelper;
import com.dorrevik.util.ApiUtil;
import com.dorrevik.util.CommonUtil;
import com.dorrevik.util.PluginUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 闪屏页
 */
public class SdkLoadActivity extends Activity {

    /**
     * Callback contract extending InitListener with a success report carrying a message and a bare
     * failure report.
     */
    public interface LoadListener extends InitListener {
        void onLoadSuccess(String message);
        void onLoadFailure();
    }

    /**
     * Status text under the splash; it accepts clickable spans, and showMessage writes it on the
     * UI thread.
     */
    TextView messageView;

    /**
     * Main-thread handler created in onCreate; it runs the delayed version check and every
     * scheduleProceed step, so it must exist before fetchPluginUpdate can run.
     */
    Handler handler;
    /**
     * Integration settings filled in by onCreate, either from the CPINFO extra or from this
     * activity's manifest meta-data; cpActivity is set only on the meta-data path.
     */
    String cpActivity;
    String merchantId;
    String appId;
    String appKey;
    String serverSeqNum;

    /**
     * 请求权限的代码
     */
    public static final int REQUEST_CODE_PERMISSIONS = 0x400;

    /**
     * Reads the settings, builds the views and queues the version check, so the check runs only
     * after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts, ids and strings are all looked up by name at run time through getResourceId, so
        // each named resource must exist in the host package.
        setContentView(getResourceId("dcn_sdk_splash", "layout"));
        // 获取CP设置的android:metaData
        Bundle cpInfo = getIntent().getBundleExtra("CPINFO");
        // An explicit CPINFO bundle takes precedence over manifest meta-data and supplies four of
        // the values, all as strings.
        if (cpInfo == null) {
            try {
                ActivityInfo aInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
                // getInt returns 0 for a missing key, so an absent MERCHANT_ID becomes the string
                // "0" rather than null.
                merchantId = aInfo.metaData.getInt("MERCHANT_ID") + "";
                appId = aInfo.metaData.getInt("APP_ID") + "";
                appKey = aInfo.metaData.getString("APP_KEY");
                serverSeqNum = aInfo.metaData.getInt("SERVER_SEQ_NUM") + "";
                cpActivity = aInfo.metaData.getString("CP_ACTIVITY");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Log.e("dorrevik", "请检查当乐AndroidMainfest参数配置：MERCHANT_ID，APP_ID，APP_KEY，SERVER_SEQ_NUM，CP_ACTIVITY");
            }

        } else {
            merchantId = cpInfo.getString("MERCHANT_ID");
            appId = cpInfo.getString("APP_ID");
            appKey = cpInfo.getString("APP_KEY");
            serverSeqNum = cpInfo.getString("SERVER_SEQ_NUM");
        }
        PluginUtil.setupActivity(this);
        initViews();

        // Created before the delayed post below and before any update callback that calls
        // scheduleProceed.
        handler = new Handler();
        handler.postDelayed(new Runnable() {

            public void run() {
                checkSdkVersion();
            }
        }, 200);

    }

    /** 按名称和类型查找资源ID */
    final int getResourceId(String name, String type) {
        // getIdentifier resolves the name within this app's package and returns 0 when nothing
        // matches. It is package-private so the nested callback classes can call it.
        return getResources().getIdentifier(name, type, getPackageName());
    }

    /**
     * messageView is assigned last, and showMessage depends on it, so nothing may call showMessage
     * before this method returns.
     */
    private void initViews() {
        final ImageView imageView = findViewById(getResourceId("dcn_init_img", "id"));
        loadSplashImage(imageView);

        // 文字部分
        final LinearLayout splashLayout = findViewById(getResourceId("dcn_splash_linear", "id"));
        final ImageView imgFrame = findViewById(getResourceId("dcn_splash_img_frame", "id"));
        // 动画进行图片设置
        imgFrame.setImageResource(getResourceId("dcn_animation_splash", "drawable"));
        // The cast holds only while dcn_animation_splash is an animation-list drawable.
        final AnimationDrawable animation = (AnimationDrawable) imgFrame.getDrawable();

        // 闪屏图片的上边距取文字部分的高度
        splashLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {
                int splashHeight = splashLayout.getHeight();
                RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                imgParams.topMargin = splashHeight;
                imageView.setLayoutParams(imgParams);
                // removeOnGlobalLayoutListener exists from API 16; older releases only have the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    splashLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    splashLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // 启动动画
        animation.start();

        TextView verTv = findViewById(getResourceId("dcn_version_tv", "id"));

        String fullVersion = CommonUtil.getFullVersion(this);
        // The format string takes two arguments: the full host version and the framework version
        // constant.
        verTv.setText(getString(getResourceId("dcn_full_version", "string"), fullVersion, Dorrevik.FRAME_VERSION_NAME));

        messageView = findViewById(getResourceId("dcn_init_msg", "id"));
        // LinkMovementMethod makes ClickableSpan text in the message tappable, and the transparent
        // highlight hides the flash on tap.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * 加载SplashImg
     */
    private void loadSplashImage(final ImageView imageView) {
        // The URL only serves as the key for the cached file name; nothing is downloaded here. An
        // empty value leaves the layout's default image.
        String imgUrl = getSharedPreferences("plugin_PREFS_NAME", Context.MODE_PRIVATE).getString("dj_screen_pic_url", "");
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        // Looks for the file in a cache folder under the app's private files directory; a missing
        // file also keeps the default image.
        File parent = new File(getFilesDir(), "plugins_v3_data/downjoyimpl/cache");
        String fileName = CommonUtil.getFileName(imgUrl);
        final File file = new File(parent, fileName);
        if (!file.exists() || !file.isFile()) {
            return;
        }
        // Posting defers the decode until the view has been laid out, so the measured width and
        // height are real targets for sampling.
        imageView.post(new Runnable() {

            public void run() {
                int wd = imageView.getMeasuredWidth();
                int hd = imageView.getMeasuredHeight();
                Bitmap b = null;
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // The first pass reads only the image dimensions into opts, which a_2.a
                    // combines with the view size to pick inSampleSize.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                    opts.inSampleSize = a_2.a(opts, wd, hd);
                    // Declaring the source as xhdpi (320 dpi) makes the decoder scale by device
                    // density over 320; on a 480 dpi screen the sampled image is enlarged 1.5
                    // times.
                    opts.inDensity = DisplayMetrics.DENSITY_XHIGH;
                    opts.inTargetDensity = SdkLoadActivity.this.getResources().getDisplayMetrics().densityDpi;
                    opts.inJustDecodeBounds = false;
                    b = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                if (b != null) {
                    imageView.setImageBitmap(b);
                }
            }
        });
    }

    /**
     * Callable from any thread: the text is set inside runOnUiThread, which runs at once when
     * already on the UI thread.
     */
    void showMessage(final CharSequence message) {
        runOnUiThread(new Runnable() {

            public void run() {
                messageView.setText(message);
            }
        });
    }

    /**
     * Runs once permissions are settled. Each path through the two listeners ends in
     * scheduleProceed, except a usable response whose update type is 1.
     */
    private void fetchPluginUpdate() {
        // The database and API helpers are initialized here, before the URL is built from appId,
        // appKey and serverSeqNum.
        DatabaseUtil.init(this);
        ApiUtil.init(getApplicationContext());

        String url = ApiUtil.getPluginUpdateUrl(this, appId, appKey, serverSeqNum);

        r.b listener = new r.b() {

            @Override
            public void a(Object o) {
                PluginUpdateInfo info = (PluginUpdateInfo) o;
                // Acts only on a response with code 2000, status 1 and a non-empty URL; any other
                // response goes straight to scheduleProceed.
                if (info != null && info.getCode() == 2000L && info.getStatus() == 1 && !TextUtils.isEmpty(info.getUrl())) {
                    // For update types other than 1, the installed plugin at dorrevik/dorrevik.apk
                    // beside the files directory is checked against this framework. If that check
                    // fails, the update is made forced.
                    if (info.getUpdateType() != 1) {
                        File destDir = new File(SdkLoadActivity.this.getFilesDir().getParentFile(), "dorrevik");
                        File apk = new File(destDir, "dorrevik.apk");
                        String pluginFilePath = apk.getAbsolutePath();
                        PluginUtil.CheckResult sdkCompatible = PluginUtil.checkPlugin(SdkLoadActivity.this, pluginFilePath);
                        if (sdkCompatible != PluginUtil.CheckResult.SUCCESS) {
                            Log.e("dorrevik-shell", "当前插件与框架不兼容，修改为强制更新");
                            info.setForceUpdate();
                        }
                    }

                    downloadPlugin(info);
                    // The type is read again here, after any setForceUpdate call above; type 1
                    // returns without scheduling the next step.
                    if (info.getUpdateType() == 1) {
                        return;
                    }
                }
                scheduleProceed();
            }
        };
        r.a errorListener = new r.a() {

            @Override
            public void a(w objError) {
                // A failed request is logged and treated like a response with nothing to update.
                Log.d("dorrevik-shell", "getPluginUpdate error", objError);
                scheduleProceed();
            }
        };
        // PluginUpdateInfo.class tells the request which type to hand to the listener, matching
        // the cast in a(Object).
        ObjectRequest<?> request = new ObjectRequest<>(url, listener, errorListener, PluginUpdateInfo.class);
        RequestHelper.add(this, request);
    }

    /**
     * 下载插件
     */
    void downloadPlugin(final PluginUpdateInfo info) {

        // Downloads go to a dorrevik folder beside the files directory, the same folder
        // fetchPluginUpdate checks for dorrevik.apk.
        final File destDir = new File(getFilesDir().getParentFile(), "dorrevik");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        // The saved file is named from the URL by CommonUtil.getFileName, so it replaces
        // dorrevik.apk only when that call yields that name.
        String fileName = CommonUtil.getFileName(info.getUrl());
        final File localFile = new File(destDir, fileName);
        final String path = localFile.getAbsolutePath();

        DownloadTask download = new DownloadTask();
        download.url = info.getUrl();
        download.checksum = info.getChecksum();
        download.savePath = path;

        DownloadManager.getInstance().download(download, new SdkLoadActivity$7(this, info, destDir));
    }

    private void scheduleProceed() {
        // Waits 100 ms on the main handler before SdkLoadActivity$8 runs; onCreate creates the
        // handler before any path reaches here.
        handler.postDelayed(new SdkLoadActivity$8(this), 100);
    }

    /**
     * Repeats the settings lookup from the start of onCreate: CPINFO wins over manifest meta-data,
     * and only the meta-data path sets cpActivity.
     */
    private void readMetaData() {

        // 获取CP设置的android:metaData
        Bundle cpInfo = getIntent().getBundleExtra("CPINFO");
        if (cpInfo == null) {
            try {
                ActivityInfo aInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
                merchantId = aInfo.metaData.getInt("MERCHANT_ID") + "";
                appId = aInfo.metaData.getInt("APP_ID") + "";
                appKey = aInfo.metaData.getString("APP_KEY");
                serverSeqNum = aInfo.metaData.getInt("SERVER_SEQ_NUM") + "";
                cpActivity = aInfo.metaData.getString("CP_ACTIVITY");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Log.e("dorrevik", "请检查当乐AndroidMainfest参数配置：MERCHANT_ID，APP_ID，APP_KEY，SERVER_SEQ_NUM，CP_ACTIVITY");
            }

        } else {
            merchantId = cpInfo.getString("MERCHANT_ID");
            appId = cpInfo.getString("APP_ID");
            appKey = cpInfo.getString("APP_KEY");
            serverSeqNum = cpInfo.getString("SERVER_SEQ_NUM");
        }
    }

    /**
     * 检查权限申请情况，如果没有申请，就进行申请，已申请或不需要申请，就进行检查更新
     */
    private void checkPermissions() {
        // The helper never returns an empty array, so at least two permissions are always checked.
        String[] perms = getRequestedDangerousPermissions(this);
        List<String> denyList = new ArrayList<String>();
        for (String perm : perms) {
            if (ActivityCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                denyList.add(perm);
            }
        }
        // With nothing missing, the update check starts at once; otherwise it starts from
        // onRequestPermissionsResult after the user answers.
        if (denyList.isEmpty()) {
            // 不需要权限申请，或者已申请了
            fetchPluginUpdate();
        } else {
            // 部分未申请
            ActivityCompat.requestPermissions(this, denyList.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        }
    }

    /**
     * Collects the requested permissions that are dangerous; a permission whose info cannot be
     * read is skipped silently.
     */
    private static String[] getRequestedDangerousPermissions(Context context) {
        List<String> result = new ArrayList<String>();
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] perms = info.requestedPermissions;
            PermissionInfo permissionInfo;
            if (perms != null) {
                for (String perm : perms) {
                    permissionInfo = null;
                    try {
                        permissionInfo = context.getPackageManager().getPermissionInfo(perm, PackageManager.GET_META_DATA);
                    } catch (Exception e) {
                    }
                    // protectionLevel is tested against the dangerous bit: level 1 gives 1 & 1 = 1
                    // and is kept, while normal 0 and signature 2 both give 0 and are dropped.
                    if (permissionInfo != null && (permissionInfo.protectionLevel & PermissionInfo.PROTECTION_DANGEROUS) == PermissionInfo.PROTECTION_DANGEROUS) {
                        result.add(perm);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 默认申请读写SD卡和读取手机状态权限
        if (result.isEmpty()) {
            result.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            result.add(Manifest.permission.READ_PHONE_STATE);
        }
        return result.toArray(new String[0]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes go straight to super without starting the update check; for this
        // code the check runs whatever the user chose, even with an empty result array.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Denials are only logged; a denial for which no rationale should be shown is logged
            // again as permanent.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("shell", "denied " + permissions[i]);
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            Log.d("shell", "always denied " + permissions[i]);
                        }
                    }
                }
            }
            // 检查插件更新
            fetchPluginUpdate();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Left empty so the back key cannot close the splash while loading runs.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Name of the properties file in assets that must hold an sdkversion entry.
     */
    private static final String ASSETS_DJVERSION_PATH = "dorrevik_sdk_ver";

    /**
     * 检查assets中的SDK版本配置
     */
    private void checkSdkVersion() {
        // Starts true so that a file which parses cleanly decides the result; any IOException
        // forces false.
        boolean checkSuccess = true;
        String message = "";
        try {
            InputStream is = getAssets().open(ASSETS_DJVERSION_PATH);
            Properties properties = new Properties();
            properties.load(is);
            String sdkVersion = properties.getProperty("sdkversion");
            String[] sdkVersions = null;
            checkSuccess = !TextUtils.isEmpty(sdkVersion) && (sdkVersions = sdkVersion.split("\\.")) != null && sdkVersions.length >= 4;
            if (checkSuccess) {
                String patchVersion = sdkVersions[0] + "." + sdkVersions[1] + "." + sdkVersions[2];
                String buildVersion = sdkVersions[3];
                checkSuccess = Dorrevik.VERSION_NAME.equals(patchVersion) && TextUtils.isDigitsOnly(buildVersion);
            }
            if (!checkSuccess) {
                message = "assets/" + ASSETS_DJVERSION_PATH + "文件配置错误";
            }
        } catch (IOException e) {
            e.printStackTrace();
            message = "assets/" + ASSETS_DJVERSION_PATH + "文件缺失或配置错误";
            checkSuccess = false;
        }

        if (!checkSuccess) {
            AlertDialog.Builder builder;
            // On API 14 and up the dialog uses the device-default dialog theme; older releases get
            // the plain builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            // The dialog cannot be cancelled, so the only way out is the button handled by
            // SdkLoadActivity$9, and the permission and update chain never starts.
            builder.setCancelable(false).setTitle("配置错误").setMessage(message).setPositiveButton("确定", new SdkLoadActivity$9(this));
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The window is read after show(); below API 21 its background is made transparent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && alertDialog.getWindow() != null) {
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            return;
        }
        checkPermissions();
    }
}
