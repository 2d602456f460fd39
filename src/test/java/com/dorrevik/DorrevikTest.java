/*
 * Robolectric tests that drive the Dorrevik shell against the plugin class DorrevikSdk. Each test
 * copies the built plugin file into place, initialises the singleton and then calls shell methods.
 * Callbacks are recorded as strings, and a test either compares them right after the call or polls
 * with waitFor when the answer arrives later on the main looper. DorrevikSdk's public fields and
 * its static paid flag let tests both steer and read the plugin.
 */
package com.dorrevik;

import static com.dorrevik.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.dorrevik.activity.SdkLoadActivity;
import com.dorrevik.core.SdkLoader;
import com.downjoyimpl.DorrevikSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DorrevikTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity and an empty
     * results list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /** every callback as "code data" */
    private final List<String> results = new ArrayList<>();

    /**
     * Generic, so one helper fits listeners of any data type; a result of code 2001 with data
     * "unpaid T1" is stored as "2001 unpaid T1".
     */
    private <T> CallbackListener<T> record() {
        return (code, data) -> results.add(code + " " + data);
    }

    /** getInstance with the plugin file in place, as the splash does, up to onInitComplete() */
    private Dorrevik start() throws Exception {
        TestSupport.installPlugin(activity);
        AtomicBoolean done = new AtomicBoolean();
        Dorrevik dorrevik = Dorrevik.getInstance(activity, "1001", "2002", "1", "key", () -> done.set(true));
        waitFor(done::get);
        // Called only after the init callback has fired, so the plugin is already loaded when
        // onCreate reaches the shell.
        dorrevik.onCreate(activity);
        return dorrevik;
    }

    /**
     * Blocks until the login callback has delivered an account, so the plugin's later pay, logout
     * and role calls find a signed-in user.
     */
    private Dorrevik startLoggedIn() throws Exception {
        Dorrevik dorrevik = start();
        List<LoginInfo> login = new ArrayList<>();
        dorrevik.openLoginDialog(activity, (code, info) -> login.add(info));
        waitFor(() -> !login.isEmpty());
        return dorrevik;
    }

    /**
     * The loader, the Dorrevik singleton and DorrevikSdk.paid are all static, so each is reset
     * here to keep one test's state out of the next.
     */
    @After
    public void reset() {
        SdkLoader.release();
        Dorrevik.clearInstance();
        DorrevikSdk.paid = false;
    }

    @Test
    public void getInstanceLoadsPluginAndKeepsMerchantValues() throws Exception {
        start();
        // Dorrevik.sdk holds the object loaded from the plugin; the merchant values come back
        // through static getters.
        assertTrue(Dorrevik.sdk instanceof DorrevikSdk);
        assertEquals("1001", Dorrevik.getMerchantId());
        assertEquals("2002", Dorrevik.getAppId());
        assertEquals("1", Dorrevik.getServerSeqNum());
        assertEquals("key", Dorrevik.getAppKey());
    }

    @Test
    public void loadOrMergeFailureReachesLoadListenerAndCallsAreBlocked() throws Exception {
        List<String> reasons = new ArrayList<>();
        SdkLoadActivity.LoadListener listener = new SdkLoadActivity.LoadListener() {
            public void onLoadSuccess(String message) {
                reasons.add("success " + message);
            }

            public void onLoadFailure() {
                reasons.add("failure");
            }

            public void onInitComplete() {
                reasons.add("complete");
            }
        };
        Dorrevik dorrevik = Dorrevik.getInstance(activity, "1001", "2002", "1", "key", listener);
        // Without a plugin file the failure is reported before getInstance returns, since no wait
        // comes between the call and this check.
        assertEquals("[failure]", reasons.toString());
        dorrevik.openLoginDialog(activity, record());
        dorrevik.openExitDialog(activity, record());
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("FILE_NOT_FOUND"));
        // Login and exit are not passed on after a failed load: neither listener is called, and
        // the only sign is a toast naming the check result.
        assertTrue(results.isEmpty());

        Dorrevik.clearInstance();
        TestSupport.installPlugin(activity);
        // The plugin is now present but the appKey is empty, so the plugin's merge step rejects
        // it. That second failure arrives asynchronously, hence the wait.
        Dorrevik.getInstance(activity, "1001", "2002", "1", "", listener);
        waitFor(() -> reasons.size() == 2);
        assertEquals("[failure, failure]", reasons.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void nonDigitServerSeqNumThrows() {
        // "s1" is not all digits, so getInstance throws before the null listener matters.
        Dorrevik.getInstance(activity, "1001", "2002", "s1", "key", null);
    }

    @Test
    public void loginAnswersGuestAccount() throws Exception {
        List<LoginInfo> infos = new ArrayList<>();
        start().openLoginDialog(activity, (code, info) -> {
            results.add(code + "");
            infos.add(info);
        });
        waitFor(() -> !infos.isEmpty());
        // 2000 is the success code; the account is a guest whose name starts with "guest-".
        assertEquals("[2000]", results.toString());
        assertNotNull(infos.get(0).getToken());
        assertTrue(infos.get(0).getUserName().startsWith("guest-"));
    }

    @Test
    public void logoutThenUserInfoFails() throws Exception {
        Dorrevik dorrevik = startLoggedIn();
        dorrevik.getInfo(activity, (code, info) -> results.add(code + " " + info.getUserName()));
        AtomicBoolean out = new AtomicBoolean();
        dorrevik.logout(activity, new LogoutListener() {
            public void onLogoutSuccess() {
                out.set(true);
            }

            public void onLogoutError(String s) {
            }
        });
        // Checked with no wait, so logout must report back synchronously.
        assertTrue(out.get());
        dorrevik.getInfo(activity, (code, info) -> results.add(code + " " + info.getMsg()));
        assertTrue(results.get(0), results.get(0).startsWith("2000 guest-"));
        // After logout, getInfo answers 2001, and the info it passes carries the plugin's failure
        // reason in getMsg.
        assertEquals("2001 not signed in", results.get(1));
    }

    @Test
    public void payAnswersUnpaidUnlessSetPaid() throws Exception {
        Dorrevik dorrevik = startLoggedIn();
        // openPaymentDialog returns the transaction number passed in, here "T1". The call fails as
        // unpaid because paid is still false.
        assertEquals("T1", dorrevik.openPaymentDialog(activity, 6f, "p1", "gem", "60 gems", "T1", "", "1", "zone", "r1", "role", "", record()));
        DorrevikSdk.paid = true;
        dorrevik.openPaymentDialog(activity, 6f, "p1", "gem", "60 gems", "T3", "", "1", "zone", "r1", "role", "", record());
        // A failure carries the plugin's reason and a success carries the order number, and both
        // arrive with no wait.
        assertEquals("[2001 unpaid T1, 2000 T3]", results.toString());
    }

    @Test
    public void serverPayWithEmptyOrderNoFails() throws Exception {
        Dorrevik dorrevik = startLoggedIn();
        dorrevik.openServerPaymentDialog(activity, "", record());
        assertEquals("[2001 empty orderNo]", results.toString());
    }

    @Test
    public void exitDialogCancelButtonAnswersCancel() throws Exception {
        start().openExitDialog(activity, record());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !results.isEmpty());
        // The plugin's cancel carries no text, so code 2002 and "cancel exit" come from the
        // shell's mapping of onCancel.
        assertEquals("[2002 cancel exit]", results.toString());
    }

    @Test
    public void roleDataAnswersTrueOrFalse() throws Exception {
        Dorrevik dorrevik = startLoggedIn();
        ResultListener listener = result -> results.add(result);
        dorrevik.submitGameRoleData("1", "zone", "r1", "role", 1L, 2L, "10", Dorrevik.TYPE_ENTER_GAME, listener);
        // 9 fails the plugin's dataType range check, which the ResultListener sees as "false".
        dorrevik.submitGameRoleData("1", "zone", "r1", "role", 1L, 2L, "10", 9, listener);
        assertEquals("[true, false]", results.toString());
    }

    @Test
    public void memberCentreSignOutReachesGlobalLogoutListener() throws Exception {
        Dorrevik dorrevik = startLoggedIn();
        AtomicReference<String> logout = new AtomicReference<>();
        dorrevik.setLogoutListener(new LogoutListener() {
            public void onLogoutSuccess() {
                logout.set("success");
            }

            public void onLogoutError(String s) {
                logout.set(s);
            }
        });
        dorrevik.openMemberCenterDialog(activity);
        // The positive button in the member-centre dialog signs out through the listener given to
        // setLogoutListener, not through a logout call's own callback.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> logout.get() != null);
        assertEquals("success", logout.get());
    }

    @Test
    public void floatIconAndLifecycleAreForwarded() throws Exception {
        Dorrevik dorrevik = start();
        DorrevikSdk sdk = (DorrevikSdk) Dorrevik.sdk;
        // The plugin's fields start at 0 and false, so these values must have been set by the
        // shell during start().
        assertEquals(Dorrevik.LOCATION_RIGHT_BOTTOM, sdk.floatLocation);
        assertTrue(sdk.floatAfterLogin);
        dorrevik.setInitLocation(Dorrevik.LOCATION_LEFT_TOP);
        dorrevik.showDorrevikIconAfterLogined(false);
        dorrevik.showFloatView();
        dorrevik.hideFloatView();
        dorrevik.resume(activity);
        assertEquals(Dorrevik.LOCATION_LEFT_TOP, sdk.floatLocation);
        assertFalse(sdk.floatAfterLogin);
        // showFloatView followed by hideFloatView leaves the icon hidden.
        assertFalse(sdk.floatShown);
        assertEquals("onResume", sdk.lastLifecycleEvent);
        dorrevik.destroy();
        assertEquals("onDestroy", sdk.lastLifecycleEvent);
        // destroy clears the singleton, so the no-argument getInstance returns null.
        assertNull(Dorrevik.getInstance());
    }
}
