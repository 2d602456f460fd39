/*
 * Robolectric tests of the splash activity's update and init path. Each test runs it against the
 * loopback update server, or against no server at all. Tests launch the splash through
 * TestSupport, poll its toast, message view or finishing state, and check the plugin file on disk.
 * The server is stopped in reset along with the static loader, singleton and init listener.
 */
package com.dorrevik.activity;

import static com.dorrevik.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorrevik.Dorrevik;
import com.dorrevik.TestSupport;
import com.dorrevik.core.ListenerHolder;
import com.dorrevik.core.SdkLoader;
import com.dorrevik.model.PluginUpdateInfo;
import com.dorrevik.server.UpdateServer;
import com.dorrevik.util.PluginUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class SdkLoadActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Intent launcher = TestSupport.launcher(app);
    private UpdateServer server;

    /**
     * The URL in the dcn_api_url string resource must lead to port 8686, as the download test
     * builds its file URL from it. The server offers plugin version 2 with updateType 0.
     */
    private void serve(String appKey) throws Exception {
        server = new UpdateServer(8686, "2002", appKey, TestSupport.PLUGIN_APK, 2, 0);
    }

    @After
    public void reset() {
        if (server != null) {
            server.stop();
        }
        SdkLoader.release();
        Dorrevik.clearInstance();
        ListenerHolder.loadActivityInitListener = null;
    }

    @Test
    public void launcherDownloadsPluginInitsAndStartsGame() throws Exception {
        // The server accepts a request only when its sign matches the MD5 of appId, serverSeqNum
        // and this appKey, so the key must be the one the launcher path signs with.
        serve("exampleAppKey");
        SdkLoadActivity activity = TestSupport.launchSplash(launcher);
        // The splash finishes only after init completes, and by then the plugin file has been
        // downloaded and the game activity has been started.
        waitFor(activity::isFinishing);
        assertTrue(PluginUtil.getPluginFile(app).isFile());
        assertEquals("com.dorrevik.example.GameActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void initDorrevikOpensSplashAndCallsItsListener() throws Exception {
        serve("key");
        AtomicBoolean done = new AtomicBoolean();
        Dorrevik.initDorrevik(app, "1001", "2002", "1", "key", () -> done.set(true));
        // initDorrevik starts the splash from the application, and the test launches the intent it
        // recorded.
        SdkLoadActivity activity = TestSupport.launchSplash(shadowOf(app).getNextStartedActivity());
        waitFor(done::get);
        assertTrue(activity.isFinishing());
        // On this path no game activity follows the splash; only the given listener is called.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverDownWithoutPluginShowsReasonAndStartsNothing() throws Exception {
        SdkLoadActivity activity = TestSupport.launchSplash(launcher);
        // With nothing listening on the port and no plugin file, the check result shows in a toast
        // and onLoadFailure sets the message. The splash stays open.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("FILE_NOT_FOUND"));
        assertEquals("初始化失败", activity.messageView.getText().toString());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongSignGetsNoUpdate() throws Exception {
        serve("otherKey");
        SdkLoadActivity activity = TestSupport.launchSplash(launcher);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("FILE_NOT_FOUND"));
        // A sign mismatch gets code 2001 with no url, so nothing is downloaded and the plugin
        // folder is never created.
        assertFalse(PluginUtil.getPluginFile(app).getParentFile().exists());
    }

    @Test
    public void downloadWithWrongChecksumKeepsNoFileAndOffersRetry() throws Exception {
        serve("exampleAppKey");
        SdkLoadActivity activity = Robolectric.buildActivity(SdkLoadActivity.class, launcher).setup().get();
        String url = activity.getString(activity.getResourceId("dcn_api_url", "string")) + "plugins/" + TestSupport.PLUGIN_APK.getName();
        // Gson reads the single-quoted JSON leniently. A checksum of "0" cannot equal the file's
        // MD5, so the download is rejected after it arrives.
        activity.downloadPlugin(new Gson().fromJson("{'url':'" + url + "','checksum':'0','updateType':1}", PluginUpdateInfo.class));
        String failure = activity.getString(activity.getResourceId("dcn_update_plugin_failure", "string"));
        waitFor(() -> activity.messageView.getText().toString().equals(failure));
        // The rejected download leaves nothing in the dorrevik folder next to the files dir.
        assertEquals(0, new File(app.getFilesDir().getParentFile(), "dorrevik").list().length);
    }
}
