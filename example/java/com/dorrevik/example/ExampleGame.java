/*
 * Runs one whole flow inside Robolectric and prints a line at each step. An UpdateServer runs for
 * the length of the test. The splash activity is launched, and its status text is polled until the
 * splash finishes. The intent the splash started is then used to build GameActivity. Finally the
 * test waits for an alert dialog, clicks its positive button and waits until the dialog stops
 * showing.
 */
package com.dorrevik.example;

import static com.dorrevik.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.dorrevik.TestSupport;
import com.dorrevik.activity.SdkLoadActivity;
import com.dorrevik.server.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the example: the update server replacement serves the built stand-in plugin, the launcher starts the
 * splash, the user grants its permissions, the splash hands over to GameActivity, and the user presses "exit".
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stopped in the finally block, so the server goes down even when a step throws or a wait
        // gives up.
        UpdateServer server = new UpdateServer(8686, "2002", "exampleAppKey", TestSupport.PLUGIN_APK, 2, 0);
        try {
            SdkLoadActivity splash = TestSupport.launchSplash(TestSupport.launcher(app));
            // Only the last permission request the splash made is read, through the Robolectric
            // shadow.
            String[] permissions = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            System.out.println("splash: asked for " + String.join(", ", permissions) + "; the user granted them");
            // The view id is looked up by name at run time with getIdentifier rather than through
            // a generated R constant.
            TextView message = splash.findViewById(app.getResources().getIdentifier("dcn_init_msg", "id", app.getPackageName()));
            // Keeps each distinct text once, so polling an unchanged message prints it only the
            // first time, and a message that comes back later is not printed again.
            List<String> shown = new ArrayList<>();
            waitFor(() -> {
                String text = message.getText().toString();
                if (!text.isEmpty() && !shown.contains(text)) {
                    shown.add(text);
                    System.out.println("splash: " + text);
                }
                // The poll stops once the splash is finishing, because the next step reads the
                // activity it started.
                return splash.isFinishing();
            });
            // getNextStartedActivity gives null if the splash started nothing, and getComponent
            // would then throw.
            Intent game = shadowOf(splash).getNextStartedActivity();
            System.out.println("splash: init complete, starts " + game.getComponent().getClassName());

            // setup runs create, start and resume, so GameActivity.onCreate and its login chain
            // begin here.
            Robolectric.buildActivity(GameActivity.class, game).setup();
            // The latest alert dialog is taken to be the exit prompt that GameActivity opens after
            // login.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            System.out.println("user: presses exit");
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        } finally {
            server.stop();
        }
    }
}
