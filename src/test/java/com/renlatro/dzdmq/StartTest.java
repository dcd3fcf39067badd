/*
 * Robolectric start-up tests built on AppHarness, which supplies start(), main and the readers for
 * log lines, output and JS messages used here. Each test sets fields of PlatformServer before
 * start() to choose the version or failure the server answers. It then checks the static state the
 * app leaves in SDKMsgTool, ComConst, SendJsUtil and UpdateProxy. Launcher.settle() is called
 * after an action and before checking its result. The tests cover the splash hand-off, SDK init
 * and privacy consent, the choice between release and test game, version retries, a failed params
 * fetch and the engine's running state.
 */
package com.renlatro.dzdmq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dorratia.cdk.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

public class StartTest extends AppHarness {

    @Test
    public void launchRegistersTheGameAndOpensTheGameActivity() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DorratiaApp);
        // The splash starts MainActivity and finishes itself during setup(), so both can be
        // checked at once.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        start();
        // the platform computed the channel params from the keys DorratiaApp registered
        assertTrue(channel().contains("init pc131quickSdk_az 8178bb1da2b9a551ea3374eaf277ce3e"));
    }

    @Test
    public void startUpInitialisesTheSdkAndLoadsTheReleaseGame() throws Exception {
        start();
        assertTrue(SDKMsgTool.sdkInit);
        // Consent is stored in shared preferences under IS_AGREE_PRIVACY, with false read when the
        // key is missing.
        assertTrue((Boolean) SharedPreferencesUtil.getInstance(main).getSharedPreference("IS_AGREE_PRIVACY", false));
        // With the server's default version the release game URL and release login host are
        // chosen, and ComConst.isNormal marks that choice.
        assertEquals("https://cdn.example/index_native.html?sys=android", SendJsUtil.nativeAndroid.url);
        assertTrue(ComConst.isNormal);
        assertEquals("https://login.example", UpdateProxy.host);
        assertEquals(ComConst.preloadPath, UpdateProxy.preloadPath);
        // Before the engine runs, the root frame layout is the main activity's content view and
        // holds one child. A later test shows that a running state removes that child.
        assertSame(SendJsUtil.nativeAndroid.getRootFrameLayout(), shadowOf(main).getContentView());
        assertEquals(1, SendJsUtil.nativeAndroid.getRootFrameLayout().getChildCount());
        // the privacy prompt is remembered: a second init does not ask again
        SDKMsgTool.initSdk(main);
        Launcher.settle();
        // Only one "showPrivace agreed" line after two initSdk calls means the second call never
        // reached Sdk.showPrivace.
        assertEquals(1, Collections.frequency(channel(), "showPrivace agreed"));
    }

    @Test
    public void aLocalVersionAboveTheServersPicksTheTestGame() throws Exception {
        // The server reports a version one below the local one, so the local build counts as newer
        // and the test game and dev login host are picked.
        PlatformServer.xver = ComConst.LOCAL_MINI - 1;
        start();
        assertEquals("https://game-dev.example/index_native.html?istest=1&sys=android", SendJsUtil.nativeAndroid.url);
        assertEquals("https://login-dev.example", UpdateProxy.host);
        assertFalse(ComConst.isNormal);
        // the SDK asks the platform's test host from now on
        String host = System.getProperty("dorratia.host");
        // Port 1 on the loopback address has no server on it. A true answer below therefore cannot
        // have come through this property.
        System.setProperty("dorratia.host", "http://127.0.0.1:1");
        PlatformServer.isGamePay = true;
        try {
            GameToSdkUtil.isGamePay();
            Launcher.settle();
        } finally {
            System.setProperty("dorratia.host", host);
        }
        // The first JS message carries the true that PlatformServer.isGamePay was set to.
        assertTrue(js().get(0).getBoolean("data"));
    }

    @Test
    public void theVersionIsAskedThreeTimesThenTheErrorDialogStartsTheCheckAgain() throws Exception {
        // A server version of 0 is not accepted. The log line for version 0 must appear three
        // times, which means three requests were made before giving up.
        PlatformServer.xver = 0;
        start();
        // The count of a marker is the number of pieces from split minus one. For example, output
        // with the marker three times splits into four pieces.
        assertEquals(3, out().split("当前小游戏版本号=======0").length - 1);
        // After the failed attempts no game path or URL has been set.
        assertEquals("", ComConst.GAME_PATH_USE);
        assertNull(SendJsUtil.nativeAndroid.url);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络错误，请检查！", shadowOf(dialog).getMessage());
        // The server now answers 9, so the retry started by the dialog's positive button loads the
        // release game.
        PlatformServer.xver = 9;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.settle();
        assertEquals("https://cdn.example/index_native.html?sys=android", SendJsUtil.nativeAndroid.url);
    }

    @Test
    public void aFailedParamsFetchReportsMinusOneAndInitStartsAgain() throws Exception {
        // The first params fetch fails. The "-1" code comes from Sdk.init, which reports that code
        // when the product code or key is empty.
        PlatformServer.failParams = 1;
        start();
        // The DorratiaOpenSDK log must hold exactly these two lines in this order: the failure,
        // then a successful second init.
        assertEquals(Arrays.asList("init fail", "init success===true"), logs("DorratiaOpenSDK"));
        assertTrue(SDKMsgTool.sdkInit);
    }

    @Test
    public void engineRunningHidesTheLaunchImageAndTellsJsNativeUntilTheGameInits() throws Exception {
        start();
        // A running state removes the launch image and, because the game has not sent init yet,
        // sends "native" to JS.
        call("@onState", "{\"state\":\"running\"}");
        assertEquals(0, SendJsUtil.nativeAndroid.getRootFrameLayout().getChildCount());
        assertEquals(Collections.singletonList("native"), keys());
        send("init", null);
        // After the game's init, a running state adds "init" where it would have added "native"
        // before. It is the last entry in the list below.
        call("@onState", "{\"state\":\"running\"}");
        assertEquals(Arrays.asList("native", "setInfo", "init", "init"), keys());
    }
}
