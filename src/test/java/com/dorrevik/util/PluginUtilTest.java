/*
 * Robolectric tests of the plugin-file check and of a helper that picks an image sample size from
 * decoded bounds and a target size.
 */
package com.dorrevik.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.dorrevik.TestSupport;
import com.dorrevik.image.bitmap.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PluginUtilTest {
    @Test
    public void checkPluginTellsMissingNoPluginAndPlugin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = PluginUtil.getPluginFile(context);
        // The file is checked three ways: missing gives FILE_NOT_FOUND, plain text gives
        // NOT_PLUGIN, and the copied built plugin gives SUCCESS.
        assertEquals(PluginUtil.CheckResult.FILE_NOT_FOUND, PluginUtil.checkPlugin(context, file.getPath()));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "not an apk".getBytes());
        assertEquals(PluginUtil.CheckResult.NOT_PLUGIN, PluginUtil.checkPlugin(context, file.getPath()));
        TestSupport.installPlugin(context);
        assertEquals(PluginUtil.CheckResult.SUCCESS, PluginUtil.checkPlugin(context, file.getPath()));
    }

    @Test
    public void splashImageSampleSizeIsPowerOfTwoNotBelowView() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 2160;
        options.outHeight = 3840;
        // 2160x3840 sampled by 4 is 540x960, still at least 540x900, while 8 would give 270 wide,
        // below the target, so 4 is expected.
        assertEquals(4, a_2.a(options, 540, 900));
        assertEquals(1, a_2.a(options, 2160, 3840));
        // A target equal to the image, or a zero target, gives 1, that is, no down-sampling.
        assertEquals(1, a_2.a(options, 0, 0));
    }
}
