/*
 * Connects one game screen to the Dorrevik shell. onCreate takes the shared instance, passes the
 * activity in and opens the login dialog, and the start, resume, pause and stop callbacks are
 * forwarded to it. Everything after login runs inside the login callback, so the role data,
 * payment, float view and exit dialog start only after a successful login.
 */
package com.dorrevik.example;

import android.app.Activity;
import android.os.Bundle;

import com.dorrevik.CallbackStatus;
import com.dorrevik.Dorrevik;

/**
 * The example game's activity, the manifest's CP_ACTIVITY: it takes the shell's instance, forwards its
 * lifecycle, and makes the game calls, printing each answer's code and data.
 */
public class GameActivity extends Activity {
    private Dorrevik dorrevik;

    /**
     * Prints one result line in the form "game: what -> code data"; null data prints as the word
     * null.
     */
    static void print(String what, int code, Object data) {
        System.out.println("game: " + what + " -> " + code + " " + data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set here before the other lifecycle methods run, since they all use this field.
        dorrevik = Dorrevik.getInstance();
        dorrevik.onCreate(this);
        dorrevik.openLoginDialog(this, (code, info) -> {
            // info may be null, so the name and id are read only when it is present.
            print("login", code, info == null ? null : info.getUserName() + " (id " + info.getUmid() + ")");
            if (code != CallbackStatus.SUCCESS) {
                return;
            }
            // Seconds since the epoch, passed twice below.
            long now = System.currentTimeMillis() / 1000;
            dorrevik.submitGameRoleData("1", "zone 1", "role-1", "hero", now, now, "1", Dorrevik.TYPE_ENTER_GAME,
                    result -> System.out.println("game: role data -> " + result));
            // The payment and exit dialogs are opened straight after each other, without waiting
            // for the payment answer.
            dorrevik.openPaymentDialog(this, 6f, "gem60", "60 gems", "60 gems", "order-1", "", "1", "zone 1",
                    "role-1", "hero", "", (payCode, data) -> print("pay", payCode, data));
            dorrevik.showFloatView();
            dorrevik.openExitDialog(this, (exitCode, data) -> {
                print("exit", exitCode, data);
                // Any other exit code leaves the activity open.
                if (exitCode == CallbackStatus.SUCCESS) {
                    finish();
                }
            });
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        dorrevik.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dorrevik.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dorrevik.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dorrevik.onStop(this);
    }
}
