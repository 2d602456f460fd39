package com.dorrevik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dorrevik.util.PluginUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits on the main looper and the workers; puts the built stand-in plugin where the shell loads it. */
public class TestSupport {
    public static final File PLUGIN_APK = new File("target/dorrevik-plugin.apk");

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void installPlugin(Context context) throws IOException {
        File file = PluginUtil.getPluginFile(context);
        file.getParentFile().mkdirs();
        Files.copy(PLUGIN_APK.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
