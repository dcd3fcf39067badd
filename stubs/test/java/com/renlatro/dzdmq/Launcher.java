// The start: does Android's part under Robolectric, this app's host here, and no more. It starts the
// platform stand-in, opens SplashActivity, follows it to MainActivity, then reads standard input:
// "NAME PAYLOAD" calls the player interface NAME, "back" presses the back key, "ok" / "cancel"
// clicks the showing dialog's positive / negative button.
package com.renlatro.dzdmq;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private static final List<String> LOG_TAGS = Arrays.asList("DorratiaOpenSDK", "[DorratiaOpenSDK]", "jtwlxiaomi");
    private final Set<Dialog> shown = new HashSet<>();
    private int logsSeen = 0;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Idles the main looper until the app's background requests (its unnamed threads) have finished and nothing is left. */
    public static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < deadline; ) {
            looper.idle();
            Thread.sleep(20);
            boolean requests = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                requests |= thread.isAlive() && thread.getName().matches("Thread-\\d+");
            }
            quiet = looper.isIdle() && !requests ? quiet + 1 : 0;
        }
    }

    /** Before the application is made, so that ComConst.HOST takes the stand-in's address. */
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformServer.start();
    }

    /** Opens the app as the launcher would and returns the game's activity once it has settled. */
    public static MainActivity start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    @Test
    public void run() throws Exception {
        MainActivity main = start();
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.equals("back")) {
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (line.equals("ok") || line.equals("cancel")) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
                    System.out.println("no dialog is showing");
                    continue;
                }
                ((AlertDialog) dialog).getButton(line.equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            } else if (!line.isEmpty()) {
                String[] parts = line.split(" ", 2);
                SendJsUtil.nativeAndroid.externalInterfaces.get(parts[0]).callback(parts.length > 1 ? parts[1] : "");
            }
            settle();
            report();
        }
    }

    /** Prints the SDK's and the channel's new log lines and the message of a dialog that has just shown. */
    private void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            if (LOG_TAGS.contains(item.tag)) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing() && shown.add(dialog)) {
            System.out.println("dialog " + shadowOf((AlertDialog) dialog).getMessage());
        }
    }
}
