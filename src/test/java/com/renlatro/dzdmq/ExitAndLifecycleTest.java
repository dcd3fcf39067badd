/*
 * Drives the exit flow, the forwarding of activity lifecycle calls and the permission callbacks
 * through the real MainActivity. Dialogs are checked through Robolectric's shadows, and the rest
 * through the channel adapter's log lines.
 */
package com.renlatro.dzdmq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.dorratia.PermissionsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExitAndLifecycleTest extends AppHarness {

    /**
     * Clicks and then settles, so whatever the click posts has run before the next assertion.
     */
    private static void click(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        Launcher.settle();
    }

    /**
     * Fails unless the newest alert dialog is showing with exactly this message, then returns it.
     */
    private static AlertDialog shownDialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage());
        return dialog;
    }

    @Test
    public void exitAsksTheSdkDialogWhoseConfirmFinishesAndEndsTheProcess() throws Exception {
        ready();
        send("gameExit", null);
        // Cancelling the game's exit request leaves the activity running.
        click(shownDialog("是否退出游戏?"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        // The back key opens the same exit prompt; confirming it opens a second prompt from the
        // SDK, a separate dialog object.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog back = shownDialog("是否退出游戏?");
        click(back, DialogInterface.BUTTON_POSITIVE);
        AlertDialog sdk = shownDialog("是否退出游戏?");
        assertFalse(sdk == back);
        final List<Integer> exits = new ArrayList<>();
        // checkPermission allows everything so the manager can be removed later. checkExit records
        // the status and throws, so a System.exit inside the click ends the click rather than the
        // test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(sdk, DialogInterface.BUTTON_POSITIVE);
        } catch (SecurityException expected) {
            // the process would have ended here
        } finally {
            // Removed in finally so no later test runs under this manager.
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
        // Exactly one exit was attempted, with status 0, and the activity is finishing.
        assertEquals(Arrays.asList(0), exits);
    }

    @Test
    public void lifecycleIntentsAndResultsReachTheChannel() throws Exception {
        PlatformServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Launcher.settle();
        // setup runs create, start and resume; the channel logs its privacy step between onCreate
        // and onStart.
        assertEquals(Arrays.asList("onCreate", "showPrivace agreed", "onStart", "onResume"), channel().subList(0, 4));
        // Remembers how many lines startup produced, so only the later ones are compared.
        int started = channel().size();
        controller.pause().stop().restart().resume().newIntent(new Intent());
        Intent pick = new Intent(Intent.ACTION_PICK);
        controller.get().startActivityForResult(pick, 5);
        // Activity.RESULT_OK is -1, so the forwarded result logs as "onActivityResult 5 -1" with
        // request code 5.
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK, new Intent());
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onActivityResult 5 -1", "onPause", "onStop", "onDestroy"), channel().subList(started, channel().size()));
    }

    @Test
    public void permissionResultsReachTheChannelsPermissionCheck() throws Exception {
        start();
        final List<String> results = new ArrayList<>();
        PermissionsUtil.IPermissionsResult result = new PermissionsUtil.IPermissionsResult() {
            @Override
            public void passPermissions() {
                results.add("pass");
            }

            @Override
            public void forbidPermissions() {
                results.add("forbid");
            }
        };
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        // Robolectric grants nothing by default, so this first check requests READ_PHONE_STATE
        // instead of passing.
        PermissionsUtil.getInstance().checkPermissions(main, phone, result);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(phone), Arrays.asList(request.requestedPermissions));
        // A denied result gives forbid. The granted result then gives pass, because
        // PermissionsUtil keeps the same callback.
        main.onRequestPermissionsResult(request.requestCode, phone, new int[]{PackageManager.PERMISSION_DENIED});
        main.onRequestPermissionsResult(request.requestCode, phone, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(main.getApplication()).grantPermissions(phone);
        // Once the permission is granted, the check passes at once without a new request.
        PermissionsUtil.getInstance().checkPermissions(main, phone, result);
        assertEquals(Arrays.asList("forbid", "pass", "pass"), results);
    }
}
