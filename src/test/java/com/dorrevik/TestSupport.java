/*
 * Test helpers shared by the shell tests: polling until a condition holds, copying the built
 * plugin file to where the shell looks for it, and launching the splash with its permissions
 * granted.
 */
package com.dorrevik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorrevik.activity.SdkLoadActivity;
import com.dorrevik.util.PluginUtil;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits on the main looper and the workers; puts the built stand-in plugin where the shell loads it; starts the splash. */
public class TestSupport {
    /**
     * Relative to the working directory, so the built plugin file must exist there before any test
     * that installs or serves it.
     */
    public static final File PLUGIN_APK = new File("target/dorrevik-plugin.apk");

    /**
     * Up to 200 rounds, each moving the main looper 50 ms of fake time ahead and sleeping 20 ms of
     * real time for worker threads. That gives at most about 4 s of real time before failing with
     * "timed out".
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Creates the folder if needed and overwrites any earlier copy, so a test can install after
     * another has written a bad file.
     */
    public static void installPlugin(Context context) throws IOException {
        File file = PluginUtil.getPluginFile(context);
        file.getParentFile().mkdirs();
        Files.copy(PLUGIN_APK.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static Intent launcher(Context context) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, SdkLoadActivity.class);
    }

    /** starts the splash and grants what it asks for, as a user would */
    public static SdkLoadActivity launchSplash(Intent intent) throws InterruptedException {
        SdkLoadActivity activity = Robolectric.buildActivity(SdkLoadActivity.class, intent).setup().get();
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        // Drops one recorded activity start, so tests that read getNextStartedActivity afterwards
        // see only starts made after the grant.
        shadowOf(activity).getNextStartedActivity();
        // new int[n] is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as granted.
        activity.onRequestPermissionsResult(SdkLoadActivity.REQUEST_CODE_PERMISSIONS, permissions, new int[permissions.length]);
        return activity;
    }
}
